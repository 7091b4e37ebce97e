package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetActionListener implements ActionListener {
	private OptionsWindow owner;
	
	ResetActionListener(OptionsWindow owner) {
		this.owner = owner;
	} // ResetActionListener constructor

	@Override
	public final void actionPerformed(ActionEvent evt) {
		// Passes the owner and the event unchanged to the static OptionsWindow.handleFontBold.
		OptionsWindow.handleFontBold(owner, evt);
	} // actionPerformed
	
} // ResetActionListener class
