package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// checkbox changed - update settings and label
final class BackspaceCheckBoxListener implements ActionListener {
	
	private ModeSettingsDialog view;
	
	BackspaceCheckBoxListener(ModeSettingsDialog dialog) {
		view = dialog;
	}
	
	/**
	 * Stores the backspace flag for the mode currently selected. A bold font marks it as enabled.
	 */
	@Override
	public final void actionPerformed(ActionEvent actEvt) {
		// new enable state
		MainWindow.settings.setBackspaceEnabled(
				MainWindow.settings.getInt("mode").intValue(),
				view.backspaceCheckBox.isSelected());

		// visual state (highlighted font when selected)
		view.backspaceCheckBox.setFont(
				view.backspaceCheckBox.isSelected() ? UiHelper.fontBoldSmall : UiHelper.fontNormal);
	}
}
