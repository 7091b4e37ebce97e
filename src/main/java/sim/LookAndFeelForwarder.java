package sim;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class LookAndFeelForwarder implements ItemListener {
	private OptionsWindow owner;
	
	LookAndFeelForwarder(OptionsWindow owner) {
		this.owner = owner;
	} // LookAndFeelForwarder constructor
	
	@Override
	public final void itemStateChanged(ItemEvent evt) {
		// Passes the owner and the event unchanged to the static OptionsWindow.handleLookAndFeel.
		OptionsWindow.handleLookAndFeel(owner, evt);
	} // itemStateChanged forwarder
	
} // LookAndFeelForwarder class
