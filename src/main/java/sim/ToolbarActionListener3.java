package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ToolbarActionListener3 implements ActionListener {
    private OptionsWindow panel;

    ToolbarActionListener3(OptionsWindow panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        OptionsWindow.handleRestoreAll(this.panel, event);
    }
}
