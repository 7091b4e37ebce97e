/*
 * Passes each action event, with its OptionsWindow, to the static
 * OptionsWindow.handleSecondTextArea, and holds no state beyond that owner reference.
 */
package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SecondTextAreaForwarder implements ActionListener {
    private OptionsWindow owner;

    SecondTextAreaForwarder(OptionsWindow owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        OptionsWindow.handleSecondTextArea(this.owner, event);
    }
}
