/*
 * Recomputes the GraphPanel's layout through updateLayout each time the component it listens to is
 * resized.
 */
package app.stats;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class ResizeListener extends ComponentAdapter
{
    private GraphPanel panel;

    ResizeListener( GraphPanel graphPanel )
    {
        panel = graphPanel;
    }

    @Override
    public final void componentResized( ComponentEvent event )
    {
        panel.updateLayout();
    }
}
