package app.widgets;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.AbstractButton;

/**
 * On the OK button: Enter presses it, Escape closes the dialog without a result.
 */
class ChoiceKeyListener extends KeyAdapter {
	private final TitledPopup dialog;

	ChoiceKeyListener(TitledPopup dialog) {
		this.dialog = dialog;
	}

	@Override
	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			e.consume();
			((AbstractButton) e.getSource()).doClick();
		} else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			e.consume();
			dialog.dispose();
		}
	}
}
