package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes action events to OptionsWindow.handleAskExit and keeps no state.
 */
final class AskExitForwarder implements ActionListener
{
	private OptionsWindow owner;
	AskExitForwarder(OptionsWindow owner)
	{
		this.owner = owner;
	}
	@Override
	public final void actionPerformed(final ActionEvent e)
	{
		OptionsWindow.handleAskExit(owner, e);
	}
}
