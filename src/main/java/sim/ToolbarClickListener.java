package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ToolbarClickListener extends MouseAdapter {
    private OptionsWindow panel;

    ToolbarClickListener(OptionsWindow panel) {
        this.panel = panel;
    }

    @Override
    public final void mouseClicked(MouseEvent event) {
        OptionsWindow.handleKeyR5Color(this.panel, event);
    }
}
