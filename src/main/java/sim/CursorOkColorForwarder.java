package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Routes mouse clicks to OptionsWindow.handleCursorOkColor and keeps no state.
 */
final class CursorOkColorForwarder extends MouseAdapter
{
	private OptionsWindow owner;
	CursorOkColorForwarder(OptionsWindow owner)
	{
		super();
		this.owner = owner;
	}
	@Override
	public final void mouseClicked(final MouseEvent e)
	{
		OptionsWindow.handleCursorOkColor(owner, e);
	}
}
