/*
 * Once the main window's ready flag is set, each resize saves the window state and then resizes
 * the headers. Any resize before that is ignored.
 */
package sim;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class MainWindowResizeListener extends ComponentAdapter {
    private MainWindow window;

    MainWindowResizeListener(MainWindow window) {
        this.window = window;
    }

    @Override
    public final void componentResized(ComponentEvent event) {
        if (!this.window.ready) {
            return;
        }
        this.window.saveWindowState();
        this.window.resizeHeaders();
    }
}
