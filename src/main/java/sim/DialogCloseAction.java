/*
 * Runs when the dialog's close button fires. It disposes the dialog when disposeOnClose is set;
 * otherwise it sets the button's state to -1 and only hides the dialog.
 */
package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DialogCloseAction implements ActionListener {
    private FloatingDialog dialog;

    DialogCloseAction(FloatingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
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
