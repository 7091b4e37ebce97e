/*
 * Checks that installing a tooltip twice on one label leaves one tooltip mouse listener and one
 * tooltip motion listener, and that removing the tooltip takes both away. Settings are filled in
 * first when nothing has set them.
 */
package sim;

import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

class TooltipManagerTest {

	@Test
	void reinstallingATooltipLeavesOneSetOfListeners() {
		// TooltipManager reads its settings once; a running program has them already.
		if (MainWindow.settings == null)
			MainWindow.settings = new Options(null);
		JLabel label = new JLabel("x");
		TooltipManager.installTooltip(label, "first", null, true, 250);
		TooltipManager.installTooltip(label, "second", null, true, 250);
		assertTrue(count(label.getMouseListeners()) == 1 && count(label.getMouseMotionListeners()) == 1);

		TooltipManager.removeTooltipListeners(label);
		assertTrue(count(label.getMouseListeners()) == 0 && count(label.getMouseMotionListeners()) == 0);
	}

	/**
	 * Counts only TooltipListenerBase instances, so listeners that Swing adds to the label don't
	 * affect the totals.
	 */
	private static int count(Object[] listeners) {
		int n = 0;
		for (Object l : listeners)
			if (l instanceof TooltipListenerBase)
				n++;
		return n;
	}
}
