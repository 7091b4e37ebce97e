/*
 * Hides the overlay panel of the owning checker's window when the action fires, then calls
 * layoutComponents so the window lays out again without it.
 */
package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UpdateNoticeCloseListener implements ActionListener {
    private StartupUpdateChecker owner;

    UpdateNoticeCloseListener(StartupUpdateChecker owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        this.owner.window.overlayPanel.setVisible(false);
        this.owner.window.layoutComponents();
    }
}
