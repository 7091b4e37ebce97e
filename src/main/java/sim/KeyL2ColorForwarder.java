package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Routes mouse clicks to OptionsWindow.handleKeyL2Color and keeps no state.
 */
final class KeyL2ColorForwarder extends MouseAdapter
{
	private OptionsWindow owner;
	KeyL2ColorForwarder(OptionsWindow owner)
	{
		super();
		this.owner = owner;
	}
	@Override
	public final void mouseClicked(final MouseEvent e)
	{
		OptionsWindow.handleKeyL2Color(owner, e);
	}
}
