/*
 * Consumes every click, press and release it receives and each time resets the typed area's caret
 * to the session's caret index. The mouse therefore cannot place the caret anywhere other than
 * where the session keeps it.
 */
package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class CaretPositionMouseListener extends MouseAdapter {
    private MainWindow window;

    CaretPositionMouseListener(MainWindow window) {
        this.window = window;
    }

    @Override
    public final void mouseClicked(MouseEvent event) {
        event.consume();
        this.window.typedArea.setCaretPosition(this.window.session.getCaretIndex());
    }

    @Override
    public final void mousePressed(MouseEvent event) {
        event.consume();
        this.window.typedArea.setCaretPosition(this.window.session.getCaretIndex());
    }

    @Override
    public final void mouseReleased(MouseEvent event) {
        event.consume();
        this.window.typedArea.setCaretPosition(this.window.session.getCaretIndex());
    }
}
