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
        StartupUpdateChecker closingOwner;
        (closingOwner = this.owner).window.overlayPanel.setVisible(false);
        StartupUpdateChecker layoutOwner;
        (layoutOwner = this.owner).window.layoutComponents();
    }
}
