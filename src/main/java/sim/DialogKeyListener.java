package sim;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Listen for Esc key, 1, 2, 3 for shortcut keys
 */

final class DialogKeyListener extends KeyAdapter {
	private OptionsWindow owner;
	
	
	DialogKeyListener(OptionsWindow owner) {
		this.owner = owner;
	} // DialogKeyListener constructor
	
	
	/**
	 * Triggered as soon as a key is pressed.
	 */
	@Override
	public final void keyPressed(KeyEvent evt) {
		// Escape closes the options window, clears settings with null and refreshes the main
		// window. 1 to 3 on either key row select tabs 0 to 2, and setSelectedIndex throws if
		// there are fewer tabs.
		switch (evt.getKeyCode()) {
			case KeyEvent.VK_ESCAPE:
				owner.dispose();
				
				MainWindow.clearSettings(null);
				owner.mainWindow.refreshDisplay();
			break;
				
			case KeyEvent.VK_1:
			case KeyEvent.VK_NUMPAD1:
				owner.tabbedPane.setSelectedIndex(0);
			break;
				
			case KeyEvent.VK_2:
			case KeyEvent.VK_NUMPAD2:
				owner.tabbedPane.setSelectedIndex(1);
			break;
				
			case KeyEvent.VK_3:
			case KeyEvent.VK_NUMPAD3:
				owner.tabbedPane.setSelectedIndex(2);
			break;
		} // end switch
	} // keyPressed
	
} // DialogKeyListener class
