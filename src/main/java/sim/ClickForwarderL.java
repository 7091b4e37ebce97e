package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Routes mouse clicks to OptionsWindow.handleKeyR2Color and keeps no state.
 */
final class ClickForwarderL extends MouseAdapter
{
	private OptionsWindow owner;
	ClickForwarderL(OptionsWindow owner)
	{
		super();
		this.owner = owner;
	}
	@Override
	public final void mouseClicked(final MouseEvent e)
	{
		OptionsWindow.handleKeyR2Color(owner, e);
	}
}
