/*
 * Tests the main window's keys, mouse gestures, tray icon and quit question against one MainWindow
 * shared by all tests. For that reason, each test that flips a setting, layout or colour either
 * flips it back or only changes things the later tests do not read. Mouse events carry real screen
 * coordinates taken from the component, and window moves wait for the display before the position
 * is read. Full screen and quitting run in child JVMs: FullScreenChild uses its own Xvfb display
 * with openbox, and QuitChild uses a fresh home folder. The parent reads their printed lines, exit
 * codes and saved files.
 */
package sim;

import static java.awt.event.InputEvent.ALT_DOWN_MASK;
import static java.awt.event.InputEvent.BUTTON1_DOWN_MASK;
import static java.awt.event.InputEvent.CTRL_DOWN_MASK;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;
import static sim.MainWindow.settings;
import static sim.TestStart.button;
import static sim.TestStart.click;
import static sim.TestStart.find;
import static sim.TestStart.idle;
import static sim.TestStart.key;
import static sim.TestStart.onEdt;
import static sim.TestStart.waitFor;
import static sim.TestStart.waitReady;

import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;

import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MainWindowKeysTest {
	static MainWindow w;

	@BeforeAll
	static void start() {
		w = TestStart.start();
	}

	/**
	 * Places the event 5 pixels inside the component plus the offset, in both component and screen
	 * coordinates. For example, dx 30 and dy 20 on a component at screen (100,100) give (35,25)
	 * and (135,125). A release carries no button mask, and only the right button is marked as a
	 * popup trigger.
	 */
	private static MouseEvent event(Component c, int id, int button, int clicks, int dx, int dy) {
		Point p = onEdt(() -> c.getLocationOnScreen());
		int mask = id == MouseEvent.MOUSE_RELEASED ? 0 : InputEvent.getMaskForButton(button);
		return new MouseEvent(c, id, System.currentTimeMillis(), mask, 5 + dx, 5 + dy, p.x + 5 + dx, p.y + 5 + dy,
				clicks, button == MouseEvent.BUTTON3, button);
	}

	private static void mouse(Component c, int id, int button, int clicks, int dx, int dy) {
		MouseEvent e = event(c, id, button, clicks, dx, dy);
		onEdt(() -> c.dispatchEvent(e));
	}

	/** Moves the window and waits until the X server has reported the move back. */
	private static void moveTo(MainWindow w, int x, int y) throws InterruptedException {
		onEdt(() -> w.setLocation(x, y));
		// sync flushes pending requests to the display, and the pause and idle() then let the
		// reported move arrive before the location is read.
		Toolkit.getDefaultToolkit().sync();
		Thread.sleep(300);
		idle();
	}

	private static void assertLocation(Point expected) {
		// Waits up to 5 s, because the reported position can lag behind the request.
		waitFor(() -> expected.equals(onEdt(() -> w.getLocation())) ? Boolean.TRUE : null, 5000);
	}

	private static Throwable rootCause(Throwable t) {
		// Follows causes down to the innermost one, so the Desktop refusal can be found however
		// deeply the event-thread call wrapped it.
		return t.getCause() == null ? t : rootCause(t.getCause());
	}

	@Test
	void f7AbandonsTheTextAndGivesANewOne() {
		waitReady(w);
		// Typing one character sets startTime; F7 must reset it to 0 and make a new TextBuffer
		// with its cursor at 0.
		key(w, KeyEvent.VK_A, 0, 'a');
		assertNotEquals(0L, w.startTime);
		TextBuffer before = w.session;
		key(w, KeyEvent.VK_F7, 0);
		assertEquals(0L, w.startTime);
		waitReady(w);
		assertNotSame(before, w.session);
		assertEquals(0, w.session.getCursor());
	}

	@Test
	void f5CentresTheWindow() throws InterruptedException {
		moveTo(w, 0, 0);
		key(w, KeyEvent.VK_F5, 0);
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension size = onEdt(() -> w.getSize());
		// Takes half the free space each way, keeps 30 pixels off the screen height, and clamps at
		// 0. For example, a 1280x1024 screen and an 800x600 window give (240, 197).
		Point expected = new Point(Math.max(0, (screen.width - size.width) / 2),
				Math.max(0, (screen.height - 30 - size.height) / 2));
		assertLocation(expected);
	}

	@Test
	void f11SwitchesFullScreen() throws Exception {
		// full screen needs a window manager: the program runs on a display of its own with one
		assumeTrue(new File("/usr/bin/Xvfb").canExecute() && new File("/usr/bin/openbox").canExecute(),
				"needs Xvfb and openbox");
		// With -displayfd 1, Xvfb picks a free display number and writes it to standard output,
		// where the next line reads it.
		Process x = new ProcessBuilder("Xvfb", "-displayfd", "1", "-screen", "0", "1280x1024x24").start();
		Process wm = null;
		try {
			String display = ":" + new BufferedReader(new InputStreamReader(x.getInputStream())).readLine();
			ProcessBuilder openbox = new ProcessBuilder("openbox").redirectErrorStream(true)
					.redirectOutput(ProcessBuilder.Redirect.DISCARD);
			openbox.environment().put("DISPLAY", display);
			wm = openbox.start();
			// Gives openbox time to take over the display before the child opens its window.
			Thread.sleep(1500);
			File home = Files.createTempDirectory("full").toFile();
			File log = new File(home, "child.log");
			String out = TestStart.output(TestStart.spawn(FullScreenChild.class, home, log, display), log, 120);
			// 6 is Frame.MAXIMIZED_BOTH and 0 is Frame.NORMAL, as printed by FullScreenChild. The
			// first F11 must maximise the window and set fullScreen; the second must restore both.
			assertTrue(out.contains("state 6 fullScreen true"), out);
			assertTrue(out.contains("state 0 fullScreen false"), out);
		} finally {
			if (wm != null) {
				wm.destroy();
			}
			// The finally block stops openbox and Xvfb even when an assertion fails.
			x.destroy();
		}
	}

	@Test
	void ctrlDownAndUpChangeTheCharactersPerText() {
		int count = w.charCount;
		// Skipped at 200 or more. Ctrl+Down must add 100 characters to the current mode's length,
		// in both the window and the settings, and Ctrl+Up must take them off again.
		assumeTrue(count < 200);
		key(w, KeyEvent.VK_DOWN, CTRL_DOWN_MASK);
		waitReady(w);
		assertEquals(count + 100, w.charCount);
		assertEquals(count + 100, settings.getStrLength(settings.getInt("mode")));
		assertTrue(onEdt(() -> w.modeInfoPanel.getText()).contains(String.valueOf(count + 100)));
		key(w, KeyEvent.VK_UP, CTRL_DOWN_MASK);
		waitReady(w);
		assertEquals(count, w.charCount);
	}

	@Test
	void f9HidesAndShowsTheKeyboard() {
		boolean shown = settings.getBoolean("keybVisible");
		key(w, KeyEvent.VK_F9, 0);
		assertEquals(!shown, settings.getBoolean("keybVisible"));
		// The keyboard counts as shown while the canvas is its parent.
		assertEquals(!shown, (boolean) onEdt(() -> MainWindow.keyboard.getParent() == w.canvas));
		key(w, KeyEvent.VK_F9, 0);
		assertEquals(shown, (boolean) onEdt(() -> MainWindow.keyboard.getParent() == w.canvas));
	}

	@Test
	void f10AndCtrlF10SwitchTheHints() {
		boolean help = settings.getBoolean("keybHelp");
		boolean early = settings.getBoolean("keybEarlySpace");
		key(w, KeyEvent.VK_F10, 0);
		assertEquals(!help, settings.getBoolean("keybHelp"));
		// Ctrl+F10 must switch only the early-space hint and leave the F10 hint as the first press
		// left it; the last two presses restore both.
		key(w, KeyEvent.VK_F10, CTRL_DOWN_MASK);
		assertEquals(!early, settings.getBoolean("keybEarlySpace"));
		assertEquals(!help, settings.getBoolean("keybHelp"));
		key(w, KeyEvent.VK_F10, 0);
		key(w, KeyEvent.VK_F10, CTRL_DOWN_MASK);
		assertEquals(help, settings.getBoolean("keybHelp"));
		assertEquals(early, settings.getBoolean("keybEarlySpace"));
	}

	@Test
	void ctrlF2SwitchesTheSecondTextArea() {
		boolean second = settings.getBoolean("dsplSecondTextArea");
		key(w, KeyEvent.VK_F2, CTRL_DOWN_MASK);
		assertEquals(!second, settings.getBoolean("dsplSecondTextArea"));
		// The second text area follows the setting by showing or hiding.
		assertEquals(!second, (boolean) onEdt(() -> w.typedArea.isShowing()));
		key(w, KeyEvent.VK_F2, CTRL_DOWN_MASK);
		assertEquals(second, (boolean) onEdt(() -> w.typedArea.isShowing()));
	}

	@Test
	void theLayoutComboSwitchesTheLayoutAndGivesAText() {
		// More than two items are needed because the last item opens the additions page rather
		// than being a layout.
		assumeTrue(onEdt(() -> w.layoutCombo.getItemCount()) > 2, "needs two layouts");
		int old = onEdt(() -> w.layoutCombo.getSelectedIndex());
		String oldId = MainWindow.getKeyboardId();
		// Takes 1 when the current index is 0, and 0 otherwise. With more than two items this is
		// always a real layout that differs from the current one.
		int other = old == 0 ? 1 : 0;
		onEdt(() -> w.layoutCombo.setSelectedIndex(other));
		idle();
		waitReady(w);
		assertEquals(other, settings.getInt("indexLayout").intValue());
		assertNotEquals(oldId, MainWindow.getKeyboardId());
		// Switching the layout must also make a new text for it.
		assertTrue(w.session.getOriginalLength() > 0);
		onEdt(() -> w.layoutCombo.setSelectedIndex(old));
		idle();
		waitReady(w);
		assertEquals(oldId, MainWindow.getKeyboardId());
	}

	@Test
	void getMoreOpensTheAdditionsPageAndKeepsTheLayout() {
		int old = onEdt(() -> w.layoutCombo.getSelectedIndex());
		String id = MainWindow.getKeyboardId();
		boolean browser = Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE);
		try {
			// Choosing the last item opens a web page instead of switching. Either way, the
			// selection must return to the old index and the keyboard must stay the same.
			onEdt(() -> w.layoutCombo.setSelectedIndex(w.layoutCombo.getItemCount() - 1));
			assertTrue(browser);
		} catch (RuntimeException e) {
			// without a browser the call ends in java.awt.Desktop refusing it
			assertFalse(browser);
			// Without browse support, java.awt.Desktop throws UnsupportedOperationException, and
			// it arrives wrapped, so it is looked for with rootCause.
			assertTrue(rootCause(e) instanceof UnsupportedOperationException, e.toString());
		}
		assertEquals(old, (int) onEdt(() -> w.layoutCombo.getSelectedIndex()));
		assertEquals(id, MainWindow.getKeyboardId());
	}

	@Test
	void doubleClickOnTheSpeedSwitchesItsUnit() {
		boolean words = settings.getBoolean("speedPerWords");
		// A release with click count 2 counts as a double click; the second one switches the unit
		// back.
		mouse(w.speedLabel, MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON1, 2, 0, 0);
		assertEquals(!words, settings.getBoolean("speedPerWords"));
		mouse(w.speedLabel, MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON1, 2, 0, 0);
		assertEquals(words, settings.getBoolean("speedPerWords"));
	}

	@Test
	void draggingThePanelsMovesTheWindow() throws InterruptedException {
		moveTo(w, 100, 100);
		// The press is at (5,5) on the progress bar and the drag at (35,25), a move of 30 by 20,
		// so the window must go from (100,100) to (130,120).
		mouse(w.progressBar, MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON1, 1, 0, 0);
		mouse(w.progressBar, MouseEvent.MOUSE_DRAGGED, MouseEvent.BUTTON1, 0, 30, 20);
		assertLocation(new Point(130, 120));
	}

	@Test
	void rightClickRecoloursTheReadOutsTheSpeedPanelAndTheBottomLine() {
		// Each pair is a component and the colour setting that its right-click edits; the bottom
		// line is reached through its parent.
		Object[][] targets = { { w.speedLabel, "colorFontTopLeft" }, { w.speedPanel, "colorFontTopCenter" },
				{ w.bottomLabel.getParent(), "colorFontBottom" } };
		Color chosen = new Color(10, 120, 200);
		for (Object[] t : targets) {
			MouseEvent press = event((Component) t[0], MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON3, 1, 0, 0);
			// The press is posted without waiting, so the test thread stays free to find and
			// answer the colour chooser.
			SwingUtilities.invokeLater(() -> ((Component) t[0]).dispatchEvent(press));
			JColorChooser chooser = waitFor(() -> find(JColorChooser.class, c -> true), 10000);
			onEdt(() -> chooser.setColor(chosen));
			click(button(UIManager.getString("ColorChooser.okText")));
			waitFor(() -> chosen.equals(settings.getColor((String) t[1])) ? Boolean.TRUE : null, 5000);
		}
		// The colour chosen for the speed panel must show on topCenterLabel.
		assertEquals(chosen, onEdt(() -> w.speedLabel.getForeground()));
		assertEquals(chosen, onEdt(() -> w.topCenterLabel.getForeground()));
		assertEquals(chosen, onEdt(() -> w.bottomLabel.getForeground()));
	}

	@Test
	void theCloseBoxHidesToTheTrayAndTheTrayIconRestores() {
		assumeTrue(SystemTray.isSupported(), "needs a system tray");
		TrayIcon icon = SystemTray.getSystemTray().getTrayIcons()[0];
		onEdt(() -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)));
		assertFalse(onEdt(() -> w.isVisible()));
		// A left press with click count 2 on the tray icon must bring the window back. The first
		// popup item hides it again, and a single middle-button press must also restore it.
		onEdt(() -> icon.getMouseListeners()[0].mousePressed(new MouseEvent(new JLabel(), MouseEvent.MOUSE_PRESSED,
				System.currentTimeMillis(), BUTTON1_DOWN_MASK, 0, 0, 2, false, MouseEvent.BUTTON1)));
		assertTrue(onEdt(() -> w.isVisible()));
		onEdt(() -> icon.getPopupMenu().getItem(0).getActionListeners()[0]
				.actionPerformed(new ActionEvent(icon, ActionEvent.ACTION_PERFORMED, "")));
		assertFalse(onEdt(() -> w.isVisible()));
		onEdt(() -> icon.getMouseListeners()[0].mousePressed(new MouseEvent(new JLabel(), MouseEvent.MOUSE_PRESSED,
				System.currentTimeMillis(), InputEvent.BUTTON2_DOWN_MASK, 0, 0, 1, false, MouseEvent.BUTTON2)));
		assertTrue(onEdt(() -> w.isVisible()));
		// Waits for a ready window so that the later tests start from one.
		waitReady(w);
	}

	@Test
	void escAndAltF4AskBeforeQuitting() {
		// as set by default: an answer No must keep the program (and this JVM) running
		settings.setBoolean("askExit", true);
		settings.setBoolean("zagged", false);
		// Each key in turn must bring up the exit question, and No must leave the window showing.
		for (int[] k : new int[][] { { KeyEvent.VK_ESCAPE, 0 }, { KeyEvent.VK_F4, ALT_DOWN_MASK } }) {
			key(w, k[0], k[1]);
			TestStart.message(MainWindow.translate("EXIT_MYSIMULA"));
			click(button(MainWindow.translate("NO")));
			idle();
			assertTrue(onEdt(() -> w.isShowing()));
		}
	}

	@Test
	void yesToTheQuestionSavesTheOptionsAndFreesTheLock() throws Exception {
		File home = Files.createTempDirectory("quit").toFile();
		File log = new File(home, "child.log");
		// The fresh home folder lets the test inspect the child's saved options and lock without
		// touching this JVM's files.
		Process p = TestStart.spawn(QuitChild.class, home, log);
		String out = TestStart.output(p, log, 120);
		assertTrue(out.contains("ASKED"), out);
		assertEquals(0, p.exitValue(), out);
		File user = new File(home, ".mySimula/" + TestStart.USER);
		// The child moved its window to x 0, so options.ini must hold x=0, which shows the options
		// were saved on Yes. The user's .tmp file must be gone, which is how the freed lock is
		// checked.
		assertTrue(Files.readString(new File(user, "options.ini").toPath()).contains("x=0"), out);
		assertFalse(new File(user, ".tmp").exists());
	}

	/** A first start in its own JVM, then F11 twice. */
	static final class FullScreenChild {
		public static void main(String[] args) {
			try {
				MainWindow w = TestStart.start();
				for (int state : new int[] { Frame.MAXIMIZED_BOTH, Frame.NORMAL }) {
					key(w, KeyEvent.VK_F11, 0);
					// After each F11 the child waits up to 10 s for the window state, then prints
					// a line for the parent to look for.
					waitFor(() -> onEdt(() -> w.getExtendedState()) == state ? Boolean.TRUE : null, 10000);
					System.out.println("state " + state + " fullScreen " + settings.getBoolean("fullScreen"));
				}
			} finally {
				// Exits in finally, so the child ends even when a step throws, instead of being
				// kept alive by its open window.
				System.exit(0);
			}
		}
	}

	/** A first start in its own JVM that moves the window to the left edge, then quits with Esc and Yes. */
	static final class QuitChild {
		public static void main(String[] args) throws InterruptedException {
			MainWindow w = TestStart.start();
			moveTo(w, 0, 0);
			key(w, KeyEvent.VK_ESCAPE, 0);
			TestStart.message(MainWindow.translate("EXIT_MYSIMULA"));
			// The marker is printed before Yes, because Yes ends this JVM.
			System.out.println("ASKED");
			click(button(MainWindow.translate("YES")));
		}
	}
}
