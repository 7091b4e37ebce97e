package sim;

/**
 * Refresh statistics window.
 */

final class ResetRunnable implements Runnable {
	private MainWindow window;
	
	// class constructor
	ResetRunnable(MainWindow window) {
		this.window = window;
	} // ResetRunnable constructor
	
	@Override
	public final void run() {
		// statsWindow must be set before this runs.
		window.statsWindow.refresh();
	} // end run
	
} // ResetRunnable class
