package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ActionForwarderSeven implements ActionListener {
	private OptionsWindow owner;
	
	ActionForwarderSeven(OptionsWindow optionsWindow) {
		this.owner = optionsWindow;
	} // ActionForwarderSeven constructor

	@Override
	public final void actionPerformed(ActionEvent evt) {
		// Passes the owner and the event unchanged to the static OptionsWindow.handleAlwaysOnTop.
		OptionsWindow.handleAlwaysOnTop(owner, evt);
	} // actionPerformed forwarder
	
} // ActionForwarderSeven class
