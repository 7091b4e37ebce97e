/*
 * Closes the settings dialog when its action fires, by disposing the dialog it was constructed
 * with.
 */
package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// close the dialog
final class CloseListener implements ActionListener {
	
	private ModeSettingsDialog view;
	
	CloseListener(ModeSettingsDialog dialog) {
		view = dialog;
	}
	
	@Override
	public final void actionPerformed(ActionEvent actEvt) {
		view.dispose();
	}
}
