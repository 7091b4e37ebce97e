package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Routes mouse clicks to OptionsWindow.handleKeyR4Color and keeps no state.
 */
final class KeyR4ColorForwarder extends MouseAdapter
{
	private OptionsWindow owner;
	KeyR4ColorForwarder(OptionsWindow owner)
	{
		super();
		this.owner = owner;
	}
	@Override
	public final void mouseClicked(final MouseEvent e)
	{
		OptionsWindow.handleKeyR4Color(owner, e);
	}
}
