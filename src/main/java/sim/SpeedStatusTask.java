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
	 * @param text The label text
	 * @param waitForStart Unused
	 * @param unused Unused
	 */
	SpeedStatusTask(
		OptionsWindow optionsWindow, String text, boolean waitForStart, boolean unused
	) {
		// waitForStart and unused are ignored; false is always passed for both.
		super(text, false, false);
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
