/*
 * YES button of the confirm dialog: stores JOptionPane.YES_OPTION in the shared
 * MessageDialogs.resultCode, then disposes the dialog.
 */
package app.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class ConfirmYesListener implements ActionListener {
	private final TitledPopup dialog;

	ConfirmYesListener(TitledPopup dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		MessageDialogs.resultCode = JOptionPane.YES_OPTION;
		dialog.dispose();
	}
}
