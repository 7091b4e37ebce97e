package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ToolbarActionListener5 implements ActionListener {
    private OptionsWindow panel;

    ToolbarActionListener5(OptionsWindow panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        OptionsWindow.handleDontControlSize(this.panel, event);
    }
}
