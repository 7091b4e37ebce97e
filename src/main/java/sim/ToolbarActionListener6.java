package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ToolbarActionListener6 implements ActionListener {
    private OptionsWindow panel;

    ToolbarActionListener6(OptionsWindow panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        OptionsWindow.handleWordWrap(this.panel, event);
    }
}
