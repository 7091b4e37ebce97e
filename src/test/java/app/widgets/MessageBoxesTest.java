/*
 * Opens each message box on the EDT through a CompletableFuture, so the modal box can block there
 * while the test thread drives it with clicks and synthetic key events. waitForWindow finds the
 * box by keyboard focus among windows that were not open before open was called, and get reads
 * what the box returned, with a timeout. Each case opens a fresh box, so the order of calls is
 * always open, waitForWindow, then a click or key, then get.
 */
package app.widgets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static sim.TestStart.click;
import static sim.TestStart.find;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import sim.MainWindow;
import sim.ResourceLoader;

/**
 * Opens each box as the program does, drives it with clicks and keys, and checks what it returns.
 */
class MessageBoxesTest {

	/**
	 * Runs once before any box, so translate has a language to look up button texts in.
	 */
	@BeforeAll
	static void loadTranslations() throws Exception {
		// MainWindow.main loads the default language before it shows any box.
		Field f = MainWindow.class.getDeclaredField("translations");
		f.setAccessible(true);
		// Loads the default language only when translations is still null, keeping one that
		// another test in the same run already set.
		if (f.get(null) == null)
			f.set(null, ResourceLoader.loadLanguage(ResourceLoader.getDefaultLanguage()));
	}

	@Test
	void choiceReturnsTheOptionPickedOrNullOnEscape() throws Exception {
		CompletableFuture<String> r = open(() -> MessageDialogs.showSelect(null, "Mode?", "single", "multi", 0, 2, null, null));
		Window w = waitForWindow(r);
		// Enter with nothing changed confirms the preselected first option, for which the box
		// returns "true".
		pressOnFocused(w, KeyEvent.VK_ENTER);
		assertEquals("true", get(r));

		r = open(() -> MessageDialogs.showSelect(null, "Mode?", "single", "multi", 0, 2, null, null));
		w = waitForWindow(r);
		// Picking the second option and pressing OK returns "false".
		click(find(w, AbstractButton.class, b -> "multi".equals(b.getText())));
		click(button(w, "OK"));
		assertEquals("false", get(r));

		r = open(() -> MessageDialogs.showSelect(null, "Mode?", "single", "multi", 0, 2, null, null));
		pressOnFocused(waitForWindow(r), KeyEvent.VK_ESCAPE);
		assertNull(get(r));
	}

	@Test
	void inputReturnsTheTypedTextOrNullOnCancel() throws Exception {
		CompletableFuture<String> r = open(() -> MessageDialogs.showInput(null, "Name?", 0, null, null, null, "user", null));
		Window w = waitForWindow(r);
		JTextField field = find(w, JTextField.class, c -> true);
		// replaceSelection inserts the text as typing would, replacing any selected default.
		SwingUtilities.invokeAndWait(() -> field.replaceSelection("Ann"));
		pressOnFocused(w, KeyEvent.VK_ENTER);
		assertEquals("Ann", get(r));

		r = open(() -> MessageDialogs.showInput(null, "Name?", 0, null, null, null, "user", null));
		// Cancel and Escape both give null instead of the default "user".
		click(button(waitForWindow(r), "CANCEL"));
		assertNull(get(r));

		r = open(() -> MessageDialogs.showInput(null, "Name?", 0, null, null, null, "user", null));
		pressOnFocused(waitForWindow(r), KeyEvent.VK_ESCAPE);
		assertNull(get(r));
	}

	@Test
	void inputReadsAComboBelow21ChoicesAndAListFrom21() throws Exception {
		String[] few = { "a", "b", "c" };
		CompletableFuture<String> r = open(() -> MessageDialogs.showInput(null, "Pick", 0, null, null, few, "a", null));
		Window w = waitForWindow(r);
		// With three choices the box shows a combo box; selecting index 2 and pressing YES returns
		// "c".
		JComboBox<?> combo = find(w, JComboBox.class, c -> true);
		SwingUtilities.invokeAndWait(() -> combo.setSelectedIndex(2));
		click(button(w, "YES"));
		assertEquals("c", get(r));

		// 21 choices is the point where the box uses a list instead of a combo box.
		String[] many = new String[21];
		Arrays.setAll(many, i -> "name" + i);
		r = open(() -> MessageDialogs.showInput(null, "Pick", 0, null, null, many, "name0", null));
		w = waitForWindow(r);
		JList<?> list = find(w, JList.class, c -> true);
		SwingUtilities.invokeAndWait(() -> list.setSelectedIndex(20));
		pressOnFocused(w, KeyEvent.VK_ENTER);
		assertEquals("name20", get(r));
	}

	@Test
	void confirmReturnsYesNoOrCancel() throws Exception {
		// Each case opens a new box, since every box returns one value and then closes.
		CompletableFuture<Integer> r = open(() -> MessageDialogs.showConfirm(null, "Exit?", 2, null, null));
		click(button(waitForWindow(r), "YES"));
		assertEquals(JOptionPane.YES_OPTION, get(r));

		r = open(() -> MessageDialogs.showConfirm(null, "Exit?", 2, null, null));
		click(button(waitForWindow(r), "NO"));
		assertEquals(JOptionPane.NO_OPTION, get(r));

		// The right arrow moves from YES to NO, Enter presses it.
		r = open(() -> MessageDialogs.showConfirm(null, "Exit?", 2, null, null));
		Window w = waitForWindow(r);
		pressOnFocused(w, KeyEvent.VK_RIGHT);
		pressOnFocused(w, KeyEvent.VK_ENTER);
		assertEquals(JOptionPane.NO_OPTION, get(r));

		r = open(() -> MessageDialogs.showConfirm(null, "Exit?", 2, null, null));
		// Escape gives CANCEL_OPTION, not NO_OPTION.
		pressOnFocused(waitForWindow(r), KeyEvent.VK_ESCAPE);
		assertEquals(JOptionPane.CANCEL_OPTION, get(r));
	}

	@Test
	void messageClosesOnOkAndOnEnter() throws Exception {
		// showMessage returns nothing, so the callable returns true once the box has closed.
		CompletableFuture<Boolean> r = open(() -> { MessageDialogs.showMessage(null, "Error", 1); return true; });
		click(button(waitForWindow(r), "OK"));
		assertTrue(get(r));

		r = open(() -> { MessageDialogs.showMessage(null, "Done", 3); return true; });
		pressOnFocused(waitForWindow(r), KeyEvent.VK_ENTER);
		assertTrue(get(r));
	}

	@Test
	void pointerDialogReturnsTheNewCaretOnYesAndTheOldOneOtherwise() throws Exception {
		String text = "Съешь же ещё этих мягких французских булок";
		CompletableFuture<Integer> r = open(() -> MessageDialog.showDialog(null, "Pointer", text, 2, 5, null));
		Window w = waitForWindow(r);
		JTextArea area = find(w, JTextArea.class, c -> true);
		// The caret is moved on the EDT before YES, so the box returns the new position 12 instead
		// of the initial 5.
		SwingUtilities.invokeAndWait(() -> area.setCaretPosition(12));
		click(button(w, "YES"));
		assertEquals(12, get(r));

		r = open(() -> MessageDialog.showDialog(null, "Pointer", text, 2, 5, null));
		w = waitForWindow(r);
		JTextArea area2 = find(w, JTextArea.class, c -> true);
		SwingUtilities.invokeAndWait(() -> area2.setCaretPosition(20));
		// Enter accepts the same way YES does, returning the moved caret 20.
		pressOnFocused(w, KeyEvent.VK_ENTER);
		assertEquals(20, get(r));

		r = open(() -> MessageDialog.showDialog(null, "Pointer", text, 2, 5, null));
		w = waitForWindow(r);
		JTextArea area3 = find(w, JTextArea.class, c -> true);
		SwingUtilities.invokeAndWait(() -> area3.setCaretPosition(30));
		// Cancel discards the move to 30 and returns the initial caret 5, as Escape does below.
		click(button(w, "CANCEL"));
		assertEquals(5, get(r));

		r = open(() -> MessageDialog.showDialog(null, "Pointer", text, 2, 5, null));
		pressOnFocused(waitForWindow(r), KeyEvent.VK_ESCAPE);
		assertEquals(5, get(r));
	}

	// --- driving helpers ---

	/** Windows open before the box, so that only the box itself is driven. */
	private static List<Window> before;

	/**
	 * Records the windows already open so waitForWindow ignores them. The box runs through
	 * invokeLater because it is modal and would block the test thread otherwise.
	 */
	private static <T> CompletableFuture<T> open(Callable<T> box) {
		before = Arrays.asList(Window.getWindows());
		CompletableFuture<T> result = new CompletableFuture<T>();
		SwingUtilities.invokeLater(() -> {
			try {
				// A result or an exception from the box completes the future, so get either
				// returns the value or rethrows the failure.
				result.complete(box.call());
			} catch (Throwable t) {
				result.completeExceptionally(t);
			}
		});
		return result;
	}

	private static <T> T get(CompletableFuture<T> r) throws Exception {
		// A box that never closes fails the test after 10 seconds instead of hanging it.
		return r.get(10, TimeUnit.SECONDS);
	}

	/** Waits until a box shows and one of its parts has the keyboard focus. */
	private static Window waitForWindow(CompletableFuture<?> box) throws Exception {
		// Polls every 50 ms for up to 10 seconds.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			// A future that is already done means the box returned before it could be driven; its
			// value is put in the failure message.
			if (box.isDone())
				throw new AssertionError("the box closed at once: " + box.get());
			Component[] focus = new Component[1];
			// The focus owner is read on the EDT, where Swing focus state is kept.
			SwingUtilities.invokeAndWait(() -> focus[0] = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner());
			if (focus[0] != null) {
				Window w = SwingUtilities.getWindowAncestor(focus[0]);
				// Only a showing window that was not open before open was called counts as the
				// box.
				if (w != null && w.isShowing() && !before.contains(w))
					return w;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no box got the focus");
	}

	/** A key typed by the user goes to the focus owner. */
	private static void pressOnFocused(Window w, int key) throws Exception {
		// Press and release go to whatever has the focus, as a real key would, after checking that
		// the focus is inside the box.
		SwingUtilities.invokeAndWait(() -> {
			Component c = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
			assertTrue(c != null && SwingUtilities.getWindowAncestor(c) == w, "focus is not in the box");
			c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, key, KeyEvent.CHAR_UNDEFINED));
			c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, key, KeyEvent.CHAR_UNDEFINED));
		});
		// The short pause lets the box handle the key before the test reads its result or sends
		// the next key.
		Thread.sleep(100);
	}

	private static AbstractButton button(Window w, String key) {
		// Buttons are matched by their translated text, so the key must be one the loaded language
		// defines.
		String text = MainWindow.translate(key);
		return find(w, AbstractButton.class, b -> text.equals(b.getText()));
	}
}
