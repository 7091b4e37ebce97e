/*
 * Drives the running program the way a user does. It types texts in the main window, opens the
 * statistics window with F4, then works its tabs, buttons, keys, spinners and chart with synthetic
 * events. The tests run in the order of their @Order values and share state: the stats file, the
 * static window and typed texts, the settings and the StatsWindow instance left open. Test 1
 * starts with no stats file, test 2 writes the two records every later test counts on, test 3
 * leaves the period on all the time, and test 7 rewrites the file with 60 records. Swing state is
 * read and changed through onEdt.
 */
package app.stats;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static sim.TestStart.all;
import static sim.TestStart.find;
import static sim.TestStart.key;
import static sim.TestStart.onEdt;
import static sim.TestStart.typeShownText;
import static sim.TestStart.waitFor;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JEditorPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import app.widgets.GradientToggleButton;
import app.widgets.NumberSpinner;
import sim.HelpWindow;
import sim.KeyView;
import sim.MainWindow;
import sim.TestStart;

/**
 * The statistics window as the user reaches it: texts typed in the main window, then F4. The
 * tests share the running program and build on each other's records, so they run in order.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class StatsWindowTest {
	/**
	 * The main window from TestStart, shared by every test for key presses and F4.
	 */
	static MainWindow w;
	/**
	 * Texts typed in test 2, read again by tests 4 and 7 to check the key counts and the
	 * typed-text pane.
	 */
	static String typed1, typed2;

	@BeforeAll
	static void start() throws Exception {
		// Started once for the whole class; tests depend on records written by earlier ones, so
		// nothing is reset between them.
		w = TestStart.start();
		// mode 0 without Backspace, as the program starts, so texts typed key by key finish
		// whatever mode earlier tests left
		TestStart.chooseMode(w, "mode_learn_1", false, null);
	}

	/**
	 * The path comes from MainWindow, so the test reads and writes the same file the program uses.
	 */
	private static File statsFile() {
		return new File(MainWindow.statsFilePath());
	}

	private static void f4() {
		key(w, KeyEvent.VK_F4, 0);
	}

	/**
	 * Polls for up to 30 seconds until a StatsWindow shows, since F4 may open it asynchronously;
	 * it returns whichever instance is found.
	 */
	private static StatsWindow shownStatsWindow() throws Exception {
		return waitFor(() -> find(StatsWindow.class, x -> true), 30000);
	}

	/**
	 * Picks the toggle whose first action listener is of the given class; get(0) throws if no such
	 * toggle exists, which fails the test.
	 */
	private static GradientToggleButton toggleWith(StatsWindow sw, Class<? extends ActionListener> listener) throws Exception {
		return all(sw, GradientToggleButton.class, b -> b.getActionListeners().length > 0
				&& listener.isInstance(b.getActionListeners()[0])).get(0);
	}

	/**
	 * Builds the event on the EDT with both local and screen coordinates, the latter from
	 * getLocationOnScreen, so the component must be showing when this is called.
	 */
	private static void mouse(Component c, int id, int x, int y, int modifiers, int clicks, int button) throws Exception {
		onEdt(() -> {
			java.awt.Point p = c.getLocationOnScreen();
			c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), modifiers, x, y, p.x + x, p.y + y, clicks, false, button));
		});
	}

	/** The plain text of the "typed text" pane. */
	private static String typedPane(StatsWindow sw) throws Exception {
		// Takes the first JEditorPane in the window, which the tests assume is the typed-text
		// pane.
		JEditorPane pane = all(sw, JEditorPane.class, p -> true).get(0);
		return onEdt(() -> pane.getDocument().getText(0, pane.getDocument().getLength()));
	}

	@Test
	@Order(1)
	void withoutStatisticsF4SaysSo() throws Exception {
		// With the file gone, F4 must show the s_1 message instead of a statistics window.
		Files.deleteIfExists(statsFile().toPath());
		f4();
		String text = MainWindow.translate("s_1");
		Window dialog = SwingUtilities.getWindowAncestor(TestStart.message(text));
		TestStart.click(all(dialog, AbstractButton.class, b -> MainWindow.translate("OK").equals(b.getText())).get(0));
		// Waits for the dialog to close before checking, so the assertion does not race the OK
		// click.
		waitFor(() -> dialog.isShowing() ? null : Boolean.TRUE, 10000);
		assertNull(find(StatsWindow.class, x -> true));
	}

	@Test
	@Order(2)
	void typedTextsShowInTheSummaryTableOfTab1() throws Exception {
		// Choosing 'z' when the shown text starts with 'q', and 'q' otherwise, guarantees the
		// first key is wrong, so the first record has exactly one error.
		key(w, KeyEvent.VK_UNDEFINED, 0, TestStart.shownText(w).charAt(0) == 'q' ? 'z' : 'q'); // one wrong key first
		typed1 = typeShownText(w);
		typed2 = typeShownText(w);
		// Exactly two lines, one per typed text, show that the earlier test's empty file was
		// written fresh.
		List<String> lines = TestStart.statLines();
		assertEquals(2, lines.size());
		// Field 8 of the part before the first double currency sign is the speed, the same
		// position the line builder in SampleStatisticsTest uses.
		int speed1 = Integer.parseInt(lines.get(0).split("\u00a4\u00a4")[0].split(" ")[8]);
		int speed2 = Integer.parseInt(lines.get(1).split("\u00a4\u00a4")[0].split(" ")[8]);

		f4();
		StatsWindow sw = shownStatsWindow();
		assertEquals(0, (int) onEdt(() -> sw.tabs.getSelectedIndex()));
		// column 1 is the session (this program run), 6 all the time
		for (int col : new int[] {1, 6}) {
			assertEquals(String.valueOf(Math.max(speed1, speed2)), sw.statsTable.getValueAt(0, col));
			// The average row uses integer division, so for speeds 231 and 244 the cell reads 237.
			assertEquals(String.valueOf((speed1 + speed2) / 2), sw.statsTable.getValueAt(1, col));
			assertEquals(String.valueOf(Math.min(speed1, speed2)), sw.statsTable.getValueAt(2, col));
			// Two texts, one of them carrying the wrong key, give the 2 / 1 (50%) cell.
			assertEquals("2 / 1 (50%)", sw.statsTable.getValueAt(4, col));
			assertEquals(typed1.length() + typed2.length(), sw.statsTable.getValueAt(5, col));
		}
		assertEquals("\u2014", sw.statsTable.getValueAt(0, 3)); // nothing typed yesterday
	}

	@Test
	@Order(3)
	void theCalendarButtonPicksThePeriod() throws Exception {
		StatsWindow sw = shownStatsWindow();
		// Clicking the calendar button shows the period buttons; picking one stores its index and
		// hides them again.
		onEdt(() -> sw.intervalButton.doClick());
		assertTrue(onEdt(() -> sw.intervalButtons[0].isShowing()));
		onEdt(() -> sw.intervalButtons[0].doClick()); // the last text
		assertEquals(0, (int) MainWindow.settings.getInteger("stat.interval"));
		// Period 0 holds only the last text, so the session slice shrinks to one record.
		assertEquals(1, sw.session.sliceSize());
		assertFalse(onEdt(() -> sw.intervalButtons[0].isShowing()));
		assertEquals(sw.intervalButtons[0].getText(), sw.intervalButton.getText());

		onEdt(() -> { sw.intervalButton.doClick(); sw.intervalButtons[6].doClick(); }); // all the time
		assertEquals(6, (int) MainWindow.settings.getInteger("stat.interval"));
		assertEquals(2, sw.session.sliceSize());
		// The button text adds the record count in brackets for the all-the-time period; this
		// period stays selected for later tests.
		assertEquals(MainWindow.translate("s_ALL_THE_TIME") + " (2)", sw.intervalButton.getText());
	}

	@Test
	@Order(4)
	void tab2ShadesTheKeysWithATooltipEachAndTheMaxErrorSpinnerRecolours() throws Exception {
		StatsWindow sw = shownStatsWindow();
		// Key 2 switches to the second tab, index 1.
		key(sw, KeyEvent.VK_2, 0, '2');
		assertEquals(1, (int) onEdt(() -> sw.tabs.getSelectedIndex()));
		List<KeyView> keys = all(sw, KeyView.class, k -> true);
		// Every typed character is counted on some key, so the per-key counts add up to the
		// lengths of both texts.
		assertEquals(typed1.length() + typed2.length(), keys.stream().mapToInt(KeyView::getCount).sum());
		assertEquals(1, keys.stream().mapToInt(KeyView::getErrors).sum());
		for (KeyView k : keys)
			assertEquals(k.getCount() > 0, k.getMouseListeners().length > 0); // the per-key tooltip
		String tip = StatsWindow.formatKeyStats(4f, 4, 25f, 1);
		assertTrue(tip.contains(StatsWindow.rightPrefix) && tip.contains(StatsWindow.errorPrefix));
		// With zero errors the tooltip leaves out the error part.
		assertFalse(StatsWindow.formatKeyStats(4f, 4, 0f, 0).contains(StatsWindow.errorPrefix));
		assertTrue(sw.summaryView.ready); // the character chart below

		// The only NumberSpinner other than the step spinner is taken as the maximum-error
		// spinner.
		NumberSpinner maxError = all(sw, NumberSpinner.class, s -> s != sw.stepSpinner).get(0);
		assertTrue(onEdt(() -> maxError.isShowing()));
		onEdt(() -> maxError.setValue(20));
		assertEquals(20f, MainWindow.settings.getFloat("stat.maxErrorValue"));
		// Changing the maximum only recolours the keys; the error total stays 1.
		assertEquals(1, all(sw, KeyView.class, k -> true).stream().mapToInt(KeyView::getErrors).sum());
	}

	@Test
	@Order(5)
	void keys1And2F1F5AndEsc() throws Exception {
		StatsWindow sw = shownStatsWindow();
		key(sw, KeyEvent.VK_1, 0, '1');
		assertEquals(0, (int) onEdt(() -> sw.tabs.getSelectedIndex()));

		// F1 opens help; the help window is then closed with a closing event, so it does not stay
		// on screen for later tests.
		key(sw, KeyEvent.VK_F1, 0, KeyEvent.CHAR_UNDEFINED);
		Window help = waitFor(() -> find(HelpWindow.class, x -> true), 30000);
		onEdt(() -> help.dispatchEvent(new WindowEvent(help, WindowEvent.WINDOW_CLOSING)));

		// The window is resized first so the F5 reset can be told apart from the current size.
		onEdt(() -> sw.setBounds(5, 5, 500, 400));
		key(sw, KeyEvent.VK_F5, 0, KeyEvent.CHAR_UNDEFINED); // back to the default layout
		int width = MainWindow.settings.getInteger("stat.width");
		assertNotEquals(500, width);
		assertEquals(width, (int) onEdt(() -> sw.getWidth()));
		// The reset centres the window horizontally: half the screen width minus half the window
		// width.
		assertEquals(Toolkit.getDefaultToolkit().getScreenSize().width / 2 - width / 2, (int) onEdt(() -> sw.getX()));

		key(sw, KeyEvent.VK_ESCAPE, 0, KeyEvent.CHAR_UNDEFINED);
		assertFalse(onEdt(() -> sw.isShowing()));
		// Esc hides the window but does not close it, so F4 shows the same instance again.
		assertFalse(sw.isClosed());
		f4();
		assertSame(sw, shownStatsWindow()); // hidden by Esc, shown again
	}

	@Test
	@Order(6)
	void closingSavesTheGeometryAndTheDividers() throws Exception {
		StatsWindow sw = shownStatsWindow();
		java.awt.Rectangle bounds = new java.awt.Rectangle(20, 30, 900, 700);
		// setBounds is repeated on each poll until the window reports the bounds, because resize
		// events can move them after the first call.
		waitFor(() -> onEdt(() -> { // the window takes the bounds and its resize events have run
			if (sw.getBounds().equals(bounds))
				return Boolean.TRUE;
			sw.setBounds(bounds);
			return null;
		}), 10000);
		// The table's split pane is the top part of the main split, the third divider saved on
		// close.
		JSplitPane table = (JSplitPane) sw.mainSplit.getTopComponent();
		onEdt(() -> {
			sw.mainSplit.setDividerLocation(150);
			sw.statsSplit.setDividerLocation(200);
			table.setDividerLocation(400);
			// The dividers are set and the close is sent in the same EDT task, so closing saves
			// these exact positions.
			sw.dispatchEvent(new WindowEvent(sw, WindowEvent.WINDOW_CLOSING));
		});
		assertFalse(onEdt(() -> sw.isShowing()));
		// The same order as the keys below: x, y, width, height, then the three dividers.
		int[] expected = {20, 30, 900, 700, 150, 200, 400};
		String[] keys = {"stat.x", "stat.y", "stat.width", "stat.height", "stat.divLoc1", "stat.divLoc2", "stat.divLocTable"};
		for (int i = 0; i < keys.length; i++)
			assertEquals(expected[i], (int) MainWindow.settings.getInteger(keys[i]), keys[i]);

		f4();
		StatsWindow again = shownStatsWindow();
		// A closed window is rebuilt from the saved settings, unlike the Esc-hidden one in test 5.
		assertNotSame(sw, again); // a closed window is built anew, with the saved layout
		assertEquals(900, (int) onEdt(() -> again.getWidth()));
		// The divider is applied after layout, so the test waits for it instead of reading it at
		// once.
		waitFor(() -> onEdt(() -> again.mainSplit.getDividerLocation() == 150 ? Boolean.TRUE : null), 10000);
	}

	@Test
	@Order(7)
	void theProgressChartStepsSmoothsDragsAndShowsTheHoveredText() throws Exception {
		// 60 records, as the program wrote them, so the chart can scroll
		List<String> lines = TestStart.statLines();
		StringBuilder many = new StringBuilder();
		// 30 copies of the two records give 60 lines, alternating the first and second text.
		for (int i = 0; i < 30; i++)
			for (String l : lines)
				many.append(l).append('\n');
		Files.write(statsFile().toPath(), many.toString().getBytes(StandardCharsets.UTF_8));
		StatsWindow open = shownStatsWindow();
		// Hiding and reopening makes the window read the rewritten file; the all-the-time period
		// from test 3 still applies, giving 60.
		key(open, KeyEvent.VK_ESCAPE, 0, KeyEvent.CHAR_UNDEFINED);
		f4();
		StatsWindow sw = shownStatsWindow();
		SpeedChart chart = sw.sessionView;
		assertEquals(60, sw.session.sliceSize());

		// Auto (on by default) fits all texts in; off, the step spinner sets the step
		assertTrue(MainWindow.settings.getBoolean("stat.stepAuto"));
		// In auto mode the step is small enough that 60 columns fit in the plot width.
		assertTrue(60 * chart.step <= chart.plotSize.width);
		GradientToggleButton auto = toggleWith(sw, StepAutoToggleListener.class);
		onEdt(() -> auto.doClick());
		assertFalse(MainWindow.settings.getBoolean("stat.stepAuto"));
		assertTrue(onEdt(() -> sw.stepSpinner.isEnabled()));
		onEdt(() -> sw.stepSpinner.setValue(21));
		assertEquals(21, (int) MainWindow.settings.getInteger("stat.stepValue"));
		// Turning auto off lets the spinner value drive the chart step directly.
		assertEquals(21, chart.step);

		for (Class<? extends ActionListener> smoothing : List.of(SmoothSpeedListener.class, SmoothArrhythmiaListener.class, SmoothErrorListener.class)) {
			String key = smoothing == SmoothSpeedListener.class ? "stat.smoothingSpeed"
					: smoothing == SmoothArrhythmiaListener.class ? "stat.smoothingArhyt" : "stat.smoothingError";
			boolean before = MainWindow.settings.getBoolean(key);
			GradientToggleButton b = toggleWith(sw, smoothing);
			onEdt(() -> b.doClick());
			assertEquals(!before, MainWindow.settings.getBoolean(key), key);
		}

		// the newest text is in view; hovering it shows what was typed
		int y = chart.topMargin + chart.plotSize.height / 2;
		int last = 59;
		// Middle of column 59 (the newest text, a second-text line), offset by the current scroll
		// in dragOrigin.x; the 3 is part of the plot's left offset this formula assumes.
		int x = chart.leftMargin + 3 + chart.step / 2 + last * chart.step - chart.dragOrigin.x;
		mouse(chart, MouseEvent.MOUSE_MOVED, x, y, 0, 0, MouseEvent.NOBUTTON);
		String start = typed2.substring(0, 15);
		waitFor(() -> onEdt(() -> typedPane(sw).contains(start) ? Boolean.TRUE : null), 10000);
		// One step left is column 58, a first-text line, which holds the wrong key.
		mouse(chart, MouseEvent.MOUSE_MOVED, x - chart.step, y, 0, 0, MouseEvent.NOBUTTON);
		String wrong = "q" + typed1.charAt(0); // the wrong key, then the key expected
		waitFor(() -> onEdt(() -> typedPane(sw).contains(wrong) ? Boolean.TRUE : null), 10000);

		// a left drag to the right scrolls back to older texts
		int before = chart.dragOrigin.x;
		// The chart starts scrolled to show the newest texts, so the offset is positive.
		assertTrue(before > 0);
		mouse(chart, MouseEvent.MOUSE_PRESSED, x, y, InputEvent.BUTTON1_DOWN_MASK, 1, MouseEvent.BUTTON1);
		// Each drag event moves 20 pixels to the right of the one before; dragging right lowers
		// the offset toward older texts.
		for (int dx = 20; dx <= 200; dx += 20)
			mouse(chart, MouseEvent.MOUSE_DRAGGED, x - 300 + dx, y, InputEvent.BUTTON1_DOWN_MASK, 0, MouseEvent.NOBUTTON);
		assertTrue(chart.dragOrigin.x < before, chart.dragOrigin.x + " < " + before);

		// double-click sets the cursor, a right click takes it away, the cursor button hides it
		mouse(chart, MouseEvent.MOUSE_PRESSED, x - 300, y, InputEvent.BUTTON1_DOWN_MASK, 2, MouseEvent.BUTTON1);
		assertFalse(chart.isCursorHidden());
		mouse(chart, MouseEvent.MOUSE_PRESSED, x - 300, y, InputEvent.BUTTON3_DOWN_MASK, 1, MouseEvent.BUTTON3);
		assertTrue(chart.isCursorHidden());
		boolean drawn = MainWindow.settings.getBoolean("stat.drawCursor");
		GradientToggleButton cursor = toggleWith(sw, CursorToggleListener.class);
		// The cursor toggle flips both the stored setting and the chart's own flag.
		onEdt(() -> cursor.doClick());
		assertEquals(!drawn, MainWindow.settings.getBoolean("stat.drawCursor"));
		assertEquals(!drawn, chart.drawCursor);
	}
}
