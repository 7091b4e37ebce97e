package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes action events to OptionsWindow.handleCorrectErrors and keeps no state.
 */
final class CorrectErrorsForwarder implements ActionListener
{
	private OptionsWindow owner;
	CorrectErrorsForwarder(OptionsWindow owner)
	{
		this.owner = owner;
	}
	@Override
	public final void actionPerformed(final ActionEvent e)
	{
		OptionsWindow.handleCorrectErrors(owner, e);
	}
}
