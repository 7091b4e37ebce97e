/*
 * Passes each change event to OptionsWindow.handleSpeedValue together with the owner window; keeps
 * no state beyond that reference.
 */
package sim;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SpeedValueForwarder implements ChangeListener
{
	private OptionsWindow owner;
	SpeedValueForwarder(OptionsWindow owner)
	{
		this.owner = owner;
	}
	@Override
	public final void stateChanged(final ChangeEvent e)
	{
		OptionsWindow.handleSpeedValue(owner, e);
	}
}
