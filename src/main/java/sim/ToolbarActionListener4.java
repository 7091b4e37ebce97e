package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ToolbarActionListener4 implements ActionListener {
    private OptionsWindow panel;

    ToolbarActionListener4(OptionsWindow panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        OptionsWindow.handleMiniWindow(this.panel, event);
    }
}
