package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MiniWindowForwarder implements ActionListener {
    private OptionsWindow panel;

    MiniWindowForwarder(OptionsWindow panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        OptionsWindow.handleMiniWindow(this.panel, event);
    }
}
