package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes action events to OptionsWindow.handleBackspaceMode and keeps no state.
 */
final class BackspaceRadioForwarder implements ActionListener
{
	private OptionsWindow owner;
	BackspaceRadioForwarder(OptionsWindow owner)
	{
		this.owner = owner;
	}
	@Override
	public final void actionPerformed(final ActionEvent e)
	{
		OptionsWindow.handleBackspaceMode(owner, e);
	}
}
