/*
 * Loads a log file into ServerDebugEntry objects. readFileLines reads every line with LineReader.
 * parseEntries then trims each line, skips blank ones, parses the rest and inserts each at the
 * front of the caller's list, so the last line of the file ends up first.
 */
package branorel.designer.eclipse.views.debug;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ServerDebugReader {

public static void parseLogFile(File file, ArrayList entries) {
	parseEntries(readFileLines(file), entries);
}

private static List readFileLines(File f) {
	List lines = null;
	InputStream fis = null;
	
	try {
		fis = new FileInputStream(f);
		BufferedReader br = new BufferedReader(new InputStreamReader(fis));
		LineReader lnReader = new LineReader(br);
		lines = lnReader.readLines();
	} catch (FileNotFoundException ex) {
	} finally {
		if (fis != null) {
			try { fis.close(); } catch (IOException e) {}
		}
	}
	// A missing file, or a read error that makes readLines return null, yields an empty list and
	// so no entries.
	if (lines == null)
		lines = new ArrayList();
	return lines;
}

private static ServerDebugEntry[] parseEntries(List entries, ArrayList targets) {
	ServerDebugEntry e = null;
	String line = null;
		
	for (int i = 0; i < entries.size(); i++) {
		line = ((String)entries.get(i)).trim();
		if (line.length() > 0) {
			e = new ServerDebugEntry();
			if (e.parseLine(line)) {
				// Inserting at index 0 reverses file order and pushes any entries already in
				// targets behind the new ones.
				targets.add(0, e);
			}
		}
	}
	return (ServerDebugEntry[])targets.toArray(new ServerDebugEntry[targets.size()]);
}

}
