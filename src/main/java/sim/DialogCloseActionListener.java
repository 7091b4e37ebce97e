package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DialogCloseActionListener implements ActionListener {
    private UpdateDialogShower owner;

    DialogCloseActionListener(UpdateDialogShower owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        UpdateDialogShower closingOwner;
        (closingOwner = this.owner).window.overlayPanel.setVisible(false);
        UpdateDialogShower layoutOwner;
        (layoutOwner = this.owner).window.layoutComponents();
    }
}
