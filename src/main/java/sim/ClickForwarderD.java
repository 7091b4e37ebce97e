package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Routes mouse clicks to OptionsWindow.mouseClickedD and keeps no state.
 */
final class ClickForwarderD extends MouseAdapter
{
	private OptionsWindow owner;
	ClickForwarderD(OptionsWindow owner)
	{
		super();
		this.owner = owner;
	}
	@Override
	public final void mouseClicked(final MouseEvent e)
	{
		owner.mouseClickedD(e);
	}
}
