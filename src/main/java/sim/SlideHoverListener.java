/*
 * Mouse listener that makes a SlidePanel slide its content out when the pointer enters. When the
 * pointer leaves, it schedules the slide back through the panel's delay timer.
 */
package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class SlideHoverListener
        extends MouseAdapter
{
    private SlidePanel panel;

    SlideHoverListener(SlidePanel mainPanel)
    {
        this.panel = mainPanel;
    }

    @Override
    public final void mouseEntered(MouseEvent event)
    {
        this.panel.setHovered(true);
        this.panel.startTickTimer();
        // Cancelling the pending delay keeps a quick exit and re-entry from retracting the
        // content.
        this.panel.stopDelay();
    }

    @Override
    public final void mouseExited(java.awt.event.MouseEvent event)
    {
        this.panel.startDelay();
    }
}
