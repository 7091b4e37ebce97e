/*
 * Hands each mouse click, together with its OptionsWindow, to the static
 * OptionsWindow.handleKeyR5Color and keeps no other state.
 */
package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class KeyR5ColorForwarder extends MouseAdapter {
    private OptionsWindow owner;

    KeyR5ColorForwarder(OptionsWindow owner) {
        this.owner = owner;
    }

    @Override
    public final void mouseClicked(MouseEvent event) {
        OptionsWindow.handleKeyR5Color(this.owner, event);
    }
}
