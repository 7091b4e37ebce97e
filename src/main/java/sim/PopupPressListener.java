/*
 * Handles presses on the tooltip window: a right press hides it, and any other press stores the
 * cursor's screen position as the start point that PopupDragListener moves from.
 */
package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

final class PopupPressListener extends MouseAdapter {
    @Override
    public final void mouseReleased(MouseEvent e) {
    }

    @Override
    public final void mousePressed(MouseEvent e) {
        if (SwingUtilities.isRightMouseButton(e)) {
            TooltipManager.hide();
        } else {
            TooltipManager.dragStartX = e.getXOnScreen();
            TooltipManager.dragStartY = e.getYOnScreen();
        }

    }

    @Override
    public final void mouseExited(MouseEvent e) {
    }

    @Override
    public final void mouseEntered(MouseEvent e) {
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
    }
}
