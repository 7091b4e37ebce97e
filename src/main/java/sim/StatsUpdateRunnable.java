package sim;

/**
 * Refresh statistics Window
 */

final class StatsUpdateRunnable implements Runnable {
	private MainWindow window;
	
	// class constructor
	StatsUpdateRunnable(MainWindow window) {
		this.window = window;
	} // StatsUpdateRunnable constructor
	
	@Override
	public final void run() {
		// statsWindow must be set before this runs.
		window.statsWindow.refresh();
	} // end run
	
} // StatsUpdateRunnable class
