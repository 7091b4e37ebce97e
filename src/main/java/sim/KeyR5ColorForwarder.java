package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class KeyR5ColorForwarder extends MouseAdapter {
    private OptionsWindow panel;

    KeyR5ColorForwarder(OptionsWindow panel) {
        this.panel = panel;
    }

    @Override
    public final void mouseClicked(MouseEvent event) {
        OptionsWindow.handleKeyR5Color(this.panel, event);
    }
}
