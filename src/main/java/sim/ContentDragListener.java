/*
 * Moves a FloatingDialog while the left mouse button drags over one of its components. Dragging on
 * a button, toggle button or check box does not move the window.
 */
package sim;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

final class ContentDragListener extends MouseMotionAdapter {

	private FloatingDialog owner;
	private final Component component;

	ContentDragListener(FloatingDialog floatingDialog, Component comp) {
		owner = floatingDialog;
		component = comp;
	}

	@Override
	public final void mouseDragged(MouseEvent mouseEvent) {
		if (component instanceof JButton || component instanceof JToggleButton || component instanceof JCheckBox) return;
		if (SwingUtilities.isLeftMouseButton(mouseEvent)) {
			// The dialog keeps the pointer at its stored grab offset; pointer at 600,400 with
			// dragX 50 and dragY 20 places the dialog at 550,380.
			owner.setLocation(mouseEvent.getXOnScreen() - owner.dragX, mouseEvent.getYOnScreen() - owner.dragY);
			mouseEvent.consume();
		}
	}

}
