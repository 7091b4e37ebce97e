/*
 * Drives the running program's options window the way a user does, with F2, checkbox and button
 * clicks and control values set on the event thread. Each check reads back the matching setting in
 * MainWindow.settings and, where one is visible, its effect on the main window. A second group
 * builds fresh Options objects from the user's options.ini to check reading, forced values, reload
 * and refresh, saving and the reset of each group. Every test shares the one main window from
 * start(), so each test that opens the options window closes it again with Esc and sets back what
 * it changed. Each test that writes options.ini directly puts the saved bytes back afterwards.
 */
package sim;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;
import static sim.TestStart.button;
import static sim.TestStart.click;
import static sim.TestStart.find;
import static sim.TestStart.onEdt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The options window (F2) as the program opens it, and the rules of Options behind it.
 */
class OptionsWindowTest {
	/**
	 * The one program window shared by every test; TestStart starts the program only once per JVM,
	 * so state left by one test is seen by the next.
	 */
	static MainWindow main;

	@BeforeAll
	static void start() throws Exception {
		main = TestStart.start();
	}

	// ---- driving the program as a user does ----

	static int modalCount() {
		// The tests expect 1 while only the options window is open, so a higher count means a
		// click raised a question.
		int n = 0;
		for (Window w : Window.getWindows())
			if (w instanceof Dialog && w.isShowing() && ((Dialog) w).isModal()) n++;
		return n;
	}

	static <W extends Window> W waitForWindow(Class<W> type) throws Exception {
		// Polls for a showing window of the type, then drains the event queue so the window's own
		// queued set-up has run before it is returned.
		waitUntil(() -> find(type, w -> true) != null, type.getSimpleName());
		onEdt(() -> { });
		return find(type, w -> true);
	}

	static void waitUntil(BooleanSupplier condition, String what) throws Exception {
		// A 30-second deadline polled every 50 ms; fail throws, which ends the loop.
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
			Thread.sleep(50);
		}
	}

	static void clickMouse(Component c) throws Exception {
		// The listeners are called directly, so only listeners on c itself see the click.
		// invokeLater keeps the test thread free if the handler opens a modal dialog such as a
		// colour chooser, and the empty onEdt returns once the handler has run or its dialog's
		// loop is taking events.
		MouseEvent e = new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, 2, 2, 1, false,
				MouseEvent.BUTTON1);
		SwingUtilities.invokeLater(() -> {
			for (MouseListener l : c.getMouseListeners()) l.mouseClicked(e);
		});
		onEdt(() -> { });
	}

	static void press(Component c, int keyCode) throws Exception {
		// Only a press is sent, with no release, and the window's key listeners are called
		// directly, bypassing focus and key bindings.
		KeyEvent e = new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, keyCode, KeyEvent.CHAR_UNDEFINED);
		SwingUtilities.invokeLater(() -> {
			for (KeyListener l : c.getKeyListeners()) l.keyPressed(e);
		});
		onEdt(() -> { });
	}

	static OptionsWindow openOptions() throws Exception {
		// The main window must have its key listeners and a finished text, or F2 is not handled.
		TestStart.waitReady(main);
		press(main, KeyEvent.VK_F2);
		return waitForWindow(OptionsWindow.class);
	}

	static void closeWithEsc(OptionsWindow w) throws Exception {
		press(w, KeyEvent.VK_ESCAPE);
		waitUntil(() -> !w.isShowing(), "the options window to close");
	}

	static JCheckBox box(OptionsWindow w, String key) {
		// find only returns showing components, so the checkbox's tab must be selected first; the
		// label is matched on its translated prefix.
		return find(w, JCheckBox.class, b -> b.getText().startsWith(MainWindow.translate(key)));
	}

	static Object field(Object o, String name) throws Exception {
		// getDeclaredField sees only fields declared on the object's own class, not on its
		// superclasses.
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** Each label of the text and cursor colours stands on its swatch's line; the first tab is shown again. */
	static void assertColourLabelsShow(OptionsWindow w) throws Exception {
		onEdt(() -> {
			w.tabbedPane.setSelectedIndex(2);
			w.validate();
		});
		// Each row is compared by its first two children, the second being the label; an equal y
		// shows the layout kept the label on its swatch's line.
		for (Component row : ((Container) field(w, "colorsGridPanel")).getComponents()) {
			Component[] c = ((Container) row).getComponents();
			assertEquals(c[0].getY(), c[1].getY(), ((JLabel) c[1]).getText());
		}
		// Back to the first tab, so later lookups by box() find the general checkboxes.
		onEdt(() -> w.tabbedPane.setSelectedIndex(0));
	}

	// ---- jobs ----

	@Test
	void everyControlWritesItsOwnSettingAndShowsItsEffect() throws Exception {
		OptionsWindow w = openOptions();
		try {
			// Each row is the tab index, the checkbox's text key and the setting it must toggle.
			String[][] boxes = { { "0", "o_22", "askExit" }, { "0", "o_23", "zagged" }, { "0", "o_24", "dsplSecondTextArea" },
					{ "0", "o_25", "dontControlSize" }, { "0", "o_26", "miniWindow" }, { "0", "o_27", "wordWrap" },
					{ "0", "o_29", "fontBold" }, { "0", "o_32", "soundError" }, { "0", "o_33", "soundAll" },
					{ "1", "o_36", "keybFlat" }, { "1", "o_35", "keybHelp" }, { "1", "o_61", "keybEarlySpace" },
					{ "1", "o_38", "realSpeed" }, { "1", "o_34", "keybVisible" } };
			for (String[] b : boxes) {
				onEdt(() -> w.tabbedPane.setSelectedIndex(Integer.parseInt(b[0])));
				JCheckBox check = box(w, b[1]);
				assertNotNull(check, b[1]);
				boolean before = MainWindow.settings.getBoolean(b[2]);
				// One click must toggle the setting at once and show no confirmation; the second
				// click restores it for the later tests.
				click(check);
				assertEquals(1, modalCount(), b[1] + " must not ask anything");
				assertEquals(!before, MainWindow.settings.getBoolean(b[2]), b[1] + " -> " + b[2]);
				// Three settings are also checked by their visible effect on the main window.
				if (b[2].equals("fontBold")) assertEquals(!before, main.inputArea.getFont().isBold());
				if (b[2].equals("wordWrap")) assertEquals(!before, main.inputArea.getWrapStyleWord());
				if (b[2].equals("keybVisible")) assertEquals(!before, MainWindow.keyboard.isShowing());
				click(check);
				assertEquals(before, MainWindow.settings.getBoolean(b[2]), b[1] + " back");
			}

			onEdt(() -> w.tabbedPane.setSelectedIndex(1));
			// Both radios drive one boolean: backspace sets modeBacksp, delete clears it.
			click(w.backspaceRadio);
			assertTrue(MainWindow.settings.getBoolean("modeBacksp"));
			click(w.deleteRadio);
			assertFalse(MainWindow.settings.getBoolean("modeBacksp"));
			// setValue fires the slider's listener, which stores the value; 300 is read back as
			// speedVal.
			onEdt(() -> w.speedSlider.setValue(300));
			assertEquals(300, MainWindow.settings.getInt("speedVal"));
			String unit = w.speedLabel.getText();
			// A click on the label changes its unit text; the second click turns it back.
			clickMouse(w.speedLabel);
			assertNotEquals(unit, w.speedLabel.getText());
			clickMouse(w.speedLabel);

			onEdt(() -> w.tabbedPane.setSelectedIndex(2));
			click(w.colorBackgroundRadio);
			assertEquals("color", MainWindow.settings.getString("background"));
			click(w.imageBackgroundRadio);
			assertNotEquals("color", MainWindow.settings.getString("background"));

			onEdt(() -> w.tabbedPane.setSelectedIndex(0));
			// With a stored size of 14, for example, the spinner at 16 must give the input area a
			// 16-point font; the old size is set again after the check.
			int size = MainWindow.settings.getInt("fontSize");
			onEdt(() -> w.fontSizeSpinner.setValue(size + 2));
			assertEquals(size + 2, main.inputArea.getFont().getSize());
			onEdt(() -> w.fontSizeSpinner.setValue(size));
		} finally {
			closeWithEsc(w);
		}
	}

	@Test
	void eachColourSwatchOpensItsOwnChooserAndStoresTheColour() throws Exception {
		// Each row is the swatch's field name, the title key of its chooser dialog and the setting
		// it stores.
		String[][] swatches = { { "backgroundSwatch", "o_col_1", "colorBackground" }, { "progressSwatch", "o_col_2", "colorProgress" },
				{ "cursorBackSwatch", "o_col_3", "cursorBack" }, { "cursorOkSwatch", "o_col_4", "cursorOk" },
				{ "cursorErrorSwatch", "o_col_5", "cursorError" }, { "fieldFirstSwatch", "o_col_6", "colorBackFieldFirst" },
				{ "fieldErrorSwatch", "o_col_7", "colorFieldError" }, { "keyL5Swatch", "o_col_8", "colorKeyL5" },
				{ "keyL4Swatch", "o_col_9", "colorKeyL4" }, { "keyL3Swatch", "o_col_10", "colorKeyL3" },
				{ "keyL2Swatch", "o_col_11", "colorKeyL2" }, { "keyR2Swatch", "o_col_12", "colorKeyR2" },
				{ "keyR3Swatch", "o_col_13", "colorKeyR3" }, { "keyR4Swatch", "o_col_14", "colorKeyR4" },
				{ "keyR5Swatch", "o_col_15", "colorKeyR5" }, { "successSwatch", "o_col_16", "colorKeySuccess" },
				{ "errorSwatch", "o_col_17", "colorKeyError" }, { "spaceSwatch", "o_col_18", "colorKeySpace" },
				{ "otherSwatch", "o_col_19", "colorKeyOther" } };
		OptionsWindow w = openOptions();
		try {
			onEdt(() -> w.tabbedPane.setSelectedIndex(2));
			for (String[] s : swatches) {
				JComponent swatch = (JComponent) field(w, s[0]);
				Color old = MainWindow.settings.getColor(s[2]);
				// Returns while the chooser dialog is still open; see clickMouse.
				clickMouse(swatch);
				waitUntil(() -> find(JColorChooser.class, c -> true) != null, "colour chooser of " + s[0]);
				JColorChooser chooser = find(JColorChooser.class, c -> true);
				JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor(chooser);
				assertEquals(MainWindow.translate(s[1]), dialog.getTitle(), s[0]);
				Color picked = new Color(1, 2, 3);
				onEdt(() -> chooser.setColor(picked));
				// The OK button is found by the look and feel's own text, so the test follows
				// whichever look and feel is in use.
				click(find(dialog, AbstractButton.class, b -> UIManager.getString("ColorChooser.okText").equals(b.getText())));
				assertEquals(picked, MainWindow.settings.getColor(s[2]), s[0]);
				assertEquals(picked, swatch.getBackground());
				if (s[2].equals("colorProgress")) assertEquals(picked, main.progressBar.getBackground());
				// Only the setting is written back; the swatch keeps the picked colour until the
				// window is built again.
				MainWindow.settings.setColor(s[2], old);
			}
		} finally {
			closeWithEsc(w);
		}
	}

	@Test
	void settingsSurviveARestartThroughOptionsIni() throws Exception {
		OptionsWindow w = openOptions();
		boolean zagged = MainWindow.settings.getBoolean("zagged");
		click(box(w, "o_23"));
		onEdt(() -> w.maxRowsSpinner.setValue(3));
		closeWithEsc(w);
		// A fresh Options reads options.ini from disk, so these values must have been written when
		// the window closed with Esc.
		Options restarted = new Options(null);
		assertEquals(!zagged, restarted.getBoolean("zagged"));
		assertEquals(3, restarted.getInt("maxRowsCount"));
		// A reopened window shows the stored state; the click then sets zagged back.
		OptionsWindow again = openOptions();
		assertEquals(!zagged, box(again, "o_23").isSelected());
		click(box(again, "o_23"));
		closeWithEsc(again);
	}

	@Test
	void restoreDefaultsAsksAndRestoresItsTabOrAll() throws Exception {
		OptionsWindow w = openOptions();
		try {
			// askExit is on by default, so this click turns it off.
			click(box(w, "o_22"));
			assertFalse(MainWindow.settings.getBoolean("askExit"));
			// The first answer, NO, must leave the setting; YES restores this tab and also ticks
			// its checkbox.
			AbstractButton these = find(w, AbstractButton.class, b -> MainWindow.translate("RESTORE_DEFAULTS_THESE").equals(b.getText()));
			click(these);
			click(button(MainWindow.translate("NO")));
			assertFalse(MainWindow.settings.getBoolean("askExit"));
			click(these);
			click(button(MainWindow.translate("YES")));
			assertTrue(MainWindow.settings.getBoolean("askExit"));
			assertTrue(box(w, "o_22").isSelected());

			// Three changes on different tabs, one of them made directly in settings; a single YES
			// must undo all three.
			click(box(w, "o_22"));
			onEdt(() -> w.tabbedPane.setSelectedIndex(1));
			click(box(w, "o_36"));
			MainWindow.settings.setColor("colorKeyR5", Color.BLACK);
			click(find(w, AbstractButton.class, b -> MainWindow.translate("RESTORE_DEFAULTS_ALL").equals(b.getText())));
			click(button(MainWindow.translate("YES")));
			// Lets any second question appear before the count is taken.
			onEdt(() -> { });
			assertEquals(1, modalCount(), "one question for all tabs");
			assertTrue(MainWindow.settings.getBoolean("askExit"));
			assertFalse(MainWindow.settings.getBoolean("keybFlat"));
			assertFalse(box(w, "o_36").isSelected());
			assertNotEquals(Color.BLACK, MainWindow.settings.getColor("colorKeyR5"));
		} finally {
			closeWithEsc(w);
		}
	}

	@Test
	void switchingTheLanguageRedrawsTheTexts() throws Exception {
		OptionsWindow w = openOptions();
		String language = MainWindow.settings.getString("language");
		// The language combo is the one drawn with flags.
		JComboBox combo = find(w, JComboBox.class, c -> c.getRenderer() instanceof app.widgets.FlagRenderer);
		// Takes RU unless RU is already selected, then US, so the selection always changes.
		int other = w.languageCodes.indexOf("RU") == combo.getSelectedIndex() ? w.languageCodes.indexOf("US") : w.languageCodes.indexOf("RU");
		try {
			String title = w.getTitle();
			String tab = w.tabbedPane.getTitleAt(0);
			// Checked before and after the switch, since texts of a new length lay the rows out
			// again.
			assertColourLabelsShow(w);
			onEdt(() -> combo.setSelectedIndex(other));
			assertColourLabelsShow(w);
			assertEquals(w.languageCodes.get(other), MainWindow.settings.getString("language"));
			assertNotEquals(title, w.getTitle());
			assertNotEquals(tab, w.tabbedPane.getTitleAt(0));
			assertEquals(MainWindow.translate("o_22"), box(w, "o_22").getText());
			assertTrue(w.getTitle().endsWith(MainWindow.translate("o_TITLE")));
			// Lets the main window's queued update run before its texts are read.
			onEdt(() -> { });
			assertTrue(main.getTitle().endsWith(MainWindow.translate("TITLE")), main.getTitle());
			assertEquals(MainWindow.translate("SPEED") + " : ", main.modeLabel.getText());
		} finally {
			// Puts back the starting language; indexOf gives -1 when that code is not listed, and
			// then nothing is selected.
			int back = w.languageCodes.indexOf(language);
			if (back >= 0) onEdt(() -> combo.setSelectedIndex(back));
			closeWithEsc(w);
		}
	}

	// ---- rules of Options ----

	private static File optionsIni() {
		// The path is joined directly, so getUserDataPath has to end with a separator.
		return new File(MainWindow.getUserDataPath() + "options.ini");
	}

	@Test
	void readingSkipsCommentsAndEmptyValuesAndSplitsAtTheFirstEquals() throws Exception {
		File ini = optionsIni();
		byte[] kept = Files.readAllBytes(ini.toPath());
		try {
			// The leading byte-order mark must not become part of the first key, k1. The value of
			// k1 is split at the first equals only. A line without an equals, a line starting with
			// a semicolon and an empty value are all skipped, so askExit and soundAll keep their
			// default of true. The line z;=no leaves no key z;. A key missing from the file, such
			// as stat.maxErrorValue, gives its default of 10.0.
			Files.write(ini.toPath(), ("\ufeffk1=a=b\nx\n; askExit=false\nz;=no\nsoundAll=\nnoequals\nfontSize=33\n").getBytes(StandardCharsets.UTF_8));
			Options o = new Options(null);
			assertEquals("a=b", o.getString("k1"));
			assertTrue(o.getBoolean("askExit"));
			assertNull(o.getString("z;"));
			assertTrue(o.getBoolean("soundAll"));
			assertEquals(33, o.getInt("fontSize"));
			assertEquals(Float.valueOf(10.0f), o.getNumber("stat.maxErrorValue"));
		} finally {
			Files.write(ini.toPath(), kept);
		}
	}

	@Test
	void someSettingsAreForcedOnEveryStart() throws Exception {
		File ini = optionsIni();
		byte[] kept = Files.readAllBytes(ini.toPath());
		try {
			Files.write(ini.toPath(), ("alwaysOnTop=true\ncorrectErrors=false\nmode.0.punctuation=true\nmode.3.punctuation=false\n"
					+ "mode.1.punctuation=false\n").getBytes(StandardCharsets.UTF_8));
			// Whatever the file says, alwaysOnTop comes back false and correctErrors true.
			// Punctuation for mode 0, written true, comes back false, and for mode 3, written
			// false, comes back true.
			Options o = new Options(null);
			assertFalse(o.getBoolean("alwaysOnTop"));
			assertTrue(o.getBoolean("correctErrors"));
			assertFalse(o.isPunctuation(0));
			assertTrue(o.isPunctuation(3));
			assertFalse(o.isPunctuation(1));
		} finally {
			Files.write(ini.toPath(), kept);
		}
	}

	@Test
	void reloadReadsTheFileOverMemoryAndRefreshKeepsPresentValues() throws Exception {
		// F5 in the help window
		File ini = optionsIni();
		byte[] kept = Files.readAllBytes(ini.toPath());
		try {
			// The memory holds help.width 1, askExit false and a key found only in memory, while
			// the file holds only help.width 777. After reload and refresh the file's 777 wins,
			// and both the memory-only key and askExit keep their values.
			Options o = new Options(null);
			o.setString("only.in.memory", "x");
			o.setInt("help.width", 1);
			o.setBoolean("askExit", false);
			Files.write(ini.toPath(), "help.width=777\n".getBytes(StandardCharsets.UTF_8));
			o.reload();
			o.refresh();
			assertEquals(777, o.getInt("help.width"));
			assertEquals("x", o.getString("only.in.memory"));
			assertFalse(o.getBoolean("askExit"));
		} finally {
			Files.write(ini.toPath(), kept);
		}
	}

	@Test
	void saveAndReadBackIsARoundTrip() throws Exception {
		File ini = optionsIni();
		byte[] kept = Files.readAllBytes(ini.toPath());
		try {
			// The value holds a space and an equals sign and still round-trips, since reading
			// splits at the first equals. save overwrites the real options.ini, whose bytes come
			// back in the finally block.
			Options o = new Options(null);
			o.setString("pathBackground", "/a b/c=d.png");
			o.setColor("colorKeyL2", new Color(0x123456));
			o.setCharCount(2, 700);
			o.setCountdownEnabled(1, false);
			o.setCountdown(1, 17);
			o.save();
			Options back = new Options(null);
			assertEquals("/a b/c=d.png", back.getString("pathBackground"));
			assertEquals(new Color(0x123456), back.getColor("colorKeyL2"));
			// setCharCount for mode 2 is read back by getModeLimit. Mode 1 keeps its count of 17
			// while its countdown is off, and mode 2, left untouched, stays enabled.
			assertEquals(700, back.getModeLimit(2));
			assertFalse(back.hasCountdown(1));
			assertEquals(17, back.getCountdown(1));
			assertTrue(back.isCountdownEnabled(2));
		} finally {
			Files.write(ini.toPath(), kept);
		}
	}

	@Test
	void aFileThatCannotBeOpenedIsLeftUnwritten() throws Exception {
		// The parent folder is never created, so the write cannot open the file; saveToFile must
		// neither throw nor create it.
		File missing = new File(Files.createTempDirectory("ini").toFile(), "missing/options.ini");
		assertDoesNotThrow(() -> new Options(null).saveToFile(missing.getPath()));
		assertFalse(missing.exists());
	}

	@Test
	void eachResetRestoresOnlyItsOwnGroup() throws Exception {
		// Each reset is checked both for the key it restores and for a key of the next group,
		// which it must leave alone.
		Options o = new Options(null);
		o.setBoolean("askExit", false);
		o.setBoolean("keybFlat", true);
		o.setColor("colorKeyR5", Color.BLACK);
		o.setInt("stat.x", 5);
		o.setInt("stat.divLoc1", 5);
		o.setFloat("stat.maxErrorValue", 3f);

		o.resetGeneral();
		assertTrue(o.getBoolean("askExit"));
		assertTrue(o.getBoolean("keybFlat"));
		o.resetBehavior();
		assertFalse(o.getBoolean("keybFlat"));
		assertEquals(Color.BLACK, o.getColor("colorKeyR5"));
		o.resetColors();
		// resetColors restores the default 0x73C8F0 for colorKeyR5, yet stat.x keeps 5 until
		// resetLayout sets it to -1.
		assertEquals(new Color(0x73C8F0), o.getColor("colorKeyR5"));
		assertEquals(5, o.getInt("stat.x"));

		o.resetLayout();
		assertEquals(-1, o.getInt("stat.x"));
		assertEquals(190, o.getInt("stat.divLoc1"));
		// resetLayout also gives stat.divLoc1 190 but leaves stat.maxErrorValue, which only
		// resetStats returns to 10.
		assertEquals(3f, o.getNumber("stat.maxErrorValue").floatValue(), 0f);
		o.resetStats();
		assertEquals(10f, o.getNumber("stat.maxErrorValue").floatValue(), 0f);
	}
}
