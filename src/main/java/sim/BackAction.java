package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

/**
 * One step back in history without adding an entry. Back is enabled only when historyIndex > 0.
 */
final class BackAction implements ActionListener
{
	private HelpWindow owner;
	BackAction(final HelpWindow owner)
	{
		this.owner = owner;
	}
	@Override
	public final void actionPerformed(final ActionEvent e)
	{
		owner.historyIndex--;
		// Back is disabled on reaching the first entry.
		if (owner.historyIndex == 0)
			owner.backButton.setEnabled(false);
		//Перейти на соответствующую страницу с историей, не добавлять в историю новые данные
		owner.navigate((URL)owner.history.get(owner.historyIndex), false);
		// There is now an entry after the current one.
		owner.forwardButton.setEnabled(true);
	}
}
