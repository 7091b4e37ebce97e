/*
 * Background task that toggles rendering through the owner's main window and then rewrites the
 * rendering label from the updated setting.
 */
package sim;

import app.widgets.BackgroundTask;

final class RenderingStatusTask extends BackgroundTask
{
	private OptionsWindow owner;
	
	RenderingStatusTask(OptionsWindow owner, String text, boolean waitForStart, boolean unused)
	{
		super(text, false, false);
		this.owner = owner;
	}

	@Override
	public final void doWork()
	{
		// While the label is disabled, nothing is toggled or relabelled.
		if (!owner.renderingLabel.isEnabled()) 
			return;

		owner.mainWindow.toggleRendering();
		//Обновить текст метки
		owner.renderingLabel.setText(MainWindow.translate("o_45") + ": " +
				(MainWindow.settings.getBoolean("rendering") ?
						MainWindow.translate("o_46") 
				: 
					MainWindow.translate("o_47")));
		return;
	}
}
