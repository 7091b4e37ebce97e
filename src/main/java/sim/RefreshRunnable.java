package sim;

/**
 * Refreshes main window.
 */

final class RefreshRunnable implements Runnable {
	private MainWindow window;
	
	// class constructor
	RefreshRunnable(MainWindow window) {
		this.window = window;
	} // RefreshRunnable constructor
	
	@Override
	public final void run() {
		// Passes this window to the static MainWindow.refreshWindow.
		MainWindow.refreshWindow(window);
	} // end run
	
} // RefreshRunnable class
