package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class KeyboardEarlySpaceForwarder implements ActionListener {
	private OptionsWindow owner;
	
	KeyboardEarlySpaceForwarder(OptionsWindow optionsWindow) {
		this.owner = optionsWindow;
	} // KeyboardEarlySpaceForwarder constructor

	@Override
	public final void actionPerformed(ActionEvent evt) {
		// Passes the owner and the event unchanged to the static OptionsWindow.handleKeyboardEarlySpace.
		OptionsWindow.handleKeyboardEarlySpace(owner, evt);
	} // actionPerformed forwarder
	
} // KeyboardEarlySpaceForwarder class
