package app.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

/**
 * CANCEL: closes the dialog and leaves the value it was opened with.
 */
final class CancelAction implements ActionListener {
	private final JDialog frame;

	CancelAction(JDialog frame) {
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		frame.dispose();
	}
}
