package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Routes mouse clicks to OptionsWindow.handleCursorBackColor and keeps no state.
 */
final class CursorBackColorForwarder extends MouseAdapter
{
	private OptionsWindow owner;
	CursorBackColorForwarder(OptionsWindow owner)
	{
		super();
		this.owner = owner;
	}
	@Override
	public final void mouseClicked(final MouseEvent e)
	{
		OptionsWindow.handleCursorBackColor(owner, e);
	}
}
