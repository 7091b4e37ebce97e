package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ToolbarActionListener2 implements ActionListener {
    private OptionsWindow panel;

    ToolbarActionListener2(OptionsWindow panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        this.panel.restoreColorDefaults(event);
    }
}
