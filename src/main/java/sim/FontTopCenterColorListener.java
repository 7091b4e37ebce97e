package sim;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JColorChooser;
import javax.swing.SwingUtilities;

/**
 * Show popup to change font color of top center label.
 */

final class FontTopCenterColorListener extends MouseAdapter {
	private MainWindow window;
	
	// class constructor
	FontTopCenterColorListener(MainWindow window) {
		this.window = window;
	} // FontTopCenterColorListener constructor
	
	@Override
	public final void mousePressed(MouseEvent e) {
		// Only a right press opens the chooser, which starts from the current stored color.
		if (SwingUtilities.isRightMouseButton(e)) {
			Color selected = JColorChooser.showDialog(
				window.getRootPane(), 
				MainWindow.translate("FONT_COLOR_2"), 
				MainWindow.settings.getColor("colorFontTopCenter")
			);
			if (selected == null) {return;} // user selected no color
			
			MainWindow.settings.setColor("colorFontTopCenter", selected);
			// The setting is stored first; the speed panel colors are refreshed and the label
			// reads the stored value back, so both show the same color.
			window.speedPanel.refreshColors();
			window.topCenterLabel.setForeground(MainWindow.settings.getColor("colorFontTopCenter"));
		} // end if
	} // mousePressed
	
} // FontTopCenterColorListener class
