package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RestoreGeneralForwarder implements ActionListener {
	private OptionsWindow owner;
	
	RestoreGeneralForwarder(OptionsWindow owner) {
		this.owner = owner;
	} // RestoreGeneralForwarder constructor

	@Override
	public final void actionPerformed(ActionEvent evt) {
		// Passes the owner and the event unchanged to the static OptionsWindow.handleRestoreGeneral.
		OptionsWindow.handleRestoreGeneral(owner, evt);
	} // actionPerformed forwarder
	
} // RestoreGeneralForwarder class
