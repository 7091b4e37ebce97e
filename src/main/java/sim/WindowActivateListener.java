/*
 * Mouse presses bring the main window back: a double left-click or a middle click calls
 * MainWindow.restoreWindow. A single left-click only brings an already visible window to the
 * front.
 */
package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

final class WindowActivateListener extends MouseAdapter {
    private MainWindow window;

    WindowActivateListener(MainWindow window) {
        this.window = window;
    }

    @Override
    public final void mousePressed(MouseEvent event) {
        if (SwingUtilities.isLeftMouseButton(event)) {
            if (event.getClickCount() == 2) {
                MainWindow.restoreWindow(this.window);
            } else if (this.window.isVisible()) {
                this.window.toFront();
            }
        } else if (SwingUtilities.isMiddleMouseButton(event)) {
            MainWindow.restoreWindow(this.window);
        }
    }
}
