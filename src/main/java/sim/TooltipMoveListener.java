package sim;

import java.awt.event.MouseEvent;

final class TooltipMoveListener extends TooltipListenerBase {
    @Override
    public final void mouseMoved(MouseEvent e) {
        // Installed only when moveWithCursor is true. It moves the popup with the cursor while over
        // the component.
        TooltipManager.positionPopup(e);
    }
}
