/*
 * Handles the mode 0 Browse button by calling the dialog's choosePath helper with the vocabulary
 * filter and a settings key naming the current keyboard id, so each keyboard keeps its own file
 * path.
 */
package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.widgets.SlidingPanel;

// mode 0 - 'Browse...' button for the Vcbl file
final class VcblPathListener implements ActionListener {

	private ModeSettingsDialog view;
	private final SlidingPanel path;
	
	VcblPathListener(ModeSettingsDialog dialog, SlidingPanel p) {
		view = dialog;
		path = p;
	}
	
	// user clicked on "Browse ..."
	@Override
	public final void actionPerformed(ActionEvent event) {
		ModeSettingsDialog.choosePath(view,
				"\u2013 " + MainWindow.getKeyboardId() + " \u2013 ...",
				view.vocabFilter,
				"mode.0.path.vcbl." + MainWindow.getKeyboardId(),
				path);
	}
}
