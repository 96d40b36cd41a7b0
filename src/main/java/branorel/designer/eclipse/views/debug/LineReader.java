/*
 * Reads characters one at a time from a buffered reader and splits them into lines that keep their
 * terminators, treating "\n", "\r" and "\r\n" as line ends. After a "\r", readLine reads one more
 * character; if it is not "\n" it is held in a one-character pushback slot, and readChar returns
 * it before reading on.
 */
package branorel.designer.eclipse.views.debug;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.Assert;

public class LineReader {
	
	private boolean pushbackPending = false;
	private int pushedBackChar;
	/**
	 * Once set, readLine returns null at once without touching the reader again.
	 */
	private boolean endReached = false;
	private BufferedReader reader;
	
	public LineReader(BufferedReader reader) {
		this.reader = reader;
		Assert.isNotNull(reader);
	}
	
	public String readLine() throws IOException {
		StringBuffer result = null;
		while(!endReached) {
			int c = readChar();
			if (c == -1) {
				endReached = true;
				break;
			}
			if (result == null)
				result = new StringBuffer();
			result.append((char)c);
			if (c == '\n')
				break;
			if (c == '\r') {
				int c1 = readChar();
				if (c1 == -1) {
					endReached = true;
				} else if (c1 != '\n') {
					// For input "a\rb" this gives "a\r", then "b" on the next call.
					pushbackPending = true;
					pushedBackChar = c1;
				} else {
					result.append((char)c1);
				}
				break;
			}
		}
		if (result != null)
			return result.toString();
		return null;
	}
	public void close() {
		try {
			reader.close();
		} catch (IOException e) {
		}
	}
	public List readLines() {
		try {
			List result = new ArrayList();
			String line;
			while((line = readLine()) != null) {
				result.add(line);
			}
			return result;
		} catch (IOException ex) {
			return null;
		} finally {
			close();
		}
	}
	
	public int lineContentLength(String line) {
		if (line == null)
			return 0;
		int end = line.length();
		// Counts back over trailing terminators, so "ab\r\n" gives 2 and "\r\n" gives 0.
		for (int i = end-1; i >= 0; i--) {
			char c = line.charAt(i);
			if (c == '\n' || c == '\r') {
				end--;
			} else
				return end;
		}
		return end;
	}
	
	private int readChar() throws IOException {
		if (pushbackPending) {
			pushbackPending = false;
			return pushedBackChar;
		} else
			return reader.read();
	}
}
