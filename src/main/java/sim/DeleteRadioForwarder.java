package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shares handleBackspaceMode, so both sources get identical handling in OptionsWindow.
 */
final class DeleteRadioForwarder implements ActionListener
{
	private OptionsWindow owner;
	DeleteRadioForwarder(OptionsWindow owner)
	{
		this.owner = owner;
	}
	@Override
	public final void actionPerformed(final ActionEvent e)
	{
		//Тот же обработчик, что и у BackspaceRadioForwarder
		OptionsWindow.handleBackspaceMode(owner, e);
	}
}
