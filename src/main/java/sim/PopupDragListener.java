/*
 * Drags the tooltip window by adding the cursor's screen movement since the last event to the
 * window's location, then taking the current position as the new anchor. PopupPressListener sets
 * the first anchor on press.
 */
package sim;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.SwingUtilities;

final class PopupDragListener extends MouseMotionAdapter {
    @Override
    public final void mouseDragged(MouseEvent e) {
        if (SwingUtilities.isLeftMouseButton(e)) {
            // For example, a window at (100, 100) with an anchor at (300, 200) and the cursor at
            // (310, 195) moves to (110, 95).
            TooltipManager.popupWindow.setLocation(TooltipManager.popupWindow.getLocation().x + e.getXOnScreen() - TooltipManager.dragStartX, TooltipManager.popupWindow.getLocation().y + e.getYOnScreen() - TooltipManager.dragStartY);
            TooltipManager.dragStartX = e.getXOnScreen();
            TooltipManager.dragStartY = e.getYOnScreen();
        }
    }
}
