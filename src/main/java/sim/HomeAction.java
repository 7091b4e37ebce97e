/*
 * Resets help navigation: history and index are cleared before navigate(null, true), so the home
 * page becomes the only entry and Back stays disabled.
 */
package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class HomeAction implements ActionListener
{
	private HelpWindow owner;
	HomeAction(final HelpWindow owner)
	{
		this.owner = owner;
	}
	@Override
	public final void actionPerformed(final ActionEvent e)
	{
		//Просто обнулить историю навигации
		owner.backButton.setEnabled(false);
		owner.forwardButton.setEnabled(false);
		owner.history.clear();
		owner.historyIndex = 0;
		owner.navigate(null, true);
	}
}
