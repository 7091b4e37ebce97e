/*
 * Turns the owner's cross red while the pointer is over it and back to the normal color when it
 * leaves, but leaves state -1 alone so a hidden cross stays hidden.
 */
package app.widgets;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class CloseButtonMouseHandler extends MouseAdapter {
	private CloseButton owner;

	CloseButtonMouseHandler(CloseButton button) {
		owner = button;
	}

	@Override
	public final void mouseExited(MouseEvent event) {
		// Status -1 stays hidden on enter and on exit.
		if (owner.status != -1)
			owner.setState(1);
	}

	@Override
	public final void mouseEntered(MouseEvent event) {
		if (owner.status != -1)
			owner.setState(2);
	}
}
