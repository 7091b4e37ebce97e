package sim;

/**
 * Wait for essential elements to be initialized before finishing startup.
 */

final class StartupWaiter implements Runnable {
	private MainWindow window;
	
	// class constructor
	StartupWaiter(MainWindow window) {
		this.window = window;
	} // StartupWaiter constructor
	
	@Override
	public final void run() {
		boolean stillWaiting = true;
		// Loops without pausing until the progress bar and session exist and the input area has a
		// visible height.
		while (stillWaiting) {
			if (
				(window.progressBar != null)
				&& (window.session != null)
				&& (window.inputArea.getVisibleRect().height != 0)
			) {
				stillWaiting = false;
			} // end if
		} // end while
		
		// Startup is finished before scrolling to the cursor.
		MainWindow.finishStartup(window);
		window.scrollToCursor();
	} // run
	
} // StartupWaiter class
