/*
 * Hides the window through MainWindow.hideWindow whenever an action fires, matching what the close
 * listener does.
 */
package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class HideWindowActionListener implements ActionListener {
    private MainWindow window;

    HideWindowActionListener(MainWindow window) {
        this.window = window;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        MainWindow.hideWindow(this.window);
    }
}
