package app.widgets;

import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.AbstractButton;

/**
 * Shared by the two buttons of a dialog: the left and right arrows move the focus to the other
 * button, Enter presses the focused one and Escape closes the dialog without a choice.
 */
class ButtonKeyListener extends KeyAdapter {
	private final AbstractButton yes;
	private final AbstractButton no;
	private final Window dialog;

	ButtonKeyListener(AbstractButton yes, AbstractButton no, Window dialog) {
		this.yes = yes;
		this.no = no;
		this.dialog = dialog;
	}

	@Override
	public void keyPressed(KeyEvent e) {
		switch (e.getKeyCode()) {
		case KeyEvent.VK_LEFT:
		case KeyEvent.VK_RIGHT:
			(e.getSource() == yes ? no : yes).requestFocusInWindow();
			break;
		case KeyEvent.VK_ENTER:
			((AbstractButton) e.getSource()).doClick();
			break;
		case KeyEvent.VK_ESCAPE:
			dialog.dispose();
			break;
		default:
			return;
		}
		e.consume();
	}
}
