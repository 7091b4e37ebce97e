package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SecondTextAreaForwarder implements ActionListener {
    private OptionsWindow panel;

    SecondTextAreaForwarder(OptionsWindow panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        OptionsWindow.handleSecondTextArea(this.panel, event);
    }
}
