/*
 * Routes a close request on the window to MainWindow.hideWindow, the same call the hide action
 * uses.
 */
package sim;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class HideOnCloseListener extends WindowAdapter {
    private MainWindow window;

    HideOnCloseListener(MainWindow window) {
        this.window = window;
    }

    @Override
    public final void windowClosing(WindowEvent event) {
        MainWindow.hideWindow(this.window);
    }
}
