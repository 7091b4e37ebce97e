package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Routes mouse clicks to OptionsWindow.handleFieldErrorColor and keeps no state.
 */
final class FieldErrorColorForwarder extends MouseAdapter
{
	private OptionsWindow owner;
	FieldErrorColorForwarder(OptionsWindow owner)
	{
		super();
		this.owner = owner;
	}
	@Override
	public final void mouseClicked(final MouseEvent e)
	{
		OptionsWindow.handleFieldErrorColor(owner, e);
	}
}
