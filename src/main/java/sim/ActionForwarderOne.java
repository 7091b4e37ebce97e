package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ActionForwarderOne implements ActionListener {
	private OptionsWindow owner;
	
	ActionForwarderOne(OptionsWindow owner) {
		this.owner = owner;
	} // ActionForwarderOne constructor

	@Override
	public final void actionPerformed(ActionEvent evt) {
		// Passes the owner and the event unchanged to the static OptionsWindow.handleLanguage.
		OptionsWindow.handleLanguage(owner, evt);
	} // actionPerformed forwarder
	
} // ActionForwarderOne class
