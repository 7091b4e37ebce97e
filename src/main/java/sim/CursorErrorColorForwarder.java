package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Routes mouse clicks to OptionsWindow.handleCursorErrorColor and keeps no state.
 */
final class CursorErrorColorForwarder extends MouseAdapter
{
	private OptionsWindow owner;
	CursorErrorColorForwarder(OptionsWindow owner)
	{
		super();
		this.owner = owner;
	}
	@Override
	public final void mouseClicked(final MouseEvent e)
	{
		OptionsWindow.handleCursorErrorColor(owner, e);
	}
}
