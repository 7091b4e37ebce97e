/*
 * Mouse listener that brightens a GradientPanel's fill while the pointer is over the panel or any
 * child it was attached to. It switches the panel's alpha between 0.8 and 0.5 and repaints.
 */
package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class HoverHighlightListener
        extends MouseAdapter
{
    private GradientPanel panel;

    HoverHighlightListener(GradientPanel parent)
    {
        this.panel = parent;
    }

    @Override
    public final void mouseClicked(MouseEvent event)
    {
    }

    @Override
    public final void mouseEntered(MouseEvent event)
    {
        this.panel.alpha = 0.8F;
        this.panel.repaint();
    }

    @Override
    public final void mouseExited(MouseEvent event)
    {
        this.panel.alpha = 0.5F;
        this.panel.repaint();
    }

    @Override
    public final void mousePressed(MouseEvent event)
    {
    }

    @Override
    public final void mouseReleased(MouseEvent event) {}
}
