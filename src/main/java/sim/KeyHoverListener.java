package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Listen for mouse events on keys / shift buttons
 */
final class KeyHoverListener extends MouseAdapter {
	/** The key view for which to listen for mouse events */
	private final KeyView view;
	
	
	/**
	 * Constructor
	 * 
	 * @param keyboard Parent keyboard panel object
	 * @param key The key view for which to listen for mouse events
	 */
	KeyHoverListener(KeyboardPanel keyboard, KeyView key) {
		// The keyboard argument is accepted but not kept; the listener only shows the outline of
		// this one key on enter and hides it on exit.
		view = key;
	} // KeyHoverListener construtor
	
	
	/**
	 * Remove the outline highlight when mouse exits button bounds.
	 */
	@Override
	public final void mouseExited(MouseEvent e) {
		view.hideHighlightOutline();
	} // mouseExited listener
	
	
	/**
	 * Show the outline highlight when mouse enters button bounds.
	 */
	@Override
	public final void mouseEntered(MouseEvent e) {
		view.showHighlightOutline();
	} // mouseEntered
	
} // KeyHoverListener class
