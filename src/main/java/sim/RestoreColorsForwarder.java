/*
 * Sends each action event to the owner's instance method restoreColorDefaults. It calls that
 * method directly rather than going through a static handler.
 */
package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RestoreColorsForwarder implements ActionListener {
    private OptionsWindow owner;

    RestoreColorsForwarder(OptionsWindow owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        this.owner.restoreColorDefaults(event);
    }
}
