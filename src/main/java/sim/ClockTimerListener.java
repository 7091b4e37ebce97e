/*
 * On each timer tick, once a start time is set, recomputes elapsed milliseconds on the shared
 * MainWindow, formats them and shows the text in the speed panel.
 */
package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Update the timer display.
 */

final class ClockTimerListener implements ActionListener {
	private MainWindow window;
	
	ClockTimerListener(MainWindow window) {
		this.window = window;
	} // ClockTimerListener constructor
	
	@Override
	public final void actionPerformed(ActionEvent evt) {
		// A startTime of zero is treated as "not started", so ticks before that leave the elapsed
		// time and display unchanged.
		if (window.startTime != 0) {
			window.elapsedMillis = System.currentTimeMillis() - window.startTime;
			window.timeText = MainWindow.formatElapsed(window);
			window.speedPanel.setTime(window.timeText);
		} // end if
	} // actionPerformed
	
} // ClockTimerListener class
