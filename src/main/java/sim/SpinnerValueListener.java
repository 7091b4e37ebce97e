package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// option value changed --> update setting
final class SpinnerValueListener implements ActionListener {

	private ModeSettingsDialog view;
	
	SpinnerValueListener(ModeSettingsDialog dialog) {
		view = dialog;
	}
	
	/**
	 * Stores the spinner value for the current mode only; other modes keep theirs.
	 */
	@Override
	public final void actionPerformed(ActionEvent actEvt) {
		// update to new value
		MainWindow.settings.setCountdown(
				MainWindow.settings.getInt("mode").intValue(),
				view.countdownSpinner.getValue());
	}
}
