package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ToolbarClickListener2 extends MouseAdapter {
    private OptionsWindow panel;

    ToolbarClickListener2(OptionsWindow panel) {
        this.panel = panel;
    }

    @Override
    public final void mouseClicked(MouseEvent event) {
        OptionsWindow.handleKeySuccessColor(this.panel, event);
    }
}
