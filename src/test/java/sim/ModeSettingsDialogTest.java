/*
 * Tests the F3 mode settings dialog on the shared MainWindow. Each of the four modes takes a file
 * picked through the real file chooser and gives a next text once the dialog is closed by its
 * close button. Each mode keeps its own options, and mode 3 keeps a reading position per keyboard
 * layout. closeForNextText is the step that turns changed settings into a new text, so most tests
 * end with it. Files go into a temporary folder shared by the class, and closeLeftDialogs closes
 * any dialog a test leaves open.
 */
package sim;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static sim.OptionsWindowTest.clickMouse;
import static sim.OptionsWindowTest.press;
import static sim.TestStart.button;
import static sim.TestStart.click;
import static sim.TestStart.find;
import static sim.TestStart.onEdt;
import static sim.OptionsWindowTest.waitForWindow;
import static sim.OptionsWindowTest.waitUntil;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.widgets.SlidingPanel;

/**
 * The mode settings dialog (F3) as the program opens it, and the texts each mode gives.
 */
class ModeSettingsDialogTest {
	static MainWindow main;

	@TempDir
	static Path dir;

	@BeforeAll
	static void start() throws Exception {
		main = TestStart.start();
	}

	static ModeSettingsDialog openModes() throws Exception {
		TestStart.waitReady(main);
		press(main, KeyEvent.VK_F3);
		return waitForWindow(ModeSettingsDialog.class);
	}

	static void selectMode(ModeSettingsDialog d, int mode) throws Exception {
		// The buttons are indexed by mode number 0 to 3; one is clicked only when the mode
		// differs, and the setting must then follow.
		AbstractButton[] buttons = { d.learnOneButton, d.learnTwoButton, d.easyOneButton, d.easyTwoButton };
		if (MainWindow.settings.getInt("mode") != mode) click(buttons[mode]);
		assertEquals(mode, MainWindow.settings.getInt("mode"));
	}

	static AbstractButton closeButton(ModeSettingsDialog d) {
		// The close button has no field, so it is found as the button with a CloseListener.
		return find(d, AbstractButton.class, b -> Arrays.stream(b.getActionListeners()).anyMatch(l -> l instanceof CloseListener));
	}

	/** Closes the dialog by its triangle button and waits for the next text. */
	static String closeForNextText(ModeSettingsDialog d) throws Exception {
		String before = main.inputArea.getText();
		click(closeButton(d));
		waitUntil(() -> !d.isShowing(), "the mode dialog to close");
		// The next text must differ from the one shown before, so a repeated text makes this wait
		// fail.
		waitUntil(() -> !main.inputArea.getText().isEmpty() && !main.inputArea.getText().equals(before), "the next text");
		TestStart.waitReady(main);
		return main.inputArea.getText();
	}

	/** Picks the file with the path field's button and the file chooser, as a user does. */
	static void chooseFile(ModeSettingsDialog d, File f) throws Exception {
		SlidingPanel path = find(d, SlidingPanel.class, p -> true);
		click(path.getButton());
		waitUntil(() -> find(JFileChooser.class, c -> true) != null, "the file chooser");
		JFileChooser chooser = find(JFileChooser.class, c -> true);
		onEdt(() -> {
			chooser.setSelectedFile(f);
			chooser.approveSelection();
		});
		waitUntil(() -> !chooser.isShowing(), "the file chooser to close");
		// A pass through the event thread lets whatever the chooser's approval queued be handled
		// before the caller reads the dialog.
		onEdt(() -> { });
	}

	static String words(String s) {
		// Folds runs of whitespace into single spaces, so texts compare equal whatever their line
		// wrapping.
		return s.replaceAll("\\s+", " ").trim();
	}

	static File ownFile(String name, String content) throws Exception {
		File f = dir.resolve(name).toFile();
		Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
		return f;
	}

	static final String STORY = "Жили у бабуси два весёлых гуся. Один серый, другой белый, два весёлых гуся. "
			+ "Мыли гуси лапки в луже у канавки. Вот кричит бабуся: ой, пропали гуси! ";

	@Test
	void eachModeGivesATextFromItsSourceWithItsLength() throws Exception {
		// words made of the first level's letters, so mode 0 finds a word for each of them
		String level = MainWindow.getLevel(1);
		List<String> vocabulary = new ArrayList<>();
		// Takes three-letter slices every two letters, plus their reversals. A level "abcdef"
		// gives abc, cde and ef, and also cba, edc and fe, so every letter of the level appears in
		// some word.
		for (int i = 0; i < level.length(); i += 2) {
			String w = level.substring(i, Math.min(i + 3, level.length()));
			vocabulary.add(w);
			vocabulary.add(new StringBuilder(w).reverse().toString());
		}
		File vcbl = ownFile("own.vcbl", String.join("\n", vocabulary) + "\n");
		File txt = ownFile("own.txt", STORY + STORY + STORY);

		for (int mode = 0; mode < 4; mode++) {
			ModeSettingsDialog d = openModes();
			selectMode(d, mode);
			chooseFile(d, mode < 2 ? vcbl : txt);
			// The length combo is the one whose first item is 100; index 1 must set 200 characters
			// for the mode.
			JComboBox count = find(d, JComboBox.class, c -> "100".equals(c.getItemAt(0)));
			onEdt(() -> count.setSelectedIndex(1));
			assertEquals(200, MainWindow.settings.getCharCount(mode));
			String next = closeForNextText(d);

			if (mode < 2) {
				// Drops everything but letters and spaces, then requires every word except the
				// last to come from the vocabulary.
				String[] w = next.toLowerCase().replaceAll("[^\\p{L} ]", " ").trim().split(" +");
				for (int i = 0; i < w.length - 1; i++) assertTrue(vocabulary.contains(w[i]), mode + ": " + next);
				// The text may run to 201 characters, one over the chosen 200, but must be longer
				// than 150.
				assertTrue(next.trim().length() <= 201 && next.trim().length() > 150, mode + ": " + next);
			} else if (mode == 2) {
				assertTrue((STORY + STORY + STORY).contains(words(next)), next);
				assertTrue(next.trim().length() <= 201 && next.trim().length() > 150, next);
			} else {
				// Mode 3 reads the file in order from its start, so the page must be a prefix of
				// the file's words.
				assertTrue(words(STORY + STORY + STORY).startsWith(words(next)), next);
			}
		}
	}

	@Test
	void eachModeKeepsItsOwnSettings() throws Exception {
		ModeSettingsDialog d = openModes();
		selectMode(d, 1);
		boolean backspace = d.backspaceCheckBox.isSelected();
		boolean punctuation = d.punctuationCheckBox.isSelected();
		click(d.backspaceCheckBox);
		click(d.punctuationCheckBox);
		if (!d.countdownCheckBox.isSelected()) click(d.countdownCheckBox);
		onEdt(() -> d.countdownSpinner.setValue(7));
		// Switching to mode 2 must show that mode's stored values, not the changes just made for
		// mode 1.
		selectMode(d, 2);
		assertEquals(MainWindow.settings.isBackspace(2), d.backspaceCheckBox.isSelected());
		assertNotEquals(7, MainWindow.settings.getCountdown(2));
		selectMode(d, 1);
		assertEquals(!backspace, d.backspaceCheckBox.isSelected());
		assertEquals(!punctuation, d.punctuationCheckBox.isSelected());
		assertEquals(7, d.countdownSpinner.getValue());
		closeForNextText(d);
		// After closing, mode 1's flipped backspace option and its countdown of 7 must reach the
		// main window.
		assertEquals(!backspace, main.backspaceMode);
		assertEquals(Integer.valueOf(7), main.savedCount);

		ModeSettingsDialog again = openModes();
		// Clicking the two boxes again restores mode 1's options, and mode 0 is then chosen for
		// the tests that follow.
		click(again.backspaceCheckBox);
		click(again.punctuationCheckBox);
		selectMode(again, 0);
		closeForNextText(again);
	}

	@AfterEach
	void closeLeftDialogs() throws Exception {
		ModeSettingsDialog d = find(ModeSettingsDialog.class, x -> true);
		if (d != null) click(closeButton(d));
	}

	static ModeSettingsDialog openMode3With(File txt) throws Exception {
		ModeSettingsDialog d = openModes();
		selectMode(d, 3);
		chooseFile(d, txt);
		closeForNextText(d);
		// Closing once loads the file, which makes its position editable; the dialog is then
		// opened again.
		return openModes();
	}

	/** Clicks the reading position and waits for the text with its caret. */
	static JTextArea openPosition(ModeSettingsDialog d) throws Exception {
		clickMouse(d.textTask);
		waitUntil(() -> editor() != null, "the position editor");
		return editor();
	}

	static JTextArea editor() {
		// The position editor is looked for as a text area that is not in the main window.
		return find(JTextArea.class, t -> SwingUtilities.getWindowAncestor(t) != main);
	}

	@Test
	void theReadingPositionChangesTheNextPage() throws Exception {
		ModeSettingsDialog d = openMode3With(ownFile("position.txt", "Позиция. " + STORY + STORY));
		JTextArea text = openPosition(d);
		assertEquals(0, text.getCaretPosition());
		// The caret goes to the offset of the sentence starting "Мыли". Yes must store that offset
		// as the mode 3 pointer for the current layout, and the next page must start there.
		int mark = text.getText().indexOf("Мыли");
		onEdt(() -> text.setCaretPosition(mark));
		click(button(MainWindow.translate("YES")));
		assertEquals(mark, MainWindow.settings.getInt("mode.3.pointer." + MainWindow.getKeyboardId()));
		// The task label must show the stored offset first, followed by " / ".
		assertTrue(d.textTask.getText().startsWith(mark + " / "), d.textTask.getText());
		assertTrue(closeForNextText(d).startsWith("Мыли гуси"));
	}

	@Test
	void cancellingTheReadingPositionKeepsIt() throws Exception {
		ModeSettingsDialog d = openMode3With(ownFile("cancel.txt", "Отмена. " + STORY + STORY));
		int pointer = MainWindow.settings.getInt("mode.3.pointer." + MainWindow.getKeyboardId());
		JTextArea text = openPosition(d);
		onEdt(() -> text.setCaretPosition(text.getText().indexOf("Вот")));
		click(button(MainWindow.translate("CANCEL")));
		waitUntil(() -> !text.isShowing(), "the position editor to close");
		assertEquals(pointer, MainWindow.settings.getInt("mode.3.pointer." + MainWindow.getKeyboardId()));
	}

	@Test
	void anotherFileStartsAtItsBeginning() throws Exception {
		ModeSettingsDialog d = openMode3With(ownFile("first.txt", "Первый файл. " + STORY + STORY));
		JTextArea text = openPosition(d);
		onEdt(() -> text.setCaretPosition(text.getText().indexOf("Мыли")));
		click(button(MainWindow.translate("YES")));
		chooseFile(d, ownFile("second.txt", "Второй файл. " + STORY + STORY));
		// Choosing another file must reset the pointer to 0.
		assertEquals(0, MainWindow.settings.getInt("mode.3.pointer." + MainWindow.getKeyboardId()));
		// the new file is not loaded yet, so its position cannot be edited before its first text
		clickMouse(d.textTask);
		assertNull(editor());
		assertTrue(closeForNextText(d).startsWith("Второй файл."));
	}

	@Test
	void mode3ReadsItsFileToTheEndThenStartsItOver() throws Exception {
		// the last sentence is longer than a page, so its page ends on the file's last character
		String last = "Гуси плыли по реке под высоким мостом и громко гоготали на всю округу пока бабуся искала их у канавки и звала домой.";
		// The file is STORY plus one long last sentence. With 100-character pages and the caret at
		// that sentence, the page must be exactly that sentence, and typing it must wrap the file
		// back to its start.
		ModeSettingsDialog d = openMode3With(ownFile("end.txt", STORY + last));
		JComboBox count = find(d, JComboBox.class, c -> "100".equals(c.getItemAt(0)));
		onEdt(() -> count.setSelectedIndex(0));
		JTextArea text = openPosition(d);
		onEdt(() -> text.setCaretPosition(text.getText().indexOf("Гуси плыли")));
		click(button(MainWindow.translate("YES")));
		assertEquals(last, words(closeForNextText(d)));
		TestStart.typeShownText(main);
		assertTrue(TestStart.shownText(main).startsWith("Жили"), TestStart.shownText(main));

		// a file with no sentence end is one page
		String plain = (STORY + STORY).replaceAll("[.,:!]", "");
		ModeSettingsDialog third = openModes();
		chooseFile(third, ownFile("plain.txt", plain));
		assertEquals(words(plain), words(closeForNextText(third)));
	}

	@Test
	void aWordLongerThanALineWrapsAtTheColumnWidthAndIsTyped() throws Exception {
		assertTrue(MainWindow.settings.getBoolean("wordWrap"));
		// A 130-letter word plus a full stop is longer than a line; it must still arrive whole
		// after wrapping at the column width.
		String word = "абвгдежзийклмнопрстуфхцчшщыэюя".repeat(5).substring(0, 130) + ".";
		ModeSettingsDialog d = openModes();
		selectMode(d, 3);
		chooseFile(d, ownFile("word.txt", word));
		assertEquals(word, words(closeForNextText(d)));
		int before = TestStart.statLines().size();
		TestStart.typeShownText(main);
		// Typing it to the end must add exactly one stat line, which shows the text was completed.
		assertEquals(before + 1, TestStart.statLines().size());
	}
}
