package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes action events to OptionsWindow.handleBackgroundImage and keeps no state.
 */
final class ActionForwarderH implements ActionListener
{
	private OptionsWindow owner;
	ActionForwarderH(OptionsWindow owner)
	{
		this.owner = owner;
	}
	@Override
	public final void actionPerformed(final ActionEvent e)
	{
		OptionsWindow.handleBackgroundImage(owner, e);
	}
}
