/*
 * Hands each mouse click, together with its OptionsWindow, to the static
 * OptionsWindow.handleKeySpaceColor and keeps no other state.
 */
package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class KeySpaceColorForwarder extends MouseAdapter {
    private OptionsWindow owner;

    KeySpaceColorForwarder(OptionsWindow owner) {
        this.owner = owner;
    }

    @Override
    public final void mouseClicked(MouseEvent event) {
        OptionsWindow.handleKeySpaceColor(this.owner, event);
    }
}
