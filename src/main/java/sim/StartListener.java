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
		// This does nothing while a text is being generated. The speed timer is stopped before the
		// text panels are shown, and then keyListener is attached.
		if (!window.generating) {
			window.stopSpeedTimer();
			MainWindow.showTextPanels(window, true);
			window.addKeyListener(window.keyListener);
		} // end if
	} // actionPerformed
	
} // StartListener class
