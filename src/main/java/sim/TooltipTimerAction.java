/*
 * Fires when the hover delay has passed: it shows the popup, stops the repeating Swing timer so it
 * fires only once, and marks the popup as shown by the timer.
 */
package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TooltipTimerAction implements ActionListener {
    @Override
    public final void actionPerformed(ActionEvent event) {
        TooltipManager.show();
        TooltipManager.timer.stop();
        TooltipManager.shownByTimer = true;
    }
}
