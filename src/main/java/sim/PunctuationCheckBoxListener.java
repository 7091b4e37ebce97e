package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// second checkbox changed --> update settings and label
final class PunctuationCheckBoxListener implements ActionListener {
	
	private ModeSettingsDialog view;
	
	PunctuationCheckBoxListener(ModeSettingsDialog dialog) {
		view = dialog;
	}
	
	/**
	 * Stores the punctuation flag for the mode currently selected, so each mode keeps its own
	 * value. Bold marks it enabled.
	 */
	@Override
	public final void actionPerformed(ActionEvent actEvt) {
		// new enable state
		MainWindow.settings.setPunctuationEnabled(
				MainWindow.settings.getInt("mode"),
				view.punctuationCheckBox.isSelected());

		// visual state (highlighted font when selected)
		view.punctuationCheckBox.setFont(
			view.punctuationCheckBox.isSelected() ? UiHelper.fontBoldSmall : UiHelper.fontNormal);
	}
}
