package sim;

import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.SwingUtilities;

/**
 * Drag window across the screen.
 */

final class WindowDragListener extends MouseMotionAdapter {
	private MainWindow window;
	
	// class constructor
	WindowDragListener(MainWindow window) {
		this.window = window;
	} // WindowDragListener constructor
	
	@Override
	public final void mouseDragged(MouseEvent evt) {
		if (SwingUtilities.isLeftMouseButton(evt)) {
			// a maximized window is not moved
			if (window.getExtendedState() != Frame.MAXIMIZED_BOTH) {
				if (MainWindow.getActiveDialog(window) != null) {
					// no dragging while a dialog is open
					return;
				} else {
					// The window moves by the change since the last event, and then that point is
					// stored, so each event applies only its own step: 100 to 104 moves it 4
					// pixels right.
					window.setLocation(
						window.getLocation().x 
							+ evt.getXOnScreen() 
							- window.lastDragX, 
						window.getLocation().y 
							+ evt.getYOnScreen() 
							- window.lastDragY
					);
					window.lastDragX = evt.getXOnScreen();
					window.lastDragY = evt.getYOnScreen();
				} // end if
			} // end if
		} // end if
		// The event is consumed even when the window is not moved.
		evt.consume();
	} // mouseDragged
	
} // WindowDragListener class
