package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LanguageForwarder implements ActionListener {
	private OptionsWindow owner;
	
	LanguageForwarder(OptionsWindow owner) {
		this.owner = owner;
	} // LanguageForwarder constructor

	@Override
	public final void actionPerformed(ActionEvent evt) {
		// Passes the owner and the event unchanged to the static OptionsWindow.handleLanguage.
		OptionsWindow.handleLanguage(owner, evt);
	} // actionPerformed forwarder
	
} // LanguageForwarder class
