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
		// pad1 and pad2 keep the last pointer position on screen; the drag listener moves the
		// window by the change from it.
		window.pad1 = evt.getXOnScreen();
		window.pad2 = evt.getYOnScreen();
		// The press is consumed so that other listeners do not handle it.
		evt.consume();
	} // mousePressed
	
} // WindowDragStartListener class
