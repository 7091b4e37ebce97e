/*
 * Passes each action event, with its OptionsWindow, to the static
 * OptionsWindow.handleDontControlSize, and holds no state beyond that owner reference.
 */
package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DontControlSizeForwarder implements ActionListener {
    private OptionsWindow owner;

    DontControlSizeForwarder(OptionsWindow owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        OptionsWindow.handleDontControlSize(this.owner, event);
    }
}
