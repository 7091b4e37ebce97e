package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FontBoldForwarder implements ActionListener {
	private OptionsWindow owner;
	
	FontBoldForwarder(OptionsWindow owner) {
		this.owner = owner;
	} // FontBoldForwarder constructor

	@Override
	public final void actionPerformed(ActionEvent evt) {
		// Passes the owner and the event unchanged to the static OptionsWindow.handleFontBold.
		OptionsWindow.handleFontBold(owner, evt);
	} // actionPerformed
	
} // FontBoldForwarder class
