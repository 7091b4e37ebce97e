package sim;

final class WorkerThread extends Thread {
	private MainWindow window;
	
	WorkerThread(MainWindow window) {
		this.window = window;
	} // WorkerThread constructor
	
	@Override
	public final void run() {
		// When started, generateText runs on this thread, not on the caller's.
		window.generateText();
	} // run
	
} // WorkerThread class
