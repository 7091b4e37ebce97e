package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shares handleBackgroundType, so both sources get identical handling in OptionsWindow.
 */
final class ImageBackgroundRadioForwarder implements ActionListener
{
	private OptionsWindow owner;
	ImageBackgroundRadioForwarder(OptionsWindow owner)
	{
		this.owner = owner;
	}
	@Override
	public final void actionPerformed(final ActionEvent e)
	{
		//Тот же обработчик, что и у ColorBackgroundRadioForwarder
		OptionsWindow.handleBackgroundType(owner, e);
	}
}
