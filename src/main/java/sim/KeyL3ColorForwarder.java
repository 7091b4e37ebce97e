package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Routes mouse clicks to OptionsWindow.handleKeyL3Color and keeps no state.
 */
final class KeyL3ColorForwarder extends MouseAdapter
{
	private OptionsWindow owner;
	KeyL3ColorForwarder(OptionsWindow owner)
	{
		super();
		this.owner = owner;
	}
	@Override
	public final void mouseClicked(final MouseEvent e)
	{
		OptionsWindow.handleKeyL3Color(owner, e);
	}
}
