package app.stats;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

// handles mouse presses on the graph
final class MousePressHandler extends MouseAdapter {

	private GraphPanel view;

	MousePressHandler(GraphPanel panel) {
		this.view = panel;
	}

	/**
	 * Double-click shows the cursor, right click hides it,
	 * a left click inside the plot area remembers the start of a drag.
	 */
	@Override
	public final void mousePressed(MouseEvent evt) {
		// 1. double-click
		if (evt.getClickCount() == 2) {
			// Double-click is tested first, so a second press of any button moves the cursor.
			view.moveCursorTo(evt);
			view.repaint();
		// 2. right button --> remove the cursor
		} else if (SwingUtilities.isRightMouseButton(evt)) {
			view.hideCursor();
			view.repaint();
		// 3. left button --> remember where the drag starts
		} else if (SwingUtilities.isLeftMouseButton(evt)) {
			// only clicks inside the plot area count
			if (evt.getX() >= view.leftMargin
					&& evt.getX() < view.viewSize.width - view.rightMargin
					&& evt.getY() < view.plotSize.height + view.topMargin
					&& evt.getY() > view.topMargin) {
				// Bounds: the left edge is included, the top edge is not.
				view.pressOrigin = view.dragOrigin; // store the current position
				view.pressScreenPoint.x = evt.getXOnScreen();
				view.pressScreenPoint.y = evt.getYOnScreen();
			}
		}
	}
}
