package app.widgets;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

/**
 * Enter presses the YES button; Escape closes its dialog, leaving the result as it was set before
 * the dialog opened.
 */
class OkKeyListener extends KeyAdapter {
	private final GradientButton yes;

	OkKeyListener(GradientButton yes) {
		this.yes = yes;
	}

	@Override
	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			e.consume();
			yes.doClick();
		} else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			// Escape first closes an open combo box popup, then the dialog.
			if (e.getSource() instanceof JComboBox && ((JComboBox) e.getSource()).isPopupVisible())
				return;
			e.consume();
			SwingUtilities.getWindowAncestor(yes).dispose();
		}
	}
}
