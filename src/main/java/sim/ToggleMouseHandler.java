/*
 * Mouse handling for ShadedToggleButton: a left press runs doClick, and entering or leaving sets
 * the hovered flag, renders the overlay again for that state at the button's stored size and asks
 * for a repaint.
 */
package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

final class ToggleMouseHandler extends MouseAdapter {
    private ShadedToggleButton owner;

    ToggleMouseHandler(ShadedToggleButton own) {
        owner = own;
    }

    @Override
    public final void mousePressed(MouseEvent e) {
        if (SwingUtilities.isLeftMouseButton(e)) {
            owner.doClick();
        }
    }

    @Override
    public final void mouseExited(MouseEvent e) {
        owner.hovered = false;
        // Uses the stored width and height, which paint keeps in step with the button's real size.
        owner.renderOverlay(owner.overlayBuffer.createGraphics(), owner.width, owner.height);
        owner.repaint();
    }

    @Override
    public final void mouseEntered(MouseEvent e) {
        owner.hovered = true;
        owner.renderOverlay(owner.overlayBuffer.createGraphics(), owner.width, owner.height);
        owner.repaint();
    }
}
