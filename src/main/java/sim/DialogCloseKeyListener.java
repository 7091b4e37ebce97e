/*
 * Closes a FloatingDialog from the keyboard on Escape or Alt+F4, and each key is gated by its own
 * allow flag. A blocked key press is consumed. Closing disposes the dialog when disposeOnClose is
 * set; otherwise the dialog is hidden, after setting the close button's state to -1 if it has one.
 */
package sim;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class DialogCloseKeyListener extends KeyAdapter {
    private FloatingDialog dialog;

    DialogCloseKeyListener(FloatingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void keyReleased(KeyEvent e) {
    }

    @Override
    public final void keyPressed(KeyEvent e) {
        // Alt+F4
        if (e.getKeyCode() == KeyEvent.VK_F4 && (e.isAltDown() || e.isAltGraphDown())) {
            // AltGraph counts as Alt here.
            if (!this.dialog.allowAltF4Close) {
                // The press is marked consumed and the dialog is left open.
                e.consume();
            } else if (this.dialog.disposeOnClose) {
                this.dialog.dispose();
            } else {
                // The withCloseButton check guards closeButton, which the constructor creates only
                // when the dialog has a close button.
                if (this.dialog.withCloseButton) {
                    this.dialog.closeButton.setState(-1);
                }

                this.dialog.setVisible(false);
            }

        // Escape
        } else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            if (!this.dialog.allowEscClose) {
                e.consume();
            } else if (this.dialog.disposeOnClose) {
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
