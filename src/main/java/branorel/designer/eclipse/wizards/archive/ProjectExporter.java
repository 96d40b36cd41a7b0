/*
 * Writes workspace files one at a time into a zip or jar archive and rewrites the text of each
 * file by the replacement pairs on the way. Create it, call write once per file with its path in
 * the archive, and then call finished to close the stream; entries appear in the order of the
 * write calls. Each file is read whole into memory. For the replacements it is decoded with its
 * own charset and encoded back with the same one. It is then stored either deflated or
 * uncompressed, the latter with a precomputed size and CRC.
 */
package branorel.designer.eclipse.wizards.archive;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;

/**
 * Writes workspace files into a project archive, a zip file. Before a text file is written, each
 * replacement (a String[] of the text to find and the text to put in its place) is applied to all
 * of its contents; files holding a zero byte are taken as binary and written as they are.
 */
public class ProjectExporter {

	private ZipOutputStream out;
	private boolean useCompression;
	private Vector replacements;

	/**
	 * Creates the archive file. With generateManifestFile the archive is a jar whose manifest is
	 * its first entry.
	 */
	public ProjectExporter(String fileName, boolean useCompression, boolean generateManifestFile, Vector replacements) throws IOException {
		if (generateManifestFile) {
			Manifest manifest = new Manifest();
			manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
			out = new JarOutputStream(new FileOutputStream(fileName), manifest);
		} else {
			out = new ZipOutputStream(new FileOutputStream(fileName));
		}
		this.useCompression = useCompression;
		this.replacements = replacements;
	}

	/**
	 * Writes the file into the archive under destinationPath.
	 */
	public void write(IFile file, String destinationPath) throws IOException, CoreException {
		byte[] contents;
		// With force false, getContents throws CoreException for a file that is out of sync with
		// the file system rather than reading it.
		InputStream in = file.getContents(false);
		try {
			contents = in.readAllBytes();
		} finally {
			in.close();
		}
		// Files are only scanned for a zero byte when there are replacements to make.
		if (replacements != null && replacements.size() > 0 && !isBinary(contents)) {
			String charset = file.getCharset();
			String text = new String(contents, charset);
			for (int i = 0; i < replacements.size(); i++) {
				String[] pair = (String[]) replacements.elementAt(i);
				// Pairs without search text are skipped, since an empty one would match between
				// every character. A null replacement deletes the text it matches.
				if (pair != null && pair.length > 1 && pair[0] != null && pair[0].length() > 0)
					text = text.replace(pair[0], pair[1] == null ? "" : pair[1]);
			}
			// Re-encoding with the file's charset keeps the entry in the file's own encoding.
			contents = text.getBytes(charset);
		}
		ZipEntry entry = new ZipEntry(destinationPath);
		entry.setTime(file.getLocalTimeStamp());
		// Uncompressed STORED entries must carry their size and CRC before putNextEntry, which
		// ZipOutputStream checks. Deflated entries get theirs computed as they are written.
		if (!useCompression) {
			CRC32 crc = new CRC32();
			crc.update(contents);
			entry.setMethod(ZipEntry.STORED);
			entry.setSize(contents.length);
			entry.setCrc(crc.getValue());
		}
		out.putNextEntry(entry);
		out.write(contents);
		out.closeEntry();
	}

	/**
	 * Closes the archive.
	 */
	public void finished() throws IOException {
		out.close();
	}

	/**
	 * Any zero byte marks the file as binary; an empty file counts as text.
	 */
	private static boolean isBinary(byte[] contents) {
		for (int i = 0; i < contents.length; i++) {
			if (contents[i] == 0) return true;
		}
		return false;
	}
}
