package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AlwaysOnTopForwarder implements ActionListener {
	private OptionsWindow owner;
	
	AlwaysOnTopForwarder(OptionsWindow optionsWindow) {
		this.owner = optionsWindow;
	} // AlwaysOnTopForwarder constructor

	@Override
	public final void actionPerformed(ActionEvent evt) {
		// Passes the owner and the event unchanged to the static OptionsWindow.handleAlwaysOnTop.
		OptionsWindow.handleAlwaysOnTop(owner, evt);
	} // actionPerformed forwarder
	
} // AlwaysOnTopForwarder class
