package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ActionForwarderTwo implements ActionListener {
	private OptionsWindow owner;
	
	ActionForwarderTwo(OptionsWindow owner) {
		this.owner = owner;
	} // ActionForwarderTwo constructor

	@Override
	public final void actionPerformed(ActionEvent evt) {
		// Passes the owner and the event unchanged to the static OptionsWindow.handleSoundAll.
		OptionsWindow.handleSoundAll(owner, evt);
	} // actionPerformed forwarder
	
} // ActionForwarderTwo class
