package app.widgets;

/**
 * Plays the error sound of an error message.
 */
final class ErrorSoundPlayer implements Runnable {
	@Override
	public void run() {
		if (MessageDialogs.errorSound != null)
			MessageDialogs.errorSound.play();
	}
}
