package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DontControlSizeForwarder implements ActionListener {
    private OptionsWindow panel;

    DontControlSizeForwarder(OptionsWindow panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        OptionsWindow.handleDontControlSize(this.panel, event);
    }
}
