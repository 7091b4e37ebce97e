/*
 * Checks four widget rules by creating each widget directly and driving it with synthetic mouse
 * events. FlagRenderer picks the icon and the label by position in its two arrays, even after a
 * label is renamed. BackgroundTask ignores clicks until start(true), and CloseButton keeps status
 * -1 through enter and exit. Holding a NumberSpinner arrow ends on the upper bound. The two
 * helpers at the bottom dispatch the events straight to the component; only the spinner steps go
 * through TestStart.onEdt.
 */
package app.widgets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;

import org.junit.jupiter.api.Test;

import sim.TestStart;

class WidgetRulesTest {

	@Test
	void flagRendererShowsAnUnmatchedItemAsTheRelabelledLastEntry() {
		ImageIcon us = new ImageIcon(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB));
		ImageIcon more = new ImageIcon(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB));
		FlagRenderer renderer = new FlagRenderer(new ImageIcon[] { us, more }, new String[] { "English", "get more..." });
		JList<String> list = new JList<String>();

		JLabel cell = (JLabel) renderer.getListCellRendererComponent(list, "English", 0, false, false);
		assertEquals("English", cell.getText());
		assertSame(us, cell.getIcon());

		// As the UI text refresher does: the last label is translated, the combo item stays.
		String[] labels = renderer.getLabels();
		// After this rename, the item "get more..." matches no label. The assertions below show
		// that such an unmatched item, passed at index 1, is drawn with the renamed last label and
		// the last icon.
		labels[labels.length - 1] = "<html>Load more";
		renderer.setLabels(labels);
		cell = (JLabel) renderer.getListCellRendererComponent(list, "get more...", 1, false, false);
		assertEquals("<html>Load more", cell.getText());
		assertSame(more, cell.getIcon());
	}

	@Test
	void aTaskWaitingForStartIgnoresClicksUntilStarted() {
		// The anonymous subclass counts calls through a one-element array, because a local it
		// captures must be effectively final.
		int[] runs = new int[1];
		BackgroundTask task = new BackgroundTask("text", true, true) {
			@Override
			public void doWork() {
				runs[0]++;
			}
		};
		// Before start(true) the click must not reach doWork, so the count stays 0.
		click(task);
		assertEquals(0, runs[0]);

		task.start(true);
		click(task);
		assertEquals(1, runs[0]);
	}

	@Test
	void aHiddenCloseCrossStaysHiddenWhenTheMouseEntersAndLeaves() {
		CloseButton button = new CloseButton();
		// The second half shows that entering moves state 1 to 2; with -1 set, enter and exit must
		// both leave the status at -1.
		button.setState(-1);
		mouse(button, MouseEvent.MOUSE_ENTERED);
		mouse(button, MouseEvent.MOUSE_EXITED);
		assertEquals(-1, button.status);

		button.setState(1);
		mouse(button, MouseEvent.MOUSE_ENTERED);
		assertEquals(2, button.status);
	}

	@Test
	void holdingAnArrowStopsAtTheBoundThatTheStepDoesNotDivide() throws Exception {
		// The step is 3, so holding the arrow gives 0, 3, 6, 9, and 10 is not a multiple of 3. The
		// 1500 ms hold gives more repeats than needed, so the value must end clamped at 10 with
		// the up arrow disabled.
		NumberSpinner spinner = TestStart.onEdt(() -> new NumberSpinner(0, 0, 10, 3, 21));
		ArrowButton up = TestStart.all(spinner, ArrowButton.class, b -> true).get(0);
		TestStart.onEdt(() -> mouse(up, MouseEvent.MOUSE_PRESSED));
		// the first repeat comes after 400 ms, then one every 100 ms
		Thread.sleep(1500);
		TestStart.onEdt(() -> mouse(up, MouseEvent.MOUSE_RELEASED));
		assertEquals(10, (int) TestStart.onEdt(spinner::getValue));
		assertFalse(TestStart.onEdt(up::isEnabled));
	}

	private static void mouse(Component c, int id) {
		// Sends a left-button event at (2,2) with click count 1 and no modifier mask, enough for
		// press, release, enter and exit.
		c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, 2, 2, 1, false, MouseEvent.BUTTON1));
	}

	/**
	 * Unlike mouse(), this sets BUTTON1_DOWN_MASK, so a listener that checks the modifiers sees a
	 * left click.
	 */
	private static void click(JLabel label) {
		label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
				InputEvent.BUTTON1_DOWN_MASK, 2, 2, 1, false, MouseEvent.BUTTON1));
	}
}
