package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ToolbarClickListener3 extends MouseAdapter {
    private OptionsWindow panel;

    ToolbarClickListener3(OptionsWindow panel) {
        this.panel = panel;
    }

    @Override
    public final void mouseClicked(MouseEvent event) {
        OptionsWindow.handleKeyErrorColor(this.panel, event);
    }
}
