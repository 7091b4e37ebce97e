package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Start session.
 */

final class StartListener implements ActionListener {
	private MainWindow window;
	
	// class constructor
	StartListener(MainWindow window) {
		this.window = window;
	} // StartListener constructor

	@Override
	public final void actionPerformed(ActionEvent evt) {
		// This does nothing while ready is true. The speed timer is stopped before the session is
		// marked started, and then keyListener is attached.
		if (!window.ready) {
			window.stopSpeedTimer();
			MainWindow.setStarted(window, true);
			window.addKeyListener(window.keyListener);
		} // end if
	} // actionPerformed
	
} // StartListener class
