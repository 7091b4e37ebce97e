package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ActionForwarderSix implements ActionListener {
	private OptionsWindow owner;
	
	ActionForwarderSix(OptionsWindow owner) {
		this.owner = owner;
	} // ActionForwarderSix constructor

	@Override
	public final void actionPerformed(ActionEvent evt) {
		// Passes the owner and the event unchanged to the static OptionsWindow.handleKeyboardFlat.
		OptionsWindow.handleKeyboardFlat(owner, evt);
	} // actionPerformed forwarder
	
} // ActionForwarderSix class
