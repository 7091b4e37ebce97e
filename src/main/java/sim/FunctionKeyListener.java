package sim;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Allow help for elements using the F1 function key.
 */
final class FunctionKeyListener extends KeyAdapter {
	private MainWindow window;
	private final String message;
	
	// class constructor
	FunctionKeyListener(MainWindow window, String message) {
		this.window = window;
		this.message = message;
	} // constructor
	
	@Override
	public final void keyPressed(KeyEvent evt) {
		// Only F1 reacts, showing the message fixed at construction.
		if (evt.getKeyCode() == KeyEvent.VK_F1) {
			window.showMessage(message);
		} // end if
	} // keyPressed
	
} // FunctionKeyListener class
