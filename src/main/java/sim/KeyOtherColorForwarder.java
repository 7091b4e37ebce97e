package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class KeyOtherColorForwarder extends MouseAdapter {
    private OptionsWindow panel;

    KeyOtherColorForwarder(OptionsWindow panel) {
        this.panel = panel;
    }

    @Override
    public final void mouseClicked(MouseEvent event) {
        OptionsWindow.handleKeyOtherColor(this.panel, event);
    }
}
