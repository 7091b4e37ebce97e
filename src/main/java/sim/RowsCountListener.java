package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Refresh input rows to set new maximum row count.
 */
final class RowsCountListener implements ActionListener {
	private OptionsWindow owner;
	
	RowsCountListener(OptionsWindow owner) {
		this.owner = owner;
	} // RowsCountListener constructor

	@Override
	public final void actionPerformed(ActionEvent evt) {
		// The value is stored and the window laid out again only when the spinner differs from the
		// saved row count.
		if (owner.maxRowsSpinner.getValue() != MainWindow.settings.getInteger("maxRowsCount")) {
			MainWindow.settings.setInt("maxRowsCount", owner.maxRowsSpinner.getValue());
			owner.mainWindow.layoutWindow(true);
		} // end if
	} // actionPerformed
	
} // RowsCountListener class
