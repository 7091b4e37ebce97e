package sim;

final class RelayoutTask implements Runnable {
	private ResizeListener resizeListener;

	RelayoutTask(ResizeListener resizeListener) {
		this.resizeListener = resizeListener;
	}
	
	@Override
	public final void run() {
		// Reuses the stored halves with the current height minus 14, matching setTexts.
		resizeListener.owner.setText(new StringBuilder(resizeListener.owner.textBefore.toString()).append(resizeListener.owner.getHeight()-14).append(resizeListener.owner.textAfter.toString()).toString());
	}
}
