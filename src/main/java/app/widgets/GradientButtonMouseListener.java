/*
 * Swaps the owner's gradient colors as the mouse acts on it, and the new colors show on the
 * button's next paint. Pressing moves the focus color to the top, and releasing restores the
 * normal pair. Entering with no button or modifier held puts the focus color at the bottom as a
 * hover look. Exiting restores the normal pair only when nothing is held, so dragging out while
 * pressed keeps the pressed look.
 */
package app.widgets;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

final class GradientButtonMouseListener implements MouseListener {
	private GradientButton owner;

	GradientButtonMouseListener(GradientButton button) {
		owner = button;
	}

	@Override
	public final void mouseReleased(MouseEvent e) {
		owner.topColor = owner.normalTopColor;
		owner.bottomColor = owner.normalBottomColor;
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		owner.topColor = owner.focusColor;
		owner.bottomColor = owner.normalTopColor;
	}

	@Override
	public final void mouseExited(MouseEvent e) {
		if (e.getModifiersEx() == 0) {
			owner.topColor = owner.normalTopColor;
			owner.bottomColor = owner.normalBottomColor;
		}
	}

	@Override
	public final void mouseEntered(MouseEvent e) {
		if (e.getModifiersEx() == 0) {
			owner.topColor = owner.normalTopColor;
			owner.bottomColor = owner.focusColor;
		}
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
	}
}
