/*
 * When run, calls restartMode on the main window reached through the layout listener that created
 * this object.
 */
package sim;

final class LayoutRefreshRunnable implements Runnable {

	private LayoutChangeListener layoutListener;

	LayoutRefreshRunnable(LayoutChangeListener listener) {
		layoutListener = listener;
	}

	@Override
	public final void run() {
		layoutListener.window.restartMode();
	}

}
