/*
 * Passes each action event, with its OptionsWindow, to the static OptionsWindow.handleMiniWindow
 * and keeps no other state.
 */
package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MiniWindowForwarder implements ActionListener {
    private OptionsWindow owner;

    MiniWindowForwarder(OptionsWindow owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        OptionsWindow.handleMiniWindow(this.owner, event);
    }
}
