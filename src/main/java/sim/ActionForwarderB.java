package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shares handleBackspaceMode, so both sources get identical handling in OptionsWindow.
 */
final class ActionForwarderB implements ActionListener
{
	private OptionsWindow owner;
	ActionForwarderB(OptionsWindow owner)
	{
		this.owner = owner;
	}
	@Override
	public final void actionPerformed(final ActionEvent e)
	{
		//Тот же обработчик, что и у ActionForwarderA
		OptionsWindow.handleBackspaceMode(owner, e);
	}
}
