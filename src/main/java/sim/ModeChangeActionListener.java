/*
 * Applies and saves the current mode setting, opens the mode settings dialog, then updates the
 * window's mode text. If the mode's limit changed across the dialog, the window gets the new
 * character limit; otherwise only its timers are restarted.
 */
package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ModeChangeActionListener implements ActionListener {
    private MainWindow window;

    ModeChangeActionListener(MainWindow window) {
        this.window = window;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        int oldLimit;
        MainWindow.settings.getInteger("mode");
        // The limit is read before the dialog opens so it can be compared afterwards.
        oldLimit = MainWindow.settings.getModeLimit(MainWindow.settings.getInteger("mode").intValue());
        MainWindow.settings.applyMode(MainWindow.settings.getInteger("mode").intValue());
        MainWindow.settings.saveMode(MainWindow.settings.getInteger("mode"));
        new ModeSettingsDialog(MainWindow.instance);
        MainWindow.updateModeText(this.window);
        // The dialog may have changed the mode, so compare the limit with the one before it
        if (oldLimit != MainWindow.settings.getModeLimit(MainWindow.settings.getInteger("mode").intValue())) {
            this.window.setCharLimit(null, Integer.valueOf(MainWindow.settings.getModeLimit(MainWindow.settings.getInteger("mode").intValue())));
        } else {
            // Same limit as before: the character limit is left alone and only the timers restart.
            this.window.startTimers();
        }
        // The statistics window is refreshed only if it exists and is showing, since it may never
        // have been opened.
        if (this.window.statsWindow != null && this.window.statsWindow.isVisible()) {
            this.window.statsWindow.refresh();
        }
    }
}
