/*
 * Passes each action event, with the OptionsWindow given at construction, to the static
 * OptionsWindow.handleWordWrap; it keeps no state.
 */
package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class WordWrapForwarder implements ActionListener {
    private OptionsWindow owner;

    WordWrapForwarder(OptionsWindow owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        OptionsWindow.handleWordWrap(this.owner, event);
    }
}
