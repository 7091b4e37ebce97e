package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes action events to OptionsWindow.handleRestoreBehavior and keeps no state.
 */
final class RestoreBehaviorForwarder implements ActionListener
{
	private OptionsWindow owner;
	RestoreBehaviorForwarder(OptionsWindow owner)
	{
		this.owner = owner;
	}
	@Override
	public final void actionPerformed(final ActionEvent e)
	{
		OptionsWindow.handleRestoreBehavior(owner, e);
	}
}
