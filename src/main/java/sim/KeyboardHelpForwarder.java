package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class KeyboardHelpForwarder implements ActionListener {
	private OptionsWindow owner;
	
	KeyboardHelpForwarder(OptionsWindow optionsWindow) {
		this.owner = optionsWindow;
	} // KeyboardHelpForwarder constructor

	@Override
	public final void actionPerformed(ActionEvent evt) {
		// Passes the owner and the event unchanged to the static OptionsWindow.handleKeyboardHelp.
		OptionsWindow.handleKeyboardHelp(owner, evt);
	} // actionPerformed forwarder
	
} // KeyboardHelpForwarder class
