/*
 * Records where a mouse press lands and saves the window's position when the button is released.
 */
package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class DragStartListener extends MouseAdapter {
    private MainWindow window;

    DragStartListener(MainWindow window) {
        this.window = window;
    }

    @Override
    public final void mousePressed(MouseEvent event) {
        // The press point is stored in the window's shared fields; getX and getY are relative to
        // the component that fired the event.
        this.window.mouseX = event.getX();
        this.window.mouseY = event.getY();
        event.consume();
    }

    @Override
    public final void mouseReleased(MouseEvent event) {
        this.window.saveWindowPosition();
    }
}
