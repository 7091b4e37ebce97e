package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Start dragging window.
 */

final class WindowDragStartListener extends MouseAdapter {
	private MainWindow window;
	
	// class constructor
	WindowDragStartListener(MainWindow window) {
		this.window = window;
	} // constructor

	@Override
	public final void mousePressed(MouseEvent evt) {
		// lastDragX and lastDragY keep the last pointer position on screen; the drag listener moves the
		// window by the change from it.
		window.lastDragX = evt.getXOnScreen();
		window.lastDragY = evt.getYOnScreen();
		// The press is consumed so that other listeners do not handle it.
		evt.consume();
	} // mousePressed
	
} // WindowDragStartListener class
