package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class KeySuccessColorForwarder extends MouseAdapter {
    private OptionsWindow panel;

    KeySuccessColorForwarder(OptionsWindow panel) {
        this.panel = panel;
    }

    @Override
    public final void mouseClicked(MouseEvent event) {
        OptionsWindow.handleKeySuccessColor(this.panel, event);
    }
}
