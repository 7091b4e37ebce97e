package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class KeyboardVisibleForwarder implements ActionListener {
	private OptionsWindow owner;
	
	KeyboardVisibleForwarder(OptionsWindow owner) {
		this.owner = owner;
	} // KeyboardVisibleForwarder constructor

	@Override
	public final void actionPerformed(ActionEvent evt) {
		// Passes the owner and the event unchanged to the static OptionsWindow.handleKeyboardVisible.
		OptionsWindow.handleKeyboardVisible(owner, evt);
	} // actionPerformed forwarder
	
} // KeyboardVisibleForwarder class
