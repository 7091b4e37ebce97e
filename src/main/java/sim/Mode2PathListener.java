/*
 * Opens a path chooser for mode 2 via choosePath with the dialog's text filter, passing a settings
 * key that ends in the current keyboard id, so each keyboard has its own key.
 */
package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.widgets.SlidingPanel;

// mode 2 - choose own text
final class Mode2PathListener implements ActionListener {
	
	private ModeSettingsDialog view;
	private final SlidingPanel path;
	
	Mode2PathListener(ModeSettingsDialog dialog, SlidingPanel p) {
		view = dialog;
		path = p;
	}
	
	@Override
	public final void actionPerformed(ActionEvent event) {
		ModeSettingsDialog.choosePath(view,
				"\u2013 " + MainWindow.getKeyboardId() + " \u2013 ...",
				view.textFilter,
				"mode.2.path." + MainWindow.getKeyboardId(),
				path);
	}
}
