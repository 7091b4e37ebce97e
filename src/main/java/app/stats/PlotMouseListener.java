/*
 * Turns mouse motion over a GraphPanel into cursor updates and left-button panning. Both handlers
 * first test whether the pointer is inside the plot area: between the left margin and the view
 * width minus the right margin, and strictly between the top margin and the top margin plus the
 * plot height. Cursor positions are passed relative to the plot's top-left corner. Panning reads
 * and writes the panel's pressOrigin, pressScreenPoint, lastPoint and dragOrigin directly, so this
 * listener and the panel share that state.
 */
package app.stats;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.SwingUtilities;

final class PlotMouseListener implements MouseMotionListener
{
    private GraphPanel panel;

    PlotMouseListener( GraphPanel graphPanel )
    { panel = graphPanel;}

    @Override
    public final void mouseDragged( MouseEvent event)
    {
        if (event.getX() >= panel.leftMargin && event.getX() < panel.viewSize.width - panel.rightMargin
                && event.getY() < panel.plotSize.height + panel.topMargin
                && event.getY() > panel.topMargin )
        {
            panel.setCursorPosition(event.getX() - panel.leftMargin, event.getY() - panel.topMargin);

            if ( SwingUtilities.isLeftMouseButton(event) )
            {
                // The screen movement is subtracted, so dragging right lowers the value. With
                // pressOrigin.x 50, pressScreenPoint.x 300 and the pointer at 320, lastPoint.x
                // becomes 30.
                panel.lastPoint.x = panel.pressOrigin.x + ( panel.pressScreenPoint.x - event.getXOnScreen() );
                panel.lastPoint.y = panel.pressOrigin.y + ( panel.pressScreenPoint.y - event.getYOnScreen() );

                // Stored after each event, so the next drag event measures only its own movement.
                panel.pressScreenPoint.x = event.getXOnScreen();

                // Negative values clamp to 0. A positive value becomes dragOrigin.x when below
                // origin.x, otherwise origin.x, and 0 stays as it is. pressOrigin is set as well,
                // so later deltas start from the clamped value.
                if ( panel.lastPoint.x < 0 ) {
                	panel.lastPoint.x = panel.pressOrigin.x = 0;
				}
                else if ( panel.lastPoint.x > 0 )
                {
                    if (panel.lastPoint.x < panel.origin.x ) {
                        panel.lastPoint.x = panel.pressOrigin.x = panel.dragOrigin.x;
					}
                    else {
                        panel.lastPoint.x = panel.pressOrigin.x = panel.origin.x;
					}
                }

                panel.pressScreenPoint.y = event.getYOnScreen();

                if ( panel.lastPoint.y < 0 ) {
					panel.lastPoint.y = panel.pressOrigin.y = 0;
				}
                else if ( panel.lastPoint.y > 0 )
                {
                    if ( panel.lastPoint.y < panel.origin.y ) {
						panel.lastPoint.y = panel.pressOrigin.y = panel.dragOrigin.y;
					}
                    else {
						panel.lastPoint.y = panel.pressOrigin.y = panel.origin.y;
					}
                }

                // Hands the clamped point to the panel.
                panel.setDragOrigin(panel.lastPoint);
            }
        }
        else
        {
        	// Outside the plot only the reference point moves, so a drag that comes back inside
        	// does not jump by the distance moved outside.
        	panel.pressScreenPoint.x = event.getXOnScreen();
        	panel.pressScreenPoint.y = event.getYOnScreen();
        }
    }

    @Override
    public final void mouseMoved( MouseEvent event)
    {
    	// When cursor drawing is off, moves are ignored entirely.
    	if ( !panel.drawCursor) {
    		return;
    	}
        if ( event.getX() >= panel.leftMargin && event.getX() < panel.viewSize.width - panel.rightMargin
                && event.getY() < panel.plotSize.height + panel.topMargin
                && event.getY() > panel.topMargin)
        {
        	panel.setCursorPosition(event.getX() - panel.leftMargin, event.getY() - panel.topMargin);
        	panel.forceDrawCursor = true;
        }
        else
        {
        	// Leaving the plot clears the flag and repaints the panel.
        	panel.forceDrawCursor = false;
        	panel.repaint();
        }
    }
}
