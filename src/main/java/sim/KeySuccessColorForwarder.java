/*
 * Hands each mouse click, together with its OptionsWindow, to the static
 * OptionsWindow.handleKeySuccessColor and keeps no other state.
 */
package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class KeySuccessColorForwarder extends MouseAdapter {
    private OptionsWindow owner;

    KeySuccessColorForwarder(OptionsWindow owner) {
        this.owner = owner;
    }

    @Override
    public final void mouseClicked(MouseEvent event) {
        OptionsWindow.handleKeySuccessColor(this.owner, event);
    }
}
