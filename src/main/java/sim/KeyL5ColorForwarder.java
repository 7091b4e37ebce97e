package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Routes mouse clicks to OptionsWindow.handleKeyL5Color and keeps no state.
 */
final class KeyL5ColorForwarder extends MouseAdapter
{
	private OptionsWindow owner;
	KeyL5ColorForwarder(OptionsWindow owner)
	{
		super();
		this.owner = owner;
	}
	@Override
	public final void mouseClicked(final MouseEvent e)
	{
		OptionsWindow.handleKeyL5Color(owner, e);
	}
}
