/*
 * Sets the dialog's close button state to 1 while the mouse is over the dialog and to 0 when it
 * leaves. The constructor installs it only when the dialog has a close button.
 */
package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class DialogHoverListener extends MouseAdapter {
    private FloatingDialog dialog;

    DialogHoverListener(FloatingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void mouseExited(MouseEvent e) {
        this.dialog.closeButton.setState(0);
    }

    @Override
    public final void mouseEntered(MouseEvent e) {
        this.dialog.closeButton.setState(1);
    }
}
