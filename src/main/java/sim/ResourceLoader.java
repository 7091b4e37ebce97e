/*
 * Reads the bundled main.info index once, when the class loads, into a sorted list of key=value
 * lines, and serves file lookups that prefer a copy under the user data folder over the one packed
 * with the classes. getValues and listResources filter that list by key prefix, extractBases uses
 * it to copy missing bundled files into the app data folder, and hasLanguage also searches it. The
 * language, help, flag, image and sound loaders each check a local path first and then fall back
 * to the classpath. Most failures are logged through MainWindow.logException instead of being
 * thrown.
 */
package sim;

import java.applet.Applet;
import java.applet.AudioClip;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.ImageIcon;

public class ResourceLoader {
	
	/**
	 * Holds the main.info lines that survive the filters below. It stays empty if reading fails,
	 * so every later lookup then finds nothing.
	 */
	private static ArrayList entries = null;

	static {
		entries = new ArrayList();
		BufferedReader in = null;
		
        try {
			in = new BufferedReader(new InputStreamReader(ResourceLoader.class.getResourceAsStream("main.info"), "UTF-8"));
			String inLine;
			boolean firstLineFlag = true;
			while (true) {
				inLine = in.readLine();
				if (inLine == null)
					break;
				int len = inLine.length();
				if (len == 0)
					continue;
	            if (firstLineFlag) {
	            	firstLineFlag = false;
	            	// A UTF-8 byte order mark is decoded as U+FEFF at the start of the first
	            	// non-empty line. It is stripped so the first key matches, and a line holding
	            	// only the mark is skipped.
	            	if (inLine.charAt(0) == 0xFEFF) {
	            		if(len < 2)
	            			continue;
	            		inLine = new String(inLine.substring(1));
	            	}
	            }
				// A ';' in the first or second column marks a comment, so ';x' and 'a;b' are both
				// dropped.
				if ( inLine.equals("") || inLine.equals("\n") || inLine.charAt(0) == ';' || inLine.length() > 1 && inLine.charAt(1) == ';' ) continue;
				int pos = inLine.indexOf("=");
				if (pos == -1) continue;
				String value = inLine.substring(pos + 1);
				// Entries whose value after '=' is empty or a single space are dropped, e.g.
				// 'bases=' and 'bases= ' never reach the list.
				if (value.equals("") || value.equals(" ")) continue;
				entries.add(inLine);
			}
			Collections.sort(entries);
		} catch (UnsupportedEncodingException ex) {
			MainWindow.logException(ex);
		} catch (FileNotFoundException ex) {
			MainWindow.logException(ex);
		} catch (Exception ex) {
			MainWindow.logException(ex);
		} finally {
	        if (in != null) {
	        	try {
					in.close();
				} catch (IOException ex) {
					MainWindow.logException(ex);
				}
	        }
		}
	}

	/**
	 * Collects the text after the first '=' of every entry whose line starts with section, so
	 * 'bases' also matches a key such as 'bases2'. It returns null instead of an empty list when
	 * nothing matches, and callers must check for that.
	 */
	private static ArrayList getValues(final String section) {
		ArrayList values = new ArrayList();
		String entry;
		String value;
		for (int i = 0; i < entries.size(); i++) {
			entry = (String)entries.get(i);
			if (entry.startsWith(section)) {
				value = entry.substring(entry.indexOf("=") + 1);
				if (!value.equals("") && !value.equals(" ")) {
					values.add(value);
				}
			}
		}
		return values.size() > 0 ? values : null;
	}

	/**
	 * Copies bundled files listed under the bases key into the app data folder and never
	 * overwrites an existing file. A value ending in '/' names a folder: an existing folder
	 * removes itself and every later value under it, leaving its contents untouched, while a
	 * missing folder is created and only the folder value is removed, so its files still get
	 * copied.
	 */
	public static void extractBases() {
		if (!new File(MainWindow.getAppDataPath() + "bases").isDirectory()) {
			new File(MainWindow.getAppDataPath() + "bases").mkdir();
		}
		ArrayList values = getValues("bases");
		if (values != null) {
			String groupPath;
			for (int i = 0; i < values.size(); i++) {
				groupPath = MainWindow.getAppDataPath() + values.get(i);
				if (groupPath.endsWith("/")) {
					if (new File(groupPath).isDirectory()) {
						for (int j = i + 1; j < values.size(); j++) {
							if (((String)values.get(j)).startsWith((String)values.get(i))) {
								values.remove(j);
								// Stepping back after remove keeps j on the element that shifted
								// into the freed slot, so consecutive matches are all removed; i
								// -= 1 below does the same for the outer loop.
								j -= 1;
							}
						}
						values.remove(i);
						i -= 1;
					} else {
						new File(groupPath).mkdir();
						values.remove(i);
						i -= 1;
					}
				}
			}

			BufferedInputStream in = null;
			BufferedOutputStream out = null;
			for (int i = 0; i < values.size(); i++) {
				// Only paths with nothing at the target are copied, so user edits to extracted
				// files survive later runs.
				if (!new File(MainWindow.getAppDataPath() + values.get(i)).exists()) {
					in = new BufferedInputStream(ResourceLoader.class.getResourceAsStream((String)values.get(i)));
					try {
						out = new BufferedOutputStream(new FileOutputStream(MainWindow.getAppDataPath() + values.get(i)));
				        int inByte;
				        try {
							while (true) {
								// Reads one byte at a time; the buffered streams on both sides
								// keep this from reaching the underlying streams per byte.
								inByte = in.read();
								if (inByte == -1) {
									break;
								}
								out.write(inByte);
							}
						} catch (IOException ex) {
							MainWindow.logException(ex);
						} finally {
		        			// Both streams are closed here whether or not copying failed.
		        			try {
								out.close();
							} catch (IOException ex) {
								MainWindow.logException(ex);
							}
		        			try {
								in.close();
							} catch (IOException ex) {
								MainWindow.logException(ex);
							}
				        }
					} catch (FileNotFoundException ex) {
						MainWindow.logException(ex);
					}
				}
			}
		}
	}

	/**
	 * Checks the user languages folder for lang.lng first, then any main.info entry that starts
	 * with 'languages' and contains '/lang.lng'. The leading slash keeps, for example, 'US' from
	 * matching 'RUS.lng'.
	 */
	public static boolean hasLanguage(final String lang){
		if (new File(MainWindow.getUserDataPath() + "languages" + File.separator + lang + ".lng").exists()) {
			return true;
		}
		String fileName = "/" + lang + ".lng";
		for (int i = 0; i < entries.size(); i++) {
			String entry = (String)entries.get(i);
			if (entry.startsWith("languages") && entry.contains(fileName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Uses the country of the default locale when a matching .lng exists, e.g. country DE gives
	 * 'DE' only if DE.lng is found, and otherwise gives RU.
	 */
	public static String getDefaultLanguage(){
		String country = Locale.getDefault().getCountry();
		if (hasLanguage(country)) {
			return country;
		}
		return "RU";
	}

	/**
	 * Builds a key-to-text map from lang.lng, taken from the user languages folder when present
	 * and otherwise from the classpath. Lines follow the main.info rules except that only an empty
	 * value is skipped, so a single-space value is kept. A later duplicate key replaces an earlier
	 * one. The map is returned even when reading fails, partly filled or empty.
	 */
	public static HashMap loadLanguage(final String lang){
		HashMap dictionary = new HashMap();

		BufferedReader in = null;
        try {
			String languageFile = MainWindow.getUserDataPath() + "languages" + "/" + lang + ".lng";
			if (new File(languageFile).exists()) { // Check new location.
				in = new BufferedReader(new InputStreamReader(new FileInputStream(new File(languageFile)), "UTF-8"));
			} else { // Check default location.
				// A missing resource yields a null stream, which the reader construction rejects
				// with an exception; that sends control to the default-language file.
				try {
					in = new BufferedReader(new InputStreamReader(ResourceLoader.class.getResourceAsStream("languages/" + lang + ".lng"), "UTF-8"));
				} catch (Exception e) {
					MainWindow.logException(e);
					try {
						in = new BufferedReader(new InputStreamReader(ResourceLoader.class.getResourceAsStream("languages/" + getDefaultLanguage() + ".lng"), "UTF-8"));
					} catch (Exception ex) {
						MainWindow.logException(ex);
					}
				}
			}
			String inLine;
			boolean firstLineFlag = true;
			while (true) {
				inLine = in.readLine();
				if (inLine == null)
					break;
				int len = inLine.length();
				if (len == 0)
					continue;
	            if (firstLineFlag) {
	            	firstLineFlag = false;
	            	if (inLine.charAt(0) == 0xFEFF) {
	            		if(len < 2)
	            			continue;
	            		inLine = new String(inLine.substring(1));
	            	}
	            }
				if (inLine.equals("") || inLine.charAt(0) == ';' || inLine.length() > 1 && inLine.charAt(1) == ';')
					continue;
				int pos = inLine.indexOf("=");
				if (pos != -1) {
					// The key is the text before the first '=', so 'a=b=c' maps a to 'b=c'.
					String entry = inLine.substring(0, pos);
					String value = inLine.substring(pos + 1);
					if (value.equals("")) continue;
					dictionary.put(entry, value);
				}
			}
		} catch (UnsupportedEncodingException ex) {
			MainWindow.logException(ex);
		} catch (FileNotFoundException ex) {
			MainWindow.logException(ex);
		} catch (Exception ex) {
			MainWindow.logException(ex);
		} finally {
	        if (in != null) {
	        	try {
					in.close();
				} catch (IOException ex) {
					MainWindow.logException(ex);
				}
	        }
		}
		return dictionary;
	}

	/**
	 * Returns a file URL for entry under the user help folder of the current language setting.
	 * Otherwise it returns the first classpath match under help/<code>/, trying the setting, the
	 * default language, RU and US in that order, and null if none exists.
	 */
	public static URL findHelpUrl(final String entry) {
		StringBuffer path = new StringBuffer();
		// First look in the user data directory.
		path.append(MainWindow.getUserDataPath());
		path.append("help");
		path.append("/");
		path.append(MainWindow.settings.getString("language"));
		if (new File(path.toString()).isDirectory() && new File(path.toString() + "/" + entry).exists()) {
			try {
				return new File(path + "/" + entry).toURI().toURL();
			} catch (MalformedURLException ex) {
				MainWindow.logException(ex);
			}
		}
		// Second, look in other possible locations. 
		String[] fallbacks = new String[] {
				MainWindow.settings.getString("language"),
				getDefaultLanguage(), "RU", "US" };
		for (int i = 0; i < fallbacks.length; i++) {
			path = new StringBuffer();
			path.append("help");
			path.append("/");
			path.append(fallbacks[i]);
			path.append("/");
			path.append(entry);
			URL url = MainWindow.class.getResource(path.toString());
			if (url != null) {
				return url;
			}
		}
		return null;
	}

	/**
	 * Loads flags/<name>.png from the user data folder or else from the classpath beside UiHelper.
	 * A missing resource gives a null URL, which the ImageIcon constructor rejects, and empty.gif
	 * is used instead.
	 */
	public static ImageIcon loadFlagIcon(final String fileName){
		String path = "flags" + "/" + fileName + ".png";

		if (new File(MainWindow.getUserDataPath() + path).exists()) {
			return new ImageIcon(MainWindow.getUserDataPath() + path);
		} else {
			try {
				return new ImageIcon(UiHelper.class.getResource(path));
			} catch (Exception ex) {
				try {
					return new ImageIcon(UiHelper.class.getResource("flags" + "/" + "empty.gif"));
				} catch (Exception e) {
					MainWindow.logException(e);
				}
			}
		}
	    return null;
	}

	/**
	 * Same lookup as loadFlagIcon under images/, but with no substitute image: the result is null
	 * when neither copy can be loaded.
	 */
	public static ImageIcon loadImageIcon(final String fileName)
	  {
	    String path = "images" + "/" + fileName;

	    if (new File(MainWindow.getUserDataPath() + path).exists()) {
	    	return new ImageIcon(MainWindow.getUserDataPath() + path);
	    } else {
			try {
				return new ImageIcon(UiHelper.class.getResource(path));
			} catch (Exception ex) {
				MainWindow.logException(ex);
			}
		}
	    return null;
	  }

	/**
	 * Prefers sounds/<name> in the user data folder as a file URL. The classpath copy beside this
	 * class is used when that file is absent or its path cannot become a URL.
	 */
	public static AudioClip loadSound(final String fileName) {
		String path = "sounds" + "/" + fileName;
		File soundFile = new File(MainWindow.getUserDataPath() + path);
		if (soundFile.exists()) {
			try {
				return Applet.newAudioClip(soundFile.toURI().toURL());
			} catch (MalformedURLException e) {
				MainWindow.logException(e);
				return Applet.newAudioClip(ResourceLoader.class.getResource("sounds/" + fileName));
			}
		} else {
			return Applet.newAudioClip(ResourceLoader.class.getResource("sounds/" + fileName));
		}
	}

	/**
	 * Returns the user's statistics/typedTexts.css as one string, or an empty string when the file
	 * is missing or unreadable.
	 */
	public static String getTypedTextsCss() {
		String path = MainWindow.getUserDataPath() + "statistics" + "/" + "typedTexts.css";
		String css = "";
		if (new File(path).exists()) {
			String content = readTextFile(path, null);
			if (content != null) {
				css = content;
			}
		}
		return css;
	}

	/**
	 * Concatenates the file's lines with no separator, after dropping empty lines, a leading byte
	 * order mark, lines that start with ';' and two-character lines ending in ';'. A ';' inside a
	 * longer line is kept. The result is null when opening or reading fails.
	 */
	private static String readTextFile(final String fileName, final String[] comments) {
		BufferedReader in = null;
		StringBuffer data = new StringBuffer("");
        try {
			in = new BufferedReader(new InputStreamReader(new FileInputStream(fileName), "UTF-8"));
			String inLine;
			String outLine;
			boolean firstLineFlag = true;
			while (true) {
				inLine = in.readLine();
				if (inLine == null)
					break;
				int len = inLine.length();
				if (len == 0)
					continue;
	            if (firstLineFlag) {
	            	firstLineFlag = false;
	            	if (inLine.charAt(0) == 0xFEFF) {
	            		if(len < 2)
	            			continue;
	            		inLine = new String(inLine.substring(1));
	            		// len is recomputed after stripping the mark, so the two-character test
	            		// below applies to the stripped line.
	            		len = inLine.length();
	            	}
	            }
				if ( inLine.equals("") || inLine.equals("\n") ) continue;
				// Костыль на обработку ';' при таком условии теперь - нельзя включать в файл однострочные комментарии, отделяя их ';'
				outLine = inLine;
				if (inLine.startsWith(";") || len == 2 && inLine.charAt(1) == ';' )
					continue;
				data.append(outLine);
			}
		} catch (UnsupportedEncodingException ex) {
			MainWindow.logException(ex);
			data = null;
		} catch (FileNotFoundException ex) {
			MainWindow.logException(ex);
			data = null;
		} catch (IOException ex) {
			MainWindow.logException(ex);
			data = null;
		} finally {
	        if (in != null) {
	        	try {
					in.close();
				} catch (IOException ex) {
					MainWindow.logException(ex);
				}
	        }
		}
		if (data == null) return null;
		else return data.toString();
	}

	/**
	 * Returns a listing of files of a certain folder type by searching in the
	 * user data directory and jar files.
	 * 
	 * @param folder
	 *            the type of the resource
	 * @param extension
	 *            the extension of files to search for, e.g. ".png". Use null if
	 *            the match should be open.
	 * @return an array list of pairs (file name, path), or null if no files
	 *         found
	 */
	public static ArrayList listResources(String folder, String extension) {
		// Pairs are built as name and absolute path for local files, and as name and URI string
		// for bundled ones.
		ArrayList files = new ArrayList();
		// Always give precedence to any local files.
		File localDirectory = new File(MainWindow.getUserDataPath() + folder);
		if (localDirectory.isDirectory()) {
			File[] children = localDirectory.listFiles();
			for (int i = 0; i < children.length; i++) {
				String name = children[i].getName();
				// Add the file if it matches the extension.
				if (extension != null && !name.endsWith(extension))
					continue;
				files.add(new String[] { name, children[i].getAbsolutePath() });
			}
		}
		// Then look in the bundled resources.
		String path = "";
		String relativePath = "";
		String entry = "";
		for (int i = 0; i < entries.size(); i++) {
			entry = (String)entries.get(i);
			// Bundled candidates are entries starting with the folder name. The text after '=' is
			// resolved with getResource, and the part after its last '/' is the name compared
			// against the list.
			if ( entry.startsWith(folder)) {
				path = entry.substring(entry.indexOf("=") + 1);
				int pos = path.lastIndexOf("/");
				relativePath = path;
				if (pos >= 0) {
					relativePath = path.substring(pos + 1);
				}
				try {
					if (extension == null || relativePath.endsWith(extension)) {
						String[] pair = new String[] { relativePath,
								ResourceLoader.class.getResource(path).toURI()
										.toString() };
						// Check local files to see if it doesn't already exists
						// there. (i.e. make local data take precedence).
						boolean exists = false;
						// Because local files were added first, a bundled pair is skipped when any
						// earlier pair has the same name; this also drops a second bundled file
						// with a repeated name.
						for (int j = 0; j < files.size(); j++) {
							String[] item = (String[]) files.get(j);
							if (item[0].equals(pair[0])) {
								exists = true;
								break;
							}
						}
						if (!exists)
							files.add(pair);
					}
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}
			}
		}
		return files.size() > 0 ? files : null;
	}

}
