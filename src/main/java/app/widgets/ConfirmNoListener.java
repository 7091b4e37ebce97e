/*
 * NO button of the confirm dialog: stores JOptionPane.NO_OPTION in the shared
 * MessageDialogs.resultCode, then disposes the dialog.
 */
package app.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class ConfirmNoListener implements ActionListener {
	private final TitledPopup dialog;

	ConfirmNoListener(TitledPopup dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		MessageDialogs.resultCode = JOptionPane.NO_OPTION;
		dialog.dispose();
	}
}
