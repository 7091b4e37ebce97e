package sim;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class WindowResizeListener2 extends ComponentAdapter {
    private MainWindow window;

    WindowResizeListener2(MainWindow window) {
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
