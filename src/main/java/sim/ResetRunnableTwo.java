package sim;

/**
 * Refresh statistics Window
 */

final class ResetRunnableTwo implements Runnable {
	private MainWindow window;
	
	// class constructor
	ResetRunnableTwo(MainWindow window) {
		this.window = window;
	} // ResetRunnableTwo constructor
	
	@Override
	public final void run() {
		// statsWindow must be set before this runs.
		window.statsWindow.refresh();
	} // end run
	
} // ResetRunnableTwo class
