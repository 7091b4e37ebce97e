package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

/**
 * One step forward without adding an entry. Example: size 3, index goes 1 to 2, Forward is
 * disabled.
 */
final class ForwardAction implements ActionListener
{
	private HelpWindow owner;
	ForwardAction(final HelpWindow owner)
	{
		this.owner = owner;
	}
	@Override
	public final void actionPerformed(final ActionEvent e)
	{
		owner.historyIndex++;
		// Forward is disabled on reaching the last entry.
		if (owner.historyIndex == (owner.history.size() - 1) )
			owner.forwardButton.setEnabled(false);
		//Перейти на соответствующую страницу с историей, не добавлять в историю новые данные
		owner.navigate((URL)owner.history.get(owner.historyIndex), false);
		owner.backButton.setEnabled(true);
	}
}
