/*
 * Parses the selected combo text into a number, for example "300" into 300, and stores it as the
 * character count of the current mode.
 */
package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

final class CharCountListener implements ActionListener
{
	CharCountListener(ModeSettingsDialog dialog) {}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		JComboBox cb = (JComboBox)e.getSource();
		String selected = cb.getSelectedItem().toString();
		int charCount = Integer.parseInt(selected);
		MainWindow.settings.setCharCount(MainWindow.settings.getInt("mode"), charCount);
	}
}
