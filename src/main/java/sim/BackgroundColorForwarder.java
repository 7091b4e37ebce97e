package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Routes mouse clicks to OptionsWindow.handleBackgroundColor and keeps no state.
 */
final class BackgroundColorForwarder extends MouseAdapter
{
	private OptionsWindow owner;
	BackgroundColorForwarder(OptionsWindow owner)
	{
		super();
		this.owner = owner;
	}
	@Override
	public final void mouseClicked(final MouseEvent e)
	{
		OptionsWindow.handleBackgroundColor(owner, e);
	}
}
