package sim;

/**
 * Start the speed timer.
 */

final class FinishRunnable implements Runnable {
	private MainWindow window;
	
	// class constructor
	FinishRunnable(MainWindow window) {
		this.window = window;
	} // FinishRunnable constructor
	
	@Override
	public final void run() {
		// Starts the speed timer with the fixed arguments 700 and false.
		window.startSpeedTimer(700, false);
	} // run
	
} // FinishRunnable class
