/*
 * Fires after the pointer has left a SlidePanel for the delay period. It clears hovered, starts
 * the tick timer so the content slides back, and then stops its own repeating timer so it fires
 * once.
 */
package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SlideDelayListener
        implements ActionListener
{
    private SlidePanel panel;

    SlideDelayListener(SlidePanel mainPanel)
    {
        this.panel = mainPanel;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        this.panel.hovered = false;

        if (!this.panel.tickTimer.isRunning()) {
            this.panel.tickTimer.start();
        }
        this.panel.delayTimer.stop();
    }
}
