package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Routes mouse clicks to OptionsWindow.handleKeyR3Color and keeps no state.
 */
final class KeyR3ColorForwarder extends MouseAdapter
{
	private OptionsWindow owner;
	KeyR3ColorForwarder(OptionsWindow owner)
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
