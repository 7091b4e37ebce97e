package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ActionForwarderFour implements ActionListener {
	private OptionsWindow owner;
	
	ActionForwarderFour(OptionsWindow owner) {
		this.owner = owner;
	} // ActionForwarderFour constructor

	@Override
	public final void actionPerformed(ActionEvent evt) {
		// Passes the owner and the event unchanged to the static OptionsWindow.handleRestoreGeneral.
		OptionsWindow.handleRestoreGeneral(owner, evt);
	} // actionPerformed forwarder
	
} // ActionForwarderFour class
