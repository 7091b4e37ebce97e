package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Refresh input field to set new maximum character count.
 */
final class FieldWidthListener implements ActionListener {
	private OptionsWindow owner;

	FieldWidthListener(OptionsWindow owner) {
		this.owner = owner;
	} // FieldWidthListener constructor

	@Override
	public final void actionPerformed(ActionEvent evt) {
		// The value is stored and the window laid out again only when the spinner differs from the
		// saved setting.
		if (owner.maxWidthSpinner.getValue() != MainWindow.settings.getInteger("maxWidthTextFields")) {
			MainWindow.settings.setInt("maxWidthTextFields", owner.maxWidthSpinner.getValue());
			owner.mainWindow.layoutWindow(true);
		} // end if
	} // actionPerformed
	
} // FieldWidthListener class
