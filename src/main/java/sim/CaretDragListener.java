/*
 * Consumes each mouse drag it receives and puts the typed area's caret back at the session's caret
 * index, so dragging cannot move it.
 */
package sim;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class CaretDragListener extends MouseMotionAdapter {
    private MainWindow window;

    CaretDragListener(MainWindow window) {
        this.window = window;
    }

    @Override
    public final void mouseDragged(MouseEvent event) {
        event.consume();
        this.window.typedArea.setCaretPosition(this.window.session.getCaretIndex());
    }
}
