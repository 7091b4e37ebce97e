/*
 * OK of a message dialog: it only disposes the dialog and sets no shared result.
 */
package app.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MessageOkListener implements ActionListener {
	private final TitledPopup dialog;

	MessageOkListener(TitledPopup dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.dispose();
	}
}
