package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ToolbarClickListener5 extends MouseAdapter {
    private OptionsWindow panel;

    ToolbarClickListener5(OptionsWindow panel) {
        this.panel = panel;
    }

    @Override
    public final void mouseClicked(MouseEvent event) {
        OptionsWindow.handleKeyOtherColor(this.panel, event);
    }
}
