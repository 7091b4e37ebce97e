/*
 * Hands each mouse click, together with its OptionsWindow, to the static
 * OptionsWindow.handleKeyErrorColor and keeps no other state.
 */
package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class KeyErrorColorForwarder extends MouseAdapter {
    private OptionsWindow owner;

    KeyErrorColorForwarder(OptionsWindow owner) {
        this.owner = owner;
    }

    @Override
    public final void mouseClicked(MouseEvent event) {
        OptionsWindow.handleKeyErrorColor(this.owner, event);
    }
}
