package sim;

import static sim.MainWindow.fName;
import static sim.MainWindow.keyboard;
import static sim.MainWindow.settings;
import static sim.UiHelper.log;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

/**
 * Handles a choice in the layout combo box: it loads the layout, rebuilds the keyboard panel and
 * restarts the mode.
 */
final class LayoutChangeListener implements ActionListener {

	final MainWindow window;

	LayoutChangeListener(MainWindow instance) {
		window = instance;
	}

	@Override
	public final void actionPerformed(ActionEvent actionEvent) {
		int idx = window.layoutCombo.getSelectedIndex();

		// The last combo item downloads layouts instead of selecting one. The selection goes back
		// to the saved index first, so the combo never shows that item as chosen.
		if (idx + 1 == window.layoutCombo.getItemCount()) {
			window.layoutCombo.setSelectedIndex(settings.getInt("indexLayout")); // to previous in popup list
			window.downloadAndInstallLayouts();
			return;
		}
		// If the layout did not change, nothing below runs and the saved index stays as it was.
		if (!window.setLayoutIndex(window.layoutCombo.getSelectedIndex())) return;

		settings.setInt("indexLayout", window.layoutIndex);
		window.errorSymbols.clear(); // For new layout reset errorSymbols
		fName = LayoutComboBox.getLayoutFile(window.layoutIndex);
		log("fName = " + fName);
		// The old panel must leave the canvas before the static keyboard is replaced, or it would
		// stay on screen. The new one is always created but only added while the keyboard is
		// visible.
		window.canvas.remove(keyboard);
		keyboard = new KeyboardPanel(fName, window.scale);
		if (settings.getBoolean("keybVisible")) {
			window.canvas.add(keyboard);
			keyboard.addMouseListener(window.mouseHandler);
			keyboard.addMouseMotionListener(window.motionHandler);
		}
		window.layoutWindow(false);
		window.repaint();
		window.getContentPane().validate();

		ModeSettingsDialog.loadModeSettings();

		settings.save();
		window.enableAllButtons(true);

		// restart the mode later on the event dispatch thread
		SwingUtilities.invokeLater(new LayoutRefreshRunnable(this));

		if (window.statsWindow != null && window.statsWindow.isVisible()) {
			window.statsWindow.refresh();
		}

	}

}
