package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ActionForwarderFive implements ActionListener {
	private OptionsWindow owner;
	
	ActionForwarderFive(OptionsWindow owner) {
		this.owner = owner;
	} // ActionForwarderFive constructor

	@Override
	public final void actionPerformed(ActionEvent evt) {
		// Passes the owner and the event unchanged to the static OptionsWindow.handleKeyboardVisible.
		OptionsWindow.handleKeyboardVisible(owner, evt);
	} // actionPerformed forwarder
	
} // ActionForwarderFive class
