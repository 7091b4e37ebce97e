/*
 * Gives the toggle button its pressed and hover looks by rewriting its current gradient colors.
 * The modifier checks use exact equality, so a drag with another key or button held matches
 * neither branch. For a selected button, paint overrides these colors with selectedColor anyway.
 */
package app.widgets;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class GradientToggleMouseHandler extends MouseAdapter {
	private GradientToggleButton owner;

	GradientToggleMouseHandler(GradientToggleButton button) {
		owner = button;
	}

	@Override
	public final void mouseReleased(MouseEvent event) {
		owner.topColor = owner.normalTopColor;
		owner.bottomColor = owner.normalBottomColor;
	}

	@Override
	public final void mousePressed(MouseEvent event) {
		owner.topColor = owner.selectedColor;
		owner.bottomColor = owner.normalTopColor;
	}

	@Override
	public final void mouseExited(MouseEvent event) {
		// Leaving while only the left button is held keeps the pressed look. Any other case,
		// including no button held, restores the normal pair.
		if (event.getModifiersEx() == InputEvent.BUTTON1_DOWN_MASK) {
			owner.topColor = owner.selectedColor;
			owner.bottomColor = owner.normalTopColor;
		} else {
			owner.topColor = owner.normalTopColor;
			owner.bottomColor = owner.normalBottomColor;
		}
	}

	@Override
	public final void mouseEntered(MouseEvent event) {
		// Entering with nothing held gives the hover look, and re-entering with only the left
		// button held restores the pressed look.
		if (event.getModifiersEx() == 0) {
			owner.topColor = owner.normalTopColor;
			owner.bottomColor = owner.selectedColor;
		} else if (event.getModifiersEx() == InputEvent.BUTTON1_DOWN_MASK) {
			owner.topColor = owner.selectedColor;
			owner.bottomColor = owner.normalTopColor;
		}
	}
}
