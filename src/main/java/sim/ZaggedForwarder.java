package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes action events to OptionsWindow.handleZagged and keeps no state.
 */
final class ZaggedForwarder implements ActionListener
{
	private OptionsWindow owner;
	ZaggedForwarder(OptionsWindow owner)
	{
		this.owner = owner;
	}
	@Override
	public final void actionPerformed(final ActionEvent e)
	{
		OptionsWindow.handleZagged(owner, e);
	}
}
