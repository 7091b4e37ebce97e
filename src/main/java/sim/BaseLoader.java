/*
 * Loads the base entries for the current keyboard from a UTF-8 file named .description inside the
 * bases folder for that keyboard id, keeping only lines whose second field equals the given index.
 * Each kept line is split on '=' and its fields 0, 2, 3 and 4 go into four parallel lists, so one
 * index in each list describes one entry. Reading failures are logged and reading stops at the
 * failing line.
 */
package sim;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public final class BaseLoader {

	/**
	 * Parallel lists: ids holds the parsed first field, labels, notes and extras hold the third to
	 * fifth fields of the same line.
	 */
	private ArrayList ids = new ArrayList();
	private ArrayList labels = new ArrayList();
	private ArrayList notes = new ArrayList();
	private ArrayList extras = new ArrayList();

	public BaseLoader(int selectedIndex) {
		String fileName;

		StringBuffer buffer = new StringBuffer();
		buffer.append(MainWindow.getAppDataPath()).append("bases")
		.append(File.separator).append(MainWindow.getKeyboardId())
		.append(File.separator).append(".description");

		fileName = buffer.toString();

		if (new File(fileName).exists()) {
			boolean firstLine = true;
			BufferedReader br = null;
			try {
				br = new BufferedReader(new InputStreamReader(new FileInputStream(buffer.toString()), "UTF-8"));
				String data = null;
				while ((data = br.readLine()) != null) {
					int len = data.length();
					if (len == 0)
						continue;

					// Only the first non-empty line is checked for a leading byte order mark,
					// which readLine leaves in place.
					if (firstLine) {
						firstLine = false;
						if (data.charAt(0) == '\ufeff') {
							// A line holding only the mark is skipped; firstLine is already false,
							// so later lines are not checked for it.
							if (len < 2)
								continue;
							data = new String(data.substring(1));
						}
					}
					
					// Comment lines are skipped when they start with ';' or have ';' as their
					// second character.
					if (data.equals("") || data.equals("\n") ||
							data.startsWith(";") || data.length() > 1 && data.charAt(1) == ';')
						continue;

					// Expected form is id=index=label=note=extra; fewer than five fields or a
					// non-numeric id or index throws, which ends reading and keeps the entries
					// added so far.
					String[] set = data.split("=");
					if (Integer.parseInt(set[1]) == selectedIndex) {
						ids.add(Integer.parseInt(set[0]));
						labels.add(set[2]);
						notes.add(set[3]);
						extras.add(set[4]);
					}
				}
			} catch (Exception e) {
				MainWindow.logException(e);
			} finally {
				if(br != null) {
					try {
						br.close();
					} catch (IOException ex) {
						MainWindow.logException(ex);
					}
				}
			}
		}
	}

}
