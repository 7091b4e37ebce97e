package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Update typing speed while the timer runs.
 */

final class RealSpeedTimerListener implements ActionListener {
	private MainWindow window;
	
	// class constructor
	RealSpeedTimerListener(MainWindow window) {
		this.window = window;
	} // RealSpeedTimerListener constructor
	
	@Override
	public final void actionPerformed(ActionEvent evt) {
		// A startTime of 0 means timing has not begun, so nothing is updated.
		if (window.startTime != 0) {
			window.lastTick = (System.currentTimeMillis() - window.startTime);
			// Under 100 ms the speed is not computed, because a tiny interval gives inflated
			// values. For example, 50 characters in 30000 ms gives 50 * 60 / 30 = 100.
			if (window.lastTick >= 100) {
				window.cpm = (int) Math.round((window.session.getTypedCount() * 60) / (window.lastTick / 1000.0));
				window.updateSpeedLabel();
			} // end if
			
			window.speedPanel.repaint();
		} // end if
	} // actionPerformed
	
} // RealSpeedTimerListener class
