package sim;

/**
 * Refresh statistics window.
 */

final class StatsRefreshRunnable implements Runnable {
	private MainWindow window;
	
	// class constructor
	StatsRefreshRunnable(MainWindow window) {
		this.window = window;
	} // StatsRefreshRunnable constructor
	
	@Override
	public final void run() {
		// statsWindow must be set before this runs.
		window.statsWindow.refresh();
	} // end run
	
} // StatsRefreshRunnable class
