/*
 * On each window state change, such as iconifying or maximizing, logs the event, saves the
 * full-screen state and lays the window out again.
 */
package sim;

import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;

final class WindowStateHandler implements WindowStateListener {
    private MainWindow window;

    WindowStateHandler(MainWindow window) {
        this.window = window;
    }

    @Override
    public final void windowStateChanged(WindowEvent event) {
        UiHelper.log("windowStateChanged");
        this.window.saveFullScreen();
        this.window.layoutWindow(false);
    }
}
