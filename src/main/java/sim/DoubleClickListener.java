package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Double-click to toggle CPM/WPM display.
 */

final class DoubleClickListener extends MouseAdapter {
	private MainWindow window;
	
	// DoubleClickListener constructor
	DoubleClickListener(MainWindow window) {
		this.window = window;
	} // constructor
	
	@Override
	public final void mouseReleased(MouseEvent evt) {
		// Only a count of exactly 2 toggles; the third release of a triple click is ignored.
		if (evt.getClickCount() == 2) {
			window.toggleSpeedPerWords();
		} // end if
	} // mouseReleased
	
} // DoubleClickListener class
