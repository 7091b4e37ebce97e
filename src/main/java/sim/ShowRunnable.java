package sim;

/**
 * Start the speed timer.
 */

final class ShowRunnable implements Runnable {
	private MainWindow window;
	
	// class constructor
	ShowRunnable(MainWindow window) {
		this.window = window;
	} // ShowRunnable constructor
	
	@Override
	public final void run() {
		// Starts the speed timer with the fixed arguments 700 and false.
		window.startSpeedTimer(700, false);
	} // run
	
} // ShowRunnable class
