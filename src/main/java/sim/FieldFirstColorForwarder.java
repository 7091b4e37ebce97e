package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Routes mouse clicks to OptionsWindow.handleFieldFirstColor and keeps no state.
 */
final class FieldFirstColorForwarder extends MouseAdapter
{
	private OptionsWindow owner;
	FieldFirstColorForwarder(OptionsWindow owner)
	{
		super();
		this.owner = owner;
	}
	@Override
	public final void mouseClicked(final MouseEvent e)
	{
		OptionsWindow.handleFieldFirstColor(owner, e);
	}
}
