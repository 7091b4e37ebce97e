package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ActionForwarderThree implements ActionListener {
	private OptionsWindow owner;
	
	ActionForwarderThree(OptionsWindow owner) {
		this.owner = owner;
	} // ActionForwarderThree constructor

	@Override
	public final void actionPerformed(ActionEvent evt) {
		// Passes the owner and the event unchanged to the static OptionsWindow.handleSoundError.
		OptionsWindow.handleSoundError(owner, evt);
	} // actionPerformed forwarder
	
} // ActionForwarderThree class
