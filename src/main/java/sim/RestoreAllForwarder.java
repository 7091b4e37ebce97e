/*
 * Passes each action event, with its OptionsWindow, to the static OptionsWindow.handleRestoreAll
 * and keeps no other state.
 */
package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RestoreAllForwarder implements ActionListener {
    private OptionsWindow owner;

    RestoreAllForwarder(OptionsWindow owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        OptionsWindow.handleRestoreAll(this.owner, event);
    }
}
