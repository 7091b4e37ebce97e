package sim;

/**
 * Play start sound.
 */

final class PlayRunnable implements Runnable {
	private MainWindow window;
	
	// class constructor
	PlayRunnable(MainWindow window) {
		this.window = window;
	} // PlayRunnable constructor
	
	@Override
	public final void run() {
		// Without a loaded sound nothing is played.
		if (window.startSound != null) {
			window.startSound.play();
		} // end if
	} // run
	
} // PlayRunnable class
