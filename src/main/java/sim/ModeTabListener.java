/*
 * Switches the dialog between its four mode tabs: a click on a different button writes the
 * matching mode number to the settings and rebuilds the settings panel for that mode.
 */
package sim;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// tab for different mode clicked
final class ModeTabListener implements ActionListener {

	private ShadedToggleButton previouslyPressed;
	private ModeSettingsDialog view;
	
	ModeTabListener(ModeSettingsDialog dialog, ShadedToggleButton[] allButtons) {
		view = dialog;
		// The stored mode is used directly as an index into the button array, so it must lie
		// within the array's bounds.
		previouslyPressed = allButtons[MainWindow.settings.getInt("mode")];
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// do nothing when the same button is clicked
		if (e.getSource() == previouslyPressed) {
			// Repeat clicks on the active tab skip both the settings write and the panel rebuild.
			return;
		}
		previouslyPressed = (ShadedToggleButton) e.getSource();
		
		// change setting
		if (e.getSource() == view.learnOneButton) {
			MainWindow.settings.setInt("mode", 0);
		} else if (e.getSource() == view.learnTwoButton) {
			MainWindow.settings.setInt("mode", 1);
		} else if (e.getSource() == view.easyOneButton) {
			MainWindow.settings.setInt("mode", 2);
		} else if (e.getSource() == view.easyTwoButton) {
			MainWindow.settings.setInt("mode", 3);
		}

		 // update settings displayed
		view.settingsPanel.removeAll();
		view.settingsPanel.add(view.createModeSettingsPanel(), BorderLayout.CENTER);
		view.repaint();
		// Validating the content pane lays out the freshly added panel so it becomes visible.
		view.getContentPane().validate();
	}
}
