/*
 * Restarts the shared error clip by stopping it before playing it again.
 */
package sim;

final class SoundPlayTask implements Runnable {
	SoundPlayTask(TextBuffer textBuffer) {
	}

	@Override
	public final void run() {
		TextBuffer.errorSound.stop();
		TextBuffer.errorSound.play();
	}
}
