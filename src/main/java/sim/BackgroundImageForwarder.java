package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes action events to OptionsWindow.handleBackgroundImage and keeps no state.
 */
final class BackgroundImageForwarder implements ActionListener
{
	private OptionsWindow owner;
	BackgroundImageForwarder(OptionsWindow owner)
	{
		this.owner = owner;
	}
	@Override
	public final void actionPerformed(final ActionEvent e)
	{
		OptionsWindow.handleBackgroundImage(owner, e);
	}
}
