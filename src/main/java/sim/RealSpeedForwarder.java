/*
 * Passes every item state change, selection and deselection alike, to
 * OptionsWindow.handleRealSpeed; holds only the owner reference.
 */
package sim;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class RealSpeedForwarder implements ItemListener
{
	private OptionsWindow owner;
	RealSpeedForwarder(OptionsWindow owner)
	{
		this.owner = owner;
	}
	@Override
	public final void itemStateChanged(final ItemEvent e)
	{
		OptionsWindow.handleRealSpeed(owner, e);
	}
}
