package sim;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JColorChooser;
import javax.swing.SwingUtilities;

/**
 * Show popup to change font color of bottom center label.
 */

final class FontBottomColorListener extends MouseAdapter {
	private MainWindow window;
	
	// class constructor
	FontBottomColorListener(MainWindow window) {
		this.window = window;
	} // FontBottomColorListener constructor
	
	@Override
	public final void mousePressed(MouseEvent e) {
		// Only a right press opens the chooser, which starts from the current stored color.
		if (SwingUtilities.isRightMouseButton(e)) {
			Color selected = JColorChooser.showDialog(
				window.getRootPane(), 
				MainWindow.translate("FONT_COLOR_3"), 
				MainWindow.settings.getColor("colorFontBottom")
			);
			if (selected == null) {return;} // user selected no color
			
			// The color is stored first and then read back for the label, so the label always
			// matches the setting.
			MainWindow.settings.setColor("colorFontBottom", selected);
			window.bottomLabel.setForeground(MainWindow.settings.getColor("colorFontBottom"));
		} // end if
	} // mousePressed
	
} // FontBottomColorListener class
