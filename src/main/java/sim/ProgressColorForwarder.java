package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Routes mouse clicks to OptionsWindow.handleProgressColor and keeps no state.
 */
final class ProgressColorForwarder extends MouseAdapter
{
	private OptionsWindow owner;
	ProgressColorForwarder(OptionsWindow owner)
	{
		super();
		this.owner = owner;
	}
	@Override
	public final void mouseClicked(final MouseEvent e)
	{
		OptionsWindow.handleProgressColor(owner, e);
	}
}
