package sim;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// checkbox changed - update settings and label
final class EnableToggleListener implements ActionListener {
	
	private ModeSettingsDialog view;

	EnableToggleListener(ModeSettingsDialog dialog) {
		view = dialog;
	}
	
	/**
	 * Stores the flag for the current mode. The spinner is usable only while the box is checked,
	 * and the checkbox and label always share one font.
	 */
	@Override
	public final void actionPerformed(ActionEvent actEvt) {
		// new enable state
		MainWindow.settings.setCountdownEnabled(
				MainWindow.settings.getInt("mode"),
				view.countdownCheckBox.isSelected());
		
		// enable/disable the spinner	
		view.countdownSpinner.setEnabled(view.countdownCheckBox.isSelected());
		
		// visual state (highlighted font when selected)
		Font desiredFont = view.countdownCheckBox.isSelected() ? UiHelper.fontBoldSmall : UiHelper.fontNormal;
		view.countdownCheckBox.setFont( desiredFont );
		view.countdownLabel.setFont( desiredFont );
	}
}
