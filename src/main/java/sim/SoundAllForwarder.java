package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SoundAllForwarder implements ActionListener {
	private OptionsWindow owner;
	
	SoundAllForwarder(OptionsWindow owner) {
		this.owner = owner;
	} // SoundAllForwarder constructor

	@Override
	public final void actionPerformed(ActionEvent evt) {
		// Passes the owner and the event unchanged to the static OptionsWindow.handleSoundAll.
		OptionsWindow.handleSoundAll(owner, evt);
	} // actionPerformed forwarder
	
} // SoundAllForwarder class
