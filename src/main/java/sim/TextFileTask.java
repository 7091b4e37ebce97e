/*
 * A background task whose work opens the pointer editor for the dialog and then shows the updated
 * pointer text.
 */
package sim;

import app.widgets.BackgroundTask;

@SuppressWarnings("serial")
final class TextFileTask extends BackgroundTask
{
	private ModeSettingsDialog dialog;

	TextFileTask(ModeSettingsDialog dialog, String initial, boolean clear, boolean maxed)
	{
		super(initial, clear, maxed);
		this.dialog = dialog;
	}

	@Override
	public final void doWork()
	{
		MainWindow.editPointer(dialog.dialogOwner);
		this.setText(MainWindow.getPointerText());
	}
}
