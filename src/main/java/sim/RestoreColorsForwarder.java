package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RestoreColorsForwarder implements ActionListener {
    private OptionsWindow panel;

    RestoreColorsForwarder(OptionsWindow panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        this.panel.restoreColorDefaults(event);
    }
}
