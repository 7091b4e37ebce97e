package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ToolbarClickListener4 extends MouseAdapter {
    private OptionsWindow panel;

    ToolbarClickListener4(OptionsWindow panel) {
        this.panel = panel;
    }

    @Override
    public final void mouseClicked(MouseEvent event) {
        OptionsWindow.handleKeySpaceColor(this.panel, event);
    }
}
