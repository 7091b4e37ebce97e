package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.widgets.SlidingPanel;

final class PathButtonListener implements ActionListener
{
	private ModeSettingsDialog dialog;
	private final SlidingPanel pathField;

	PathButtonListener(ModeSettingsDialog dialog, SlidingPanel field)
	{
		this.dialog = dialog;
		this.pathField = field;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		String title = "\u2013 " + MainWindow.getKeyboardId() + " \u2013 ...";
		String settingName = "mode.3.path." + MainWindow.getKeyboardId();

		boolean change = ModeSettingsDialog.choosePath(dialog, title, dialog.textFilter, settingName, pathField);
		// Runs only when a different file was chosen. It resets the pointer and shows the fresh
		// position without the hint tooltip; the new file is not loaded yet, so the position
		// cannot be edited until its first text.
		if(change)
		{
			MainWindow.resetPointer();
			if(dialog.textTask != null)
			{
				dialog.textTask.setText(MainWindow.getPointerText());
				TooltipManager.removeTooltipListeners(dialog.textTask);
				dialog.textTask.start(false);
			}	
		}
	}
}
