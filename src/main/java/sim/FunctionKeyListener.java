package sim;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Allow help for elements using the F1 function key.
 */
final class FunctionKeyListener extends KeyAdapter {
	private MainWindow window;
	private final String helpPage;
	
	// class constructor
	FunctionKeyListener(MainWindow window, String helpPage) {
		this.window = window;
		this.helpPage = helpPage;
	} // constructor
	
	@Override
	public final void keyPressed(KeyEvent evt) {
		// Only F1 reacts, showing the help page fixed at construction.
		if (evt.getKeyCode() == KeyEvent.VK_F1) {
			window.showHelp(helpPage);
		} // end if
	} // keyPressed
	
} // FunctionKeyListener class
