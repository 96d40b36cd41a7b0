/*
 * Part of a small working replacement of the chart server chartworks.es (outside code that can't be
 * had), written from the project's calls; only the members the project uses are here.
 */
package chartworks.es.util;

/**
 * Stand-in for the chart server's reply (outside code that can't be had): the bytes of an answer,
 * its MIME type and, for data requests, the data itself (an Object[][]).
 */
public class ServerReply {

	private final byte[] content;
	private final String contentType;
	private final Object contentObject;

	public ServerReply(byte[] content, String contentType, Object contentObject) {
		this.content = content;
		this.contentType = contentType;
		this.contentObject = contentObject;
	}

	public byte[] getContent() {
		return content;
	}

	public String getContentType() {
		return contentType;
	}

	public Object getContentObject() {
		return contentObject;
	}
}
