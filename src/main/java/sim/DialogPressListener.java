/*
 * Mouse handling on the dialog window itself: a left press records the press point as the offset
 * that DialogDragListener uses while dragging, and a right click closes the dialog when
 * right-click closing is allowed.
 */
package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

final class DialogPressListener extends MouseAdapter {
    private FloatingDialog dialog;

    DialogPressListener(FloatingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void mousePressed(MouseEvent e) {
        if (SwingUtilities.isLeftMouseButton(e)) {
            // Here the press point is already relative to the dialog, so no insets are added,
            // unlike for content components.
            this.dialog.dragX = e.getX();
            this.dialog.dragY = e.getY();
            e.consume();
        }

    }

    @Override
    public final void mouseClicked(MouseEvent e) {
        // With right-click closing off, every click is consumed, whatever the button.
        if (!this.dialog.allowRightClickClose) {
            e.consume();
        } else {
            if (SwingUtilities.isRightMouseButton(e)) {
                if (this.dialog.disposeOnClose) {
                    this.dialog.dispose();
                } else {
                    if (this.dialog.withCloseButton) {
                        this.dialog.closeButton.setState(-1);
                    }

                    this.dialog.setVisible(false);
                }
            }

        }
    }

    @Override
    public final void mouseReleased(MouseEvent e) {
    }
}
