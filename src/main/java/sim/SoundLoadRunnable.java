/*
 * Loads the main window's sounds only when the soundAll setting is on; otherwise run does nothing.
 */
package sim;

import static sim.MainWindow.settings;

final class SoundLoadRunnable implements Runnable {

	private MainWindow window;

	SoundLoadRunnable(MainWindow mainWindow) {
		window = mainWindow;
	}

	@Override
	public final void run() {
		if (settings.getBoolean("soundAll")) {
			window.loadSounds();
		}
	}

}
