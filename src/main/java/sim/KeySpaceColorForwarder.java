package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class KeySpaceColorForwarder extends MouseAdapter {
    private OptionsWindow panel;

    KeySpaceColorForwarder(OptionsWindow panel) {
        this.panel = panel;
    }

    @Override
    public final void mouseClicked(MouseEvent event) {
        OptionsWindow.handleKeySpaceColor(this.panel, event);
    }
}
