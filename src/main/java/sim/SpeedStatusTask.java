package sim;

import app.widgets.BackgroundTask;

/**
 * Toggle CPM or WPM display in a background task.
 */

final class SpeedStatusTask extends BackgroundTask {
	private OptionsWindow owner;
	
	
	/**
	 * SpeedStatusTask constructor.
	 * 
	 * @param optionsWindow OptionsWindow object which created this task
	 * @param name The task title
	 * @param showInTaskbar Unused
	 * @param alwaysOnTop Unused
	 */
	SpeedStatusTask(
		OptionsWindow optionsWindow, String name, boolean showInTaskbar, boolean alwaysOnTop
	) {
		// showInTaskbar and alwaysOnTop are ignored; false is always passed for both.
		super(name, false, false);
		owner = optionsWindow;
	} // SpeedStatusTask constructor
	
	
	/**
	 * Perform the actual mode switching.
	 */
	@Override
	public final void doWork() {
		// The toggle comes first so that the label below reads the updated speedPerWords setting.
		owner.mainWindow.toggleSpeedPerWords();
		owner.speedLabel.setText(
			MainWindow.translate("o_37") + " \u2013 "
			+ (MainWindow.settings.getBoolean("speedPerWords") 
				? MainWindow.translate("WPM") 
				: MainWindow.translate("CPM")
			)
		);
	} // doWork
	
} // SpeedStatusTask
