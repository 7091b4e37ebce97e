package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class KeyErrorColorForwarder extends MouseAdapter {
    private OptionsWindow panel;

    KeyErrorColorForwarder(OptionsWindow panel) {
        this.panel = panel;
    }

    @Override
    public final void mouseClicked(MouseEvent event) {
        OptionsWindow.handleKeyErrorColor(this.panel, event);
    }
}
