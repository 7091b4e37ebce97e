/*
 * Moves the main window with a left-button drag, unless it is maximized or MainWindow.getDragStart
 * returns a drag start, in which case it stays put.
 */
package sim;

import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.SwingUtilities;

final class FrameDragListener extends MouseMotionAdapter {
    private MainWindow window;

    FrameDragListener(MainWindow window) {
        this.window = window;
    }

    @Override
    public final void mouseDragged(MouseEvent event) {
        if (SwingUtilities.isLeftMouseButton(event) && this.window.getExtendedState() != Frame.MAXIMIZED_BOTH) {
            if (MainWindow.getDragStart(this.window) != null) {
                return;
            }
            // With the pointer at screen point 500,300 and offsets 20,10, the window's corner goes
            // to 480,290.
            this.window.setLocation(event.getXOnScreen() - this.window.mouseX, event.getYOnScreen() - this.window.mouseY);
            event.consume();
        }
    }
}
