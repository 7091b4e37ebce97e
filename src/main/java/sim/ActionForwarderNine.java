package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ActionForwarderNine implements ActionListener {
	private OptionsWindow owner;
	
	ActionForwarderNine(OptionsWindow optionsWindow) {
		this.owner = optionsWindow;
	} // ActionForwarderNine constructor

	@Override
	public final void actionPerformed(ActionEvent evt) {
		// Passes the owner and the event unchanged to the static OptionsWindow.handleKeyboardEarlySpace.
		OptionsWindow.handleKeyboardEarlySpace(owner, evt);
	} // actionPerformed forwarder
	
} // ActionForwarderNine class
