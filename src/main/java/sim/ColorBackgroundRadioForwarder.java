package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes action events to OptionsWindow.handleBackgroundType and keeps no state.
 */
final class ColorBackgroundRadioForwarder implements ActionListener
{
	private OptionsWindow owner;
	ColorBackgroundRadioForwarder(OptionsWindow owner)
	{
		this.owner = owner;
	}
	@Override
	public final void actionPerformed(final ActionEvent e)
	{
		OptionsWindow.handleBackgroundType(owner, e);
	}
}
