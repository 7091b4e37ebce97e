package app.stats;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import sim.MainWindow;
import sim.TextBuffer;

/**
 * Starts the program once through sim.TestStart (package-private there, so reached by reflection)
 * and types texts into the main window as a user does.
 */
final class StatsTestSupport {

	static MainWindow start() throws Exception {
		return (MainWindow) testStart("start").invoke(null);
	}

	/** Waits until a new text is shown and the main window takes keys again. */
	static void waitReady(MainWindow w) throws Exception {
		testStart("waitReady", MainWindow.class).invoke(null, w);
	}

	private static Method testStart(String name, Class<?>... types) throws Exception {
		Method m = Class.forName("sim.TestStart").getDeclaredMethod(name, types);
		m.setAccessible(true);
		return m;
	}

	/**
	 * Picks mode 0 without Backspace in the mode dialog (F3), as the program starts, so texts typed
	 * key by key finish whatever mode earlier tests left.
	 */
	static void modeZero(MainWindow w) throws Exception {
		TextBuffer before = onEdt(() -> session(w));
		SwingUtilities.invokeLater(() -> w.dispatchEvent(new KeyEvent(w, KeyEvent.KEY_PRESSED,
				System.currentTimeMillis(), 0, KeyEvent.VK_F3, KeyEvent.CHAR_UNDEFINED))); // a modal dialog opens
		String mode = "<html>" + MainWindow.translate("mode_learn_1");
		AbstractButton tab = waitFor(() -> find(AbstractButton.class, b -> mode.equals(b.getText())), 10000);
		onEdt(() -> { tab.doClick(); return null; });
		AbstractButton backspace = waitFor(() -> find(JCheckBox.class, b -> "Backspace".equals(b.getText())), 10000);
		onEdt(() -> { if (backspace.isSelected()) backspace.doClick(); return null; });
		AbstractButton close = find(AbstractButton.class, b -> b.getClass().getSimpleName().equals("TriangleMarker"));
		SwingUtilities.invokeLater(close::doClick);
		waitFor(() -> onEdtQuiet(() -> session(w) != before ? Boolean.TRUE : null), 30000);
		waitReady(w);
	}

	/** The first showing component of the type that passes the test, in any window, or null. */
	static <T extends Component> T find(Class<T> type, Predicate<T> test) {
		return onEdtQuiet(() -> {
			for (Window x : Window.getWindows())
				if (x.isShowing()) {
					T found = find(x, type, test);
					if (found != null)
						return found;
				}
			return null;
		});
	}

	private static <T extends Component> T find(Component c, Class<T> type, Predicate<T> test) {
		if (type.isInstance(c) && c.isShowing() && test.test(type.cast(c)))
			return type.cast(c);
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents()) {
				T found = find(child, type, test);
				if (found != null)
					return found;
			}
		return null;
	}

	static TextBuffer session(MainWindow w) throws Exception {
		Field f = MainWindow.class.getDeclaredField("session");
		f.setAccessible(true);
		return (TextBuffer) f.get(w);
	}

	/**
	 * Types the shown text to the end, with one wrong key before the first character when asked,
	 * and waits for the next text. Keys come 50 ms apart, a speed a person reaches (the program
	 * takes no minimum speed of 2000 characters a minute or more).
	 */
	static String typeText(MainWindow w, boolean oneError) throws Exception {
		String text = onEdt(() -> session(w).getOriginalText());
		if (oneError)
			key(w, KeyEvent.VK_UNDEFINED, text.charAt(0) == 'q' ? 'z' : 'q');
		for (char c : text.toCharArray()) {
			Thread.sleep(50);
			key(w, KeyEvent.VK_UNDEFINED, c);
		}
		waitFor(() -> onEdtQuiet(() -> session(w).getOriginalText() != text ? Boolean.TRUE : null), 30000);
		waitReady(w);
		return text;
	}

	static void key(Component c, int code, char ch) throws Exception {
		onEdt(() -> {
			long now = System.currentTimeMillis();
			c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, now, 0, code, ch));
			c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_RELEASED, now, 0, code, ch));
			return null;
		});
	}

	static <T> T onEdt(Callable<T> task) throws Exception {
		if (SwingUtilities.isEventDispatchThread())
			return task.call();
		Object[] result = new Object[1];
		Exception[] error = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				result[0] = task.call();
			} catch (Exception e) {
				error[0] = e;
			}
		});
		if (error[0] != null)
			throw error[0];
		@SuppressWarnings("unchecked")
		T t = (T) result[0];
		return t;
	}

	static <T> T onEdtQuiet(Callable<T> task) {
		try {
			return onEdt(task);
		} catch (Exception e) {
			return null;
		}
	}

	static <T> T waitFor(Supplier<T> s, long timeoutMillis) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMillis;
		T value;
		while ((value = s.get()) == null) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting");
			Thread.sleep(50);
		}
		return value;
	}
}
