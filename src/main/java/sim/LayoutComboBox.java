/*
 * Builds and caches, once per program run, the list of keyboard layouts read from the XML
 * resources in the layouts folder. Layouts are ordered by key, and each one with a common element
 * adds its title, flag icon, key and file to parallel lists at the same index. A final "get
 * more..." entry is appended to the names and icons only, and a shared renderer pairs each name
 * with its icon. The static accessors all call the loader first, so any of them may trigger the
 * load.
 */
package sim;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

import app.widgets.FlagRenderer;
import app.widgets.MessageDialogs;

public final class LayoutComboBox extends JComboBox {
	private static ArrayList iso3166Codes;
	private static HashMap titleToKey;
	private static ArrayList layoutKeys;
	private static ArrayList layoutFiles;
	private static ArrayList layoutTitles;

	private static String[] layoutNames;
	private static FlagRenderer renderer;

	private static void loadLayouts() {
		// titleToKey is assigned before loading starts, so after a failed load later calls return
		// here and reuse the partial lists.
		if (titleToKey != null)
			return;
		
		String countryIso = null;
		String keyboardId = "";
		String title = "";
		boolean layoutsMissing = false;
		iso3166Codes = new ArrayList();
		ArrayList flagList = new ArrayList();
		titleToKey = new HashMap();
		layoutKeys = new ArrayList();
		layoutFiles = new ArrayList();
		layoutTitles = new ArrayList();
		// Any exception here is logged, leaving the lists as far as they got.
		try {
			ArrayList list;

			ArrayList resources = ResourceLoader.listResources("layouts", ".xml");

			if (resources != null) {
				// Key and file are joined into one string so sorting the joined strings orders
				// them by key, then split back apart below.
				String separator = "_777777777_";

				// sort by layout key (asc)
				list = new ArrayList();
				for (int i = 0; i < resources.size(); i++) {
					list.add(((String[])resources.get(i))[0] + separator + ((String[])resources.get(i))[1]);
				}
				Collections.sort(list);
				for (int i = 0; i < list.size(); i++) {
					String[] keyAndFile = ((String) list.get(i)).split(separator);
 					
 					boolean titleLoaded = false;
 					countryIso = null;
 					Document doc = KeyboardPanel.loadDocument(keyAndFile[1]);
 					// A layout that cannot be read, or has no common element, is left out of all
 					// the lists, so each title stays with its key and file.
 					if (doc != null && doc.getElementsByTagName("common").getLength() != 0) {
	 					Element root = doc.getDocumentElement();
						NodeList commons = root.getElementsByTagName("common");
						// Only the first common element is read; its iso3166 attribute picks the
						// flag and its title attribute the shown name.
						NamedNodeMap attributes = commons.item(0).getAttributes();
						for (int j = 0; j < attributes.getLength(); j++) {
							if (attributes.item(j).getNodeName().equals("iso3166")) {
								countryIso = attributes.item(j).getNodeValue();
								if (!iso3166Codes.contains(countryIso)) {
									iso3166Codes.add(countryIso);
								}
							} else if (attributes.item(j).getNodeName().equals("title")) {
								title = attributes.item(j).getNodeValue();
								if (title != null) {
									layoutTitles.add(title);
									titleToKey.put(title, keyboardId);
									titleLoaded = true;
								} else {
									layoutTitles.add("");
									titleToKey.put("", keyboardId);
									titleLoaded = true;
								}
							}
						}
						// A layout without a title still gets an empty title, keeping layoutTitles
						// in step with the keys and files.
						if (!titleLoaded) {
							layoutTitles.add("");
							titleToKey.put("", keyboardId);
						}

						flagList.add(ResourceLoader.loadFlagIcon(countryIso));
	 					layoutKeys.add(keyAndFile[0]);
	 					layoutFiles.add(keyAndFile[1]);
 					}
				}
			} else {
				layoutsMissing = true;
			}
		} catch (Exception e) {
			MainWindow.logException(e);
		}

		// With no layout resources at all the program shows a message and exits.
		if (layoutsMissing) {
			MessageDialogs.showMessage(null,
					MainWindow.translate("NOT_FOUND_LAYOUTS"),
					Integer.valueOf(1));
			System.exit(0);
		}

		// Holds each country code once, sorted.
		Collections.sort(iso3166Codes);

		// Example: three readable layouts give arrays of four, with index 3 holding the "get
		// more..." entry and its icon.
		int count = flagList.size();
		ImageIcon[] flagIcons = new ImageIcon[count+1];
		for (int i = 0; i < count; i++) {
			flagIcons[i] = (ImageIcon) flagList.get(i);
		}
		layoutNames = new String[count+1];
		for (int i = 0; i < count; i++) {
			layoutNames[i] = (String) layoutTitles.get(i);
		}
		flagIcons[flagIcons.length-1] = ResourceLoader.loadFlagIcon("getMore");
		layoutNames[layoutNames.length-1] = "get more...";

		renderer = new FlagRenderer(flagIcons, layoutNames);
	}
	/**
	 * Returns a plain new combo box each call, sharing the cached renderer.
	 */
	public static JComboBox createLayoutBox(int selectedIndex) {
		loadLayouts();

		JComboBox layoutBox = new JComboBox(layoutNames);

		layoutBox.setPreferredSize(new Dimension(253, 21));
		layoutBox.setMaximumRowCount(21);
		layoutBox.setRenderer(renderer);

		return layoutBox;
	}
	/**
	 * Valid indexes run up to the count of layouts; the last box entry has no file.
	 */
	public static String getLayoutFile(int index) {
		loadLayouts();
		return (String) layoutFiles.get(index);
	}
	/**
	 * Returns -1 when no layout has that key.
	 */
	public static Integer indexOfLayout(String key) {
		loadLayouts();
		return layoutKeys.indexOf(key);
	}

}
