/*
 * Moves a FloatingDialog while the left button drags, placing its corner at the cursor's screen
 * position minus the offset stored on press, so the grabbed point stays under the cursor.
 */
package sim;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.SwingUtilities;

final class DialogDragListener extends MouseMotionAdapter {
    private FloatingDialog dialog;

    DialogDragListener(FloatingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void mouseDragged(MouseEvent e) {
        if (SwingUtilities.isLeftMouseButton(e)) {
            // For example, an offset of (40, 10) and a cursor at (500, 300) on screen put the
            // dialog at (460, 290).
            this.dialog.setLocation(e.getXOnScreen() - this.dialog.dragX, e.getYOnScreen() - this.dialog.dragY);
            e.consume();
        }
    }
}
