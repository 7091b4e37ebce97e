/*
 * A right-button press opens a color chooser seeded with the saved colorFontTopLeft color; when a
 * color is chosen it is saved and applied to six status labels of the main window. A double-click
 * released on the mode label toggles speed per words through the window.
 */
package sim;

import static sim.MainWindow.settings;
import static sim.MainWindow.translate;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JColorChooser;
import javax.swing.SwingUtilities;

final class FontTopLeftColorListener extends MouseAdapter {

	private MainWindow window;

	FontTopLeftColorListener(MainWindow mainWindow) {
		window = mainWindow;
	}

	@Override
	public final void mousePressed(MouseEvent mouseEvent) {
		if (!SwingUtilities.isRightMouseButton(mouseEvent)) return;

		Color newFontColor = JColorChooser.showDialog(window.getRootPane(),
			translate("FONT_COLOR_1"),
			settings.getColor("colorFontTopLeft"));
		// Cancelling the chooser returns null, which leaves the setting and the labels unchanged.
		if (newFontColor == null) return;

		settings.setColor("colorFontTopLeft", newFontColor);
		// Each label reads the color back from the settings just written.
		window.modeLabel.setForeground(settings.getColor("colorFontTopLeft"));
		window.speedLabel.setForeground(settings.getColor("colorFontTopLeft"));
		window.averageLabel.setForeground(settings.getColor("colorFontTopLeft"));
		window.ratioLabel.setForeground(settings.getColor("colorFontTopLeft"));
		window.timeLabel.setForeground(settings.getColor("colorFontTopLeft"));
		window.errorsLabel.setForeground(settings.getColor("colorFontTopLeft"));

	}

	@Override
	public final void mouseReleased(MouseEvent mouseEvent) {
		// double click on the mode label
		if (mouseEvent.getClickCount() == 2 && mouseEvent.getSource() == window.modeLabel) {
			window.toggleSpeedPerWords();
		}
	}

}
