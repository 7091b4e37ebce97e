package sim;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Starts the program for the tests as a user does on a fresh user.home: single-user mode, a user
 * name, the licence accepted with its Accept button, the help page that follows closed. The
 * program keeps static state, so it is started once per JVM and every test class shares the
 * window. A tray program (trayer), when installed, is started first so the tray icon exists. The
 * update check at start-up is sent through a closed local port unless a proxy is already set.
 */
public final class TestStart {
	static final String USER = "tester";

	private static MainWindow window;

	private static boolean trayStarted;

	public static synchronized MainWindow start() {
		if (window == null) {
			startTray();
			// a second start in the same JVM would meet the program's own lock and end the JVM
			boolean started = MainWindow.getAppDataPath() != null;
			if (!started) {
				// a fresh data folder for each run; a child JVM gets its own through spawn
				if (!Boolean.getBoolean("test.child")) {
					try {
						System.setProperty("user.home", java.nio.file.Files.createTempDirectory("home").toString());
					} catch (java.io.IOException e) {
						throw new IllegalStateException(e);
					}
				}
				if (System.getProperty("http.proxyHost") == null) {
					System.setProperty("http.proxyHost", "127.0.0.1");
					System.setProperty("http.proxyPort", "9");
				}
				Thread main = new Thread(() -> MainWindow.main(new String[0]), "program-main");
				main.setDaemon(true);
				main.start();
				firstStart(USER);
			}
			window = waitFor(() -> MainWindow.instance, 60000);
			Window help = started ? find(HelpWindow.class, w -> true) : waitFor(() -> find(HelpWindow.class, w -> true), 30000);
			if (help != null) {
				onEdt(() -> help.dispatchEvent(new WindowEvent(help, WindowEvent.WINDOW_CLOSING)));
			}
			waitReady(window);
		}
		return window;
	}

	/** Answers the first-start boxes: single-user mode, then the name, then the licence. */
	static void firstStart(String user) {
		JRadioButton single = waitFor(() -> find(JRadioButton.class,
				b -> b.getText().equals(MainWindow.translate("SINGLE_USER_MODE"))), 60000);
		click(single);
		click(button(MainWindow.translate("OK")));
		JTextField name = waitFor(() -> find(JTextField.class, f -> true), 30000);
		onEdt(() -> name.setText(user));
		click(button(MainWindow.translate("YES")));
		click(button(MainWindow.translate("lic_ACCEPT")));
	}

	/** Waits until a new text is shown and the window takes keys again. */
	public static void waitReady(MainWindow w) {
		waitFor(() -> onEdt(() -> w.getKeyListeners().length > 0 && !w.generating && w.session != null
				&& w.cursorOffsets != null) ? Boolean.TRUE : null, 30000);
	}

	/** Starts the tray program, where installed, so the program finds a system tray. */
	static void startTray() {
		if (trayStarted || Boolean.getBoolean("test.child") || !new File("/usr/bin/trayer").canExecute()) {
			return;
		}
		trayStarted = true;
		try {
			Process tray = new ProcessBuilder("trayer").redirectErrorStream(true)
					.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
			Runtime.getRuntime().addShutdownHook(new Thread(tray::destroy));
			Thread.sleep(1500);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The first showing button with this text, waited for. */
	public static AbstractButton button(String text) {
		return waitFor(() -> find(AbstractButton.class, b -> text.equals(b.getText())), 30000);
	}

	/** Clicks later on the event thread, as the click may open a modal dialog, then lets the event thread finish. */
	public static void click(AbstractButton b) {
		SwingUtilities.invokeLater(b::doClick);
		idle();
	}

	/** The message whose label contains the text, waited for. */
	public static JLabel message(String text) {
		return waitFor(() -> find(JLabel.class, l -> String.valueOf(l.getText()).contains(text)), 30000);
	}

	/** Sends a key press and release to the component, then lets the event thread finish. */
	public static void key(Component c, int keyCode, int modifiers) {
		key(c, keyCode, modifiers, KeyEvent.CHAR_UNDEFINED);
	}

	public static void key(Component c, int keyCode, int modifiers, char ch) {
		SwingUtilities.invokeLater(() -> {
			long now = System.currentTimeMillis();
			c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, now, modifiers, keyCode, ch));
			c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_RELEASED, now, modifiers, keyCode, ch));
		});
		idle();
	}

	/** Returns once the event thread has handled everything queued so far. */
	public static void idle() {
		onEdt(() -> null);
	}

	public static <T> T onEdt(Callable<T> task) {
		Object[] result = new Object[1];
		try {
			Runnable r = () -> {
				try {
					result[0] = task.call();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			};
			if (SwingUtilities.isEventDispatchThread()) {
				r.run();
			} else {
				SwingUtilities.invokeAndWait(r);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		@SuppressWarnings("unchecked")
		T t = (T) result[0];
		return t;
	}

	public static void onEdt(Runnable task) {
		onEdt(() -> {
			task.run();
			return null;
		});
	}

	/** The first showing component of the type that passes the test, in any window, or null. */
	public static <T extends Component> T find(Class<T> type, Predicate<T> test) {
		return onEdt(() -> {
			for (Window w : Window.getWindows()) {
				T found = w.isShowing() ? find(w, type, test) : null;
				if (found != null) {
					return found;
				}
			}
			return null;
		});
	}

	/** The first showing component of the type that passes the test, in root and below, or null. */
	public static <T extends Component> T find(Component root, Class<T> type, Predicate<T> test) {
		List<T> found = all(root, type, c -> c.isShowing() && test.test(c));
		return found.isEmpty() ? null : found.get(0);
	}

	/** Every component of the type that passes the test, in root and below, shown or not. */
	public static <T extends Component> List<T> all(Component root, Class<T> type, Predicate<T> test) {
		return onEdt(() -> {
			List<T> found = new ArrayList<>();
			collect(root, type, test, found);
			return found;
		});
	}

	private static <T extends Component> void collect(Component c, Class<T> type, Predicate<T> test, List<T> found) {
		if (type.isInstance(c) && test.test(type.cast(c))) {
			found.add(type.cast(c));
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				collect(child, type, test, found);
			}
		}
	}

	/** Polls until the supplier gives a non-null value. */
	public static <T> T waitFor(Supplier<T> s, long timeoutMillis) {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (true) {
			T value;
			try {
				value = s.get();
			} catch (RuntimeException e) {
				value = null;
			}
			if (value != null) {
				return value;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Starts a child JVM on the program's and the tests' classes with the given user.home and its
	 * output in log, for what ends the program (exit, the second-copy lock).
	 */
	public static Process spawn(Class<?> main, File home, File log) throws Exception {
		return spawn(main, home, log, null);
	}

	/** The same on another X display, when display is not null. */
	public static Process spawn(Class<?> main, File home, File log, String display) throws Exception {
		String cp = new File(MainWindow.class.getProtectionDomain().getCodeSource().getLocation().toURI())
				+ File.pathSeparator
				+ new File(TestStart.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		ProcessBuilder pb = new ProcessBuilder(java, "--add-exports", "java.desktop/sun.awt=ALL-UNNAMED",
				"-Duser.home=" + home, "-Dtest.child=true", "-cp", cp, main.getName());
		if (display != null) {
			pb.environment().put("DISPLAY", display);
		}
		return pb.redirectErrorStream(true).redirectOutput(log).start();
	}

	/** Waits for a spawned child JVM to end and returns its output; fails with the output if it does not end in time. */
	public static String output(Process p, File log, long seconds) throws Exception {
		boolean ended = p.waitFor(seconds, TimeUnit.SECONDS);
		p.destroyForcibly();
		String out = Files.readString(log.toPath());
		if (!ended) {
			throw new AssertionError("the child did not end: " + out);
		}
		return out;
	}

	/** The text shown to type. */
	public static String shownText(MainWindow w) {
		return onEdt(() -> w.session.getOriginalText());
	}

	/**
	 * Types the shown text to its end, keys 50 ms apart (a speed a person reaches: the program takes
	 * no minimum speed of 2000 characters a minute or more), and waits for the next text; returns the
	 * text typed.
	 */
	public static String typeShownText(MainWindow w) throws InterruptedException {
		String text = shownText(w);
		for (char c : text.toCharArray()) {
			Thread.sleep(50);
			key(w, KeyEvent.VK_UNDEFINED, 0, c);
		}
		waitFor(() -> onEdt(() -> w.session.getOriginalText() != text) ? Boolean.TRUE : null, 30000);
		waitReady(w);
		return text;
	}

	/** Opens the mode dialog with F3, picks the mode and its settings and closes it; waits for the new text. */
	public static void chooseMode(MainWindow w, String modeKey, boolean backspace, String chars) {
		TextBuffer before = w.session;
		key(w, KeyEvent.VK_F3, 0);
		ShadedToggleButton tab = waitFor(() -> find(ShadedToggleButton.class,
				b -> b.getText().equals("<html>" + MainWindow.translate(modeKey))), 10000);
		onEdt(() -> tab.doClick());
		JCheckBox box = waitFor(() -> find(JCheckBox.class, b -> "Backspace".equals(b.getText())), 10000);
		if (onEdt(box::isSelected) != backspace) {
			onEdt(() -> box.doClick());
		}
		if (chars != null) {
			JComboBox<?> combo = waitFor(() -> find(JComboBox.class, c -> {
				for (int i = 0; i < c.getItemCount(); i++) {
					if (chars.equals(c.getItemAt(i))) {
						return true;
					}
				}
				return false;
			}), 10000);
			onEdt(() -> combo.setSelectedItem(chars));
		}
		click(waitFor(() -> find(TriangleButton.class, b -> true), 10000));
		waitFor(() -> w.session != before ? Boolean.TRUE : null, 30000);
		waitReady(w);
	}

	/** The lines of the statistics file, none when there is no file. */
	public static List<String> statLines() {
		try {
			File f = new File(MainWindow.statsFilePath());
			return f.exists() ? Files.readAllLines(f.toPath(), StandardCharsets.UTF_8) : Collections.<String>emptyList();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
