/*
 * Drives the shared main window by dispatching key events on the event thread, and checks the
 * session's counters, the highlighted character and the stat line that each finished text appends.
 * Each typing test first picks its mode and Backspace setting through TestStart.chooseMode. The
 * type helper looks up, for each character, the key code that gives it in the loaded layout, and
 * press dispatches it. nextText then waits for the session to be replaced and splits the newest
 * stat line into its three parts. Two tests need no typing: one drives a TextBuffer alone, the
 * other a KeyboardPanel built from a one-key layout file.
 */
package sim;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.swing.text.Highlighter;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Typing texts in the main window, key by key, as a user does. */
class TypingTest {

	/**
	 * Started once by start, shared by every test, and put back into mode 0 by restore.
	 */
	private static MainWindow w;

	@BeforeAll
	static void start() {
		w = TestStart.start();
	}

	/** Leaves mode 0 without Backspace and a fresh text, as the program starts. */
	@AfterAll
	static void restore() {
		TestStart.chooseMode(w, "mode_learn_1", false, null);
	}

	@Test
	void aTextTypedToItsEndAddsItsStatLineAndTheNextTextComes() throws Exception {
		TestStart.chooseMode(w, "mode_learn_1", false, null);
		TextBuffer first = w.session;
		String text = first.getOriginalText();
		// Counted before typing, so nextText can check that exactly one line was added.
		int lines = TestStart.statLines().size();

		type(text);
		String[] line = nextText(first, lines);

		// As the asserts read them, head[3] is the time in tenths, head[4] the text length,
		// head[5] the wrong keys, head[6] the error percentage and head[8] the cpm.
		String[] head = line[0].split(" ");
		assertEquals("0", head[0]);
		assertEquals(String.valueOf(text.length()), head[4]);
		assertEquals("0", head[5]);
		assertSpeed(text.length(), head);
		// The third part keeps the text with each line break written as a pilcrow.
		assertEquals(text.replace('\n', '\u00b6'), line[2]);
		assertTrue(w.session.getOriginalText().length() > 0);
	}

	@Test
	void wrongKeysAreCountedAndTheSpeedComesFromTheRightOnes() throws Exception {
		TestStart.chooseMode(w, "mode_learn_1", false, null);
		TextBuffer first = w.session;
		String text = first.getOriginalText();
		int lines = TestStart.statLines().size();

		type(text.substring(0, 5));
		// wrongFor returns a key other than the expected one, so both presses below count as
		// errors.
		char wrong = wrongFor(text.charAt(5));
		type(String.valueOf(wrong));
		type(String.valueOf(wrong));
		// Without Backspace, wrong keys are counted but the cursor stays on the expected
		// character, here 5.
		assertEquals(2, w.session.getErrorCount());
		assertEquals(5, w.session.getCursor());
		type(text.substring(5));
		String[] line = nextText(first, lines);

		String[] head = line[0].split(" ");
		assertEquals("2", head[5]);
		// Percentage is 100 times the errors over all keys: for a 48-character text, 2 wrong keys
		// give 200 / 50 = 4.00. formatDecimal may write a comma, while the line uses a dot.
		assertEquals(UiHelper.formatDecimal(200.0 / (text.length() + 2), 2).replace(',', '.'), head[6]);
		// Speed is still checked against the right keys only, so wrong keys never raise it.
		assertSpeed(text.length(), head);
		// A wrong run appears as the typed keys between © and ®, followed by the expected
		// character and ¤.
		assertTrue(line[2].contains("\u00a9" + wrong + wrong + "\u00ae" + text.charAt(5) + "\u00a4"), line[2]);
	}

	@Test
	void backspaceTakesBackAWrongKeyAndTheTextStillFinishes() throws Exception {
		// true turns Backspace on.
		TestStart.chooseMode(w, "mode_learn_1", true, null);
		TextBuffer first = w.session;
		String text = first.getOriginalText();
		int lines = TestStart.statLines().size();

		type(text.substring(0, 3));
		char wrong = wrongFor(text.charAt(3));
		type(String.valueOf(wrong));
		assertEquals(text.substring(0, 3) + wrong, TestStart.onEdt(() -> w.typedArea.getText()));
		assertFalse(w.session.isCorrect());
		// Backspace removes the wrong character and makes the session correct again, but the error
		// stays counted, as head[5] shows below.
		press(KeyEvent.VK_BACK_SPACE, '\b', false);
		assertEquals(text.substring(0, 3), TestStart.onEdt(() -> w.typedArea.getText()));
		assertTrue(w.session.isCorrect());
		type(text.substring(3));
		String[] line = nextText(first, lines);

		String[] head = line[0].split(" ");
		assertEquals("1", head[5]);
		assertSpeed(text.length(), head);
		assertTrue(line[2].contains("\u00a9" + wrong + "\u00ae" + text.charAt(3) + "\u00a4"), line[2]);
	}

	@Test
	void afterALineBreakTheExpectedCharacterAndTheCursorStayInStep() throws Exception {
		// A page of 400 characters is asked for, so that the text holds a line break.
		TestStart.chooseMode(w, "mode_easy_2", true, "400");
		String text = w.session.getOriginalText();
		int br = text.indexOf('\n');
		assertTrue(br > 0, "a page of 400 characters spans two paragraphs");

		// Types two characters past the break, so any drift that the break causes between cursor
		// and highlight would show.
		type(text.substring(0, br + 3));
		assertEquals(0, w.session.getErrorCount());
		assertEquals(br + 3, w.session.getCursor());
		// The last highlight in the input area marks the character expected next.
		char highlighted = TestStart.onEdt(() -> {
			Highlighter.Highlight[] h = w.inputArea.getHighlighter().getHighlights();
			return w.inputArea.getText().charAt(h[h.length - 1].getStartOffset());
		});
		assertEquals(text.charAt(br + 3), highlighted);
	}

	@Test
	void backspaceOverALineBreakStepsBackToThePilcrow() {
		// acceptChar followed by toOutput stands for a right key; addWrongChar followed by
		// toOutput stands for a wrong one. getTypedText keeps only the right ones.
		TextBuffer b = new TextBuffer("ab\ncd", false);
		b.acceptChar();
		b.toOutput('a');
		b.acceptChar();
		b.toOutput('b');
		b.addWrongChar('x');
		b.toOutput('x');
		assertEquals(3, b.getCursor());
		assertEquals(4, b.getHighlightCursor());
		assertEquals("ab", b.getTypedText());
		assertTrue(b.isCorrect());
		b.acceptChar();
		b.toOutput('\n');
		assertEquals(3, b.getCursor());
		assertEquals('c', b.getMarkedText().charAt(b.getHighlightCursor()));
		assertEquals(4, b.getCaretIndex());
		assertEquals("ab", b.getTypedText());
		assertEquals(2, b.getCursor());
		assertEquals(2, b.getHighlightCursor());
		assertEquals(2, b.getCaretIndex());
	}

	@Test
	void eitherShiftAndAltGrPickTheLayersOfTheLayout() throws Exception {
		// One key, code 81 (VK_Q), with its plain, Shift, AltGr and Shift+AltGr values.
		File xml = File.createTempFile("layout", ".xml");
		xml.deleteOnExit();
		Files.write(xml.toPath(), ("<keyboard><common iso639='de' iso3166='DE' variant='t' width='47' height='47'"
				+ " location='1' fontStyle='0' fontSize='12' posX='5' posY='5' underline='0'/><row1>"
				+ "<key code='81' finger='L5' value='q' shiftValue='Q' alt_value='@' alt_shiftValue='\u03a9' labels='4'/>"
				+ "</row1></keyboard>").getBytes(StandardCharsets.UTF_8));
		KeyboardPanel k = TestStart.onEdt(() -> new KeyboardPanel(xml.toURI().toString(), 1.0f));
		// The first or the third flag gives the Shift layer and the last flag gives AltGr; the
		// third and last flags together give Shift+AltGr.
		assertEquals(Character.valueOf('q'), k.getCharFor(81, false, false, false, false));
		assertEquals(Character.valueOf('Q'), k.getCharFor(81, true, false, false, false));
		assertEquals(Character.valueOf('Q'), k.getCharFor(81, false, false, true, false));
		assertEquals(Character.valueOf('@'), k.getCharFor(81, false, false, false, true));
		assertEquals(Character.valueOf('\u03a9'), k.getCharFor(81, false, false, true, true));
		// The AltGr key itself gives no character.
		assertNull(k.getCharFor(KeyEvent.VK_ALT_GRAPH, false, false, false, false));
	}

	/** Waits for the stat line the finished text added and for the next text; returns the line's three parts. */
	private static String[] nextText(TextBuffer finished, int linesBefore) {
		// Waits up to 30 s for the window to replace the finished buffer with the next text's
		// buffer, then for waitReady, before it reads the lines.
		TestStart.waitFor(() -> w.session != finished ? Boolean.TRUE : null, 30000);
		TestStart.waitReady(w);
		List<String> lines = TestStart.statLines();
		assertEquals(linesBefore + 1, lines.size());
		// Parts are separated by ¤¤; the limit of -1 keeps empty trailing parts, so the indexes
		// still hold.
		return lines.get(lines.size() - 1).split("\u00a4\u00a4", -1);
	}

	/** cpm is the right keys over the time in ms; the line keeps the time in whole tenths. */
	private static void assertSpeed(int rightKeys, String[] head) {
		// A true time of t ms lies in [tenths·100, (tenths+1)·100), so keys·60000/t lies between
		// keys·600/(tenths+1) and keys·600/tenths. For example, 50 keys in 100 tenths must give
		// 297 to 300 cpm.
		int tenths = Integer.parseInt(head[3]);
		int cpm = Integer.parseInt(head[8]);
		assertTrue(cpm >= Math.floor(rightKeys * 600.0 / (tenths + 1)) && cpm <= Math.ceil(rightKeys * 600.0 / tenths),
				cpm + " cpm for " + rightKeys + " keys in " + tenths + " tenths");
	}

	/** A letter of the layout's first letter row other than c. */
	private static char wrongFor(char c) {
		// VK_Q gives the first letter of the layout's top letter row; VK_W is used when that
		// letter is the expected one.
		char q = MainWindow.keyboard.getCharFor(KeyEvent.VK_Q, false, false, false, false);
		return q != c ? q : MainWindow.keyboard.getCharFor(KeyEvent.VK_W, false, false, false, false);
	}

	/** Types each character with the key that gives it in the loaded layout (left Shift for the upper layer). */
	private static void type(String text) throws InterruptedException {
		for (char c : text.toCharArray()) {
			// Enter types a line break. Otherwise -1 marks the key as not yet found, and the scan
			// below stops once a code is found.
			int code = c == '\n' ? KeyEvent.VK_ENTER : -1;
			boolean shift = false;
			// For each code from 0 to 555, the plain layer is tried before the Shift layer.
			for (int k = 0; code < 0 && k < 556; k++) {
				if (Character.valueOf(c).equals(MainWindow.keyboard.getCharFor(k, false, false, false, false))) {
					code = k;
				} else if (Character.valueOf(c).equals(MainWindow.keyboard.getCharFor(k, false, false, true, false))) {
					code = k;
					shift = true;
				}
			}
			assertTrue(code >= 0, "no key gives " + c);
			press(code, c, shift);
			Thread.sleep(4);
		}
	}

	private static void press(int code, char c, boolean shift) {
		// All events go in one event-thread task, so nothing else runs between the Shift press,
		// the key and the Shift release.
		TestStart.onEdt(() -> {
			long now = System.currentTimeMillis();
			int mods = shift ? KeyEvent.SHIFT_DOWN_MASK : 0;
			if (shift) {
				// Left Shift goes down first with SHIFT_DOWN_MASK and comes up last with no
				// modifiers, so the key arrives while Shift is held.
				w.dispatchEvent(new KeyEvent(w, KeyEvent.KEY_PRESSED, now, mods, KeyEvent.VK_SHIFT, KeyEvent.CHAR_UNDEFINED, KeyEvent.KEY_LOCATION_LEFT));
			}
			w.dispatchEvent(new KeyEvent(w, KeyEvent.KEY_PRESSED, now, mods, code, c, KeyEvent.KEY_LOCATION_STANDARD));
			w.dispatchEvent(new KeyEvent(w, KeyEvent.KEY_RELEASED, now, mods, code, c, KeyEvent.KEY_LOCATION_STANDARD));
			if (shift) {
				w.dispatchEvent(new KeyEvent(w, KeyEvent.KEY_RELEASED, now, 0, KeyEvent.VK_SHIFT, KeyEvent.CHAR_UNDEFINED, KeyEvent.KEY_LOCATION_LEFT));
			}
		});
	}
}
