/*
 * Checks how files in the user's data folders stand against the resources bundled with the
 * program. A user's language file is read in place of the bundled one, a user layout with a
 * bundled name replaces that entry, and an unreadable layout is left out of the list. Bases are
 * copied only into a folder that does not exist yet. Each test deletes or restores the files it
 * writes.
 */
package sim;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The user's own copies in the data folders against the resources bundled with the program. */
class ResourceLoaderTest {

	@BeforeAll
	static void start() {
		// The started program provides the data paths and answers the dialogs these tests meet.
		TestStart.start();
	}

	@Test
	void theUsersLanguageAndLayoutFilesWinOverTheBundledOnes() throws Exception {
		File lng = new File(MainWindow.getUserDataPath() + "languages/US.lng");
		File xml = new File(MainWindow.getUserDataPath() + "layouts/US.basic.xml");
		// The line x has no equals sign; TITLE after it must still be read.
		Files.write(lng.toPath(), "NAME=Mine\nx\nTITLE=my own title\n".getBytes(StandardCharsets.UTF_8));
		try (InputStream in = ResourceLoader.class.getResourceAsStream("layouts/US.basic.xml")) {
			Files.copy(in, xml.toPath());
		}
		try {
			assertEquals("my own title", ResourceLoader.loadLanguage("US").get("TITLE"));
			// The user's US.basic.xml takes the place of the bundled entry rather than adding one,
			// so an item's path is the user's file exactly when its name is US.basic.xml.
			ArrayList layouts = ResourceLoader.listResources("layouts", ".xml");
			assertEquals(2, layouts.size());
			for (Object o : layouts) {
				String[] item = (String[]) o;
				assertEquals(item[0].equals("US.basic.xml"), item[1].equals(xml.getAbsolutePath()), item[1]);
			}
		} finally {
			lng.delete();
			xml.delete();
		}
	}

	@Test
	void aLayoutThatCannotBeReadIsLeftOutAndEachNameKeepsItsFile() throws Exception {
		File broken = new File(MainWindow.getUserDataPath() + "layouts/A.xml");
		File withoutCommon = new File(MainWindow.getUserDataPath() + "layouts/B.xml");
		Files.writeString(broken.toPath(), "<keyboard><common");
		Files.writeString(withoutCommon.toPath(), "<keyboard/>");
		// the lists are built once a run; they are built again from the files now there
		Field built = LayoutComboBox.class.getDeclaredField("titleToKey");
		built.setAccessible(true);
		try {
			// Clearing the static cache makes createLayoutBox read the layout folder again.
			built.set(null, null);
			JComboBox<?>[] box = new JComboBox<?>[1];
			// Built through invokeLater because reading A.xml raises a modal error, which the next
			// line answers with OK.
			SwingUtilities.invokeLater(() -> box[0] = LayoutComboBox.createLayoutBox(0));
			TestStart.click(TestStart.button(MainWindow.translate("OK"))); // the broken file is reported
			TestStart.waitFor(() -> box[0], 30000);
			// The two bundled layouts come first, in this order, and each index maps back to its
			// own file.
			assertEquals(3, box[0].getItemCount());
			assertEquals("Русская (ЙЦУКЕН)", box[0].getItemAt(0));
			assertTrue(LayoutComboBox.getLayoutFile(0).endsWith("RU.basic.xml"));
			assertEquals("English (US)", box[0].getItemAt(1));
			assertTrue(LayoutComboBox.getLayoutFile(1).endsWith("US.basic.xml"));
		} finally {
			broken.delete();
			withoutCommon.delete();
			// The cache is cleared again after the test files are deleted, so a later build sees
			// only the files still there.
			built.set(null, null);
			TestStart.onEdt(() -> LayoutComboBox.indexOfLayout("US.basic.xml"));
		}
	}

	@Test
	void aLayoutWithoutLevelsListsNone() throws Exception {
		String xml;
		try (InputStream in = ResourceLoader.class.getResourceAsStream("layouts/US.basic.xml")) {
			xml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		File f = File.createTempFile("nolevels", ".xml");
		f.deleteOnExit();
		// With (?s) the pattern spans lines and removes everything from the first levels tag to
		// the last closing one.
		Files.writeString(f.toPath(), xml.replaceAll("(?s)<levels.*</levels>", ""));
		KeyboardPanel keyboard = TestStart.onEdt(() -> new KeyboardPanel(f.getPath(), 1f));
		assertEquals(0, keyboard.getLevelCount());
		// With no levels the HTML is just its two rules with nothing between them.
		assertEquals("<hr><hr>", keyboard.levelsToHtml());
	}

	@Test
	void basesAreCopiedOnceAndTheUsersFilesAreKept() throws Exception {
		// Bases live under the app data path, not the user data path.
		File dir = new File(MainWindow.getAppDataPath() + "bases/US");
		File vocabulary = new File(dir, "usual_US.vcbl.zip");
		File text = new File(dir, "strings_US.txt.zip");
		byte[] bundled;
		try (InputStream in = ResourceLoader.class.getResourceAsStream("bases/US/usual_US.vcbl.zip")) {
			bundled = in.readAllBytes();
		}
		// the first start has copied the bundled files
		assertArrayEquals(bundled, Files.readAllBytes(vocabulary.toPath()));
		assertTrue(text.length() > 0);
		byte[] textBytes = Files.readAllBytes(text.toPath());
		try {
			// a folder that exists is left as the user keeps it: nothing overwritten, nothing added
			Files.write(vocabulary.toPath(), "mine".getBytes(StandardCharsets.UTF_8));
			text.delete();
			ResourceLoader.extractBases();
			assertEquals("mine", Files.readString(vocabulary.toPath()));
			assertFalse(text.exists());
		} finally {
			// Both files are written back so later tests find the bundled bases.
			Files.write(vocabulary.toPath(), bundled);
			Files.write(text.toPath(), textBytes);
		}
	}
}
