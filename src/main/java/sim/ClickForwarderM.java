package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Routes mouse clicks to OptionsWindow.mouseClickedM and keeps no state.
 */
final class ClickForwarderM extends MouseAdapter
{
	private OptionsWindow owner;
	ClickForwarderM(OptionsWindow owner)
	{
		super();
		this.owner = owner;
	}
	@Override
	public final void mouseClicked(final MouseEvent e)
	{
		owner.mouseClickedM(e);
	}
}
