/*
 * Hands each mouse click, together with its OptionsWindow, to the static
 * OptionsWindow.handleKeyOtherColor and keeps no other state.
 */
package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class KeyOtherColorForwarder extends MouseAdapter {
    private OptionsWindow owner;

    KeyOtherColorForwarder(OptionsWindow owner) {
        this.owner = owner;
    }

    @Override
    public final void mouseClicked(MouseEvent event) {
        OptionsWindow.handleKeyOtherColor(this.owner, event);
    }
}
