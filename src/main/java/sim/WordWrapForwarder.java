package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class WordWrapForwarder implements ActionListener {
    private OptionsWindow panel;

    WordWrapForwarder(OptionsWindow panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        OptionsWindow.handleWordWrap(this.panel, event);
    }
}
