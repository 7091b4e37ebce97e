package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ActionForwarderEight implements ActionListener {
	private OptionsWindow owner;
	
	ActionForwarderEight(OptionsWindow optionsWindow) {
		this.owner = optionsWindow;
	} // ActionForwarderEight constructor

	@Override
	public final void actionPerformed(ActionEvent evt) {
		// Passes the owner and the event unchanged to the static OptionsWindow.handleKeyboardHelp.
		OptionsWindow.handleKeyboardHelp(owner, evt);
	} // actionPerformed forwarder
	
} // ActionForwarderEight class
