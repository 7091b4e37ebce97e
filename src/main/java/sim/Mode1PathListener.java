/*
 * Opens a path chooser for mode 1 through the dialog's shared choosePath helper, using the
 * vocabulary filter and a settings key that ends in the current keyboard id.
 */
package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.widgets.SlidingPanel;

// mode 1 - choose path
final class Mode1PathListener implements ActionListener {
	
	private ModeSettingsDialog view;
	private final SlidingPanel path;
	
	Mode1PathListener(ModeSettingsDialog dialog, SlidingPanel p) {
		view = dialog;
		path = p;
	}
	
	@Override
	public final void actionPerformed(ActionEvent event) {
		// The title shows the keyboard id between en dashes.
		ModeSettingsDialog.choosePath(view,
				"\u2013 " + MainWindow.getKeyboardId() + " \u2013 ...", // \u2013 en-dash
				view.vocabFilter,
				"mode.1.path." + MainWindow.getKeyboardId(),
				path);
	}
}
