package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SoundErrorForwarder implements ActionListener {
	private OptionsWindow owner;
	
	SoundErrorForwarder(OptionsWindow owner) {
		this.owner = owner;
	} // SoundErrorForwarder constructor

	@Override
	public final void actionPerformed(ActionEvent evt) {
		// Passes the owner and the event unchanged to the static OptionsWindow.handleSoundError.
		OptionsWindow.handleSoundError(owner, evt);
	} // actionPerformed forwarder
	
} // SoundErrorForwarder class
