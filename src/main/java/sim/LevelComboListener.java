package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

// the level combo box selection changed
final class LevelComboListener implements ActionListener {
	
	private final JComboBox comboObject;
	
	LevelComboListener(ModeSettingsDialog dialog, JComboBox combo) {
		comboObject = combo;
	}

	/**
	 * Levels are stored 1-based per keyboard id, so index 0 is saved as 1. A missing setting
	 * always counts as a change.
	 */
	@Override
	public final void actionPerformed(ActionEvent evt) {
		// ignore if the level didn't actually change
		if (MainWindow.settings.getInt("mode.0.level." + MainWindow.getKeyboardId())
				!= null &&
				comboObject.getSelectedIndex()+1
				== MainWindow.settings.getInt("mode.0.level." + MainWindow.getKeyboardId())) {
			return;
		}

		// update setting
		MainWindow.settings.setInt("mode.0.level." + MainWindow.getKeyboardId(), comboObject.getSelectedIndex()+1); // index from 0
	}
}
