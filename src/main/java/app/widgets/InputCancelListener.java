/*
 * CANCEL of the input dialog: sets MessageDialogs.resultText to null, meaning no input, then
 * disposes the dialog.
 */
package app.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class InputCancelListener implements ActionListener {
	private final TitledPopup dialog;

	InputCancelListener(TitledPopup dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		MessageDialogs.resultText = null;
		dialog.dispose();
	}
}
