package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Routes mouse clicks to OptionsWindow.handleKeyR3Color and keeps no state.
 */
final class ClickForwarderM extends MouseAdapter
{
	private OptionsWindow owner;
	ClickForwarderM(OptionsWindow owner)
	{
		super();
		this.owner = owner;
	}
	@Override
	public final void mouseClicked(final MouseEvent e)
	{
		OptionsWindow.handleKeyR3Color(owner, e);
	}
}
