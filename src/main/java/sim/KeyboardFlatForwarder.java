package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class KeyboardFlatForwarder implements ActionListener {
	private OptionsWindow owner;
	
	KeyboardFlatForwarder(OptionsWindow owner) {
		this.owner = owner;
	} // KeyboardFlatForwarder constructor

	@Override
	public final void actionPerformed(ActionEvent evt) {
		// Passes the owner and the event unchanged to the static OptionsWindow.handleKeyboardFlat.
		OptionsWindow.handleKeyboardFlat(owner, evt);
	} // actionPerformed forwarder
	
} // KeyboardFlatForwarder class
