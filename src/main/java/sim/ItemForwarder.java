package sim;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ItemForwarder implements ItemListener {
	private OptionsWindow owner;
	
	ItemForwarder(OptionsWindow owner) {
		this.owner = owner;
	} // ItemForwarder constructor
	
	@Override
	public final void itemStateChanged(ItemEvent evt) {
		// Passes the owner and the event unchanged to the static OptionsWindow.handleLookAndFeel.
		OptionsWindow.handleLookAndFeel(owner, evt);
	} // itemStateChanged forwarder
	
} // ItemForwarder class
