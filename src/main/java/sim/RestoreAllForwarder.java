package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RestoreAllForwarder implements ActionListener {
    private OptionsWindow panel;

    RestoreAllForwarder(OptionsWindow panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        OptionsWindow.handleRestoreAll(this.panel, event);
    }
}
