package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Routes mouse clicks to OptionsWindow.handleKeyL4Color and keeps no state.
 */
final class KeyL4ColorForwarder extends MouseAdapter
{
	private OptionsWindow owner;
	KeyL4ColorForwarder(OptionsWindow owner)
	{
		super();
		this.owner = owner;
	}
	@Override
	public final void mouseClicked(final MouseEvent e)
	{
		OptionsWindow.handleKeyL4Color(owner, e);
	}
}
