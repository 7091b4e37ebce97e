package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shares handleBackgroundType, so both sources get identical handling in OptionsWindow.
 */
final class ActionForwarderG implements ActionListener
{
	private OptionsWindow owner;
	ActionForwarderG(OptionsWindow owner)
	{
		this.owner = owner;
	}
	@Override
	public final void actionPerformed(final ActionEvent e)
	{
		//Тот же обработчик, что и у ActionForwarderF
		OptionsWindow.handleBackgroundType(owner, e);
	}
}
