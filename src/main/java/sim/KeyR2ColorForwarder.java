package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Routes mouse clicks to OptionsWindow.handleKeyR2Color and keeps no state.
 */
final class KeyR2ColorForwarder extends MouseAdapter
{
	private OptionsWindow owner;
	KeyR2ColorForwarder(OptionsWindow owner)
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
