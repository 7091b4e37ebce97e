/*
 * Registers itself on the chooser. A directory change clears the preview; a new selected file is
 * loaded into an ImageIcon and scaled to fit the 150 by 100 preferred area less 10 pixels.
 * paintComponent draws the cached image centered, or nothing while it is null.
 */
package app.widgets;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;

/**
 * File chooser accessory showing the selected image scaled down to fit, keeping its proportions.
 */
public final class ImagePreview extends JComponent implements PropertyChangeListener {
	private Image image = null;

	public ImagePreview(JFileChooser chooser) {
		setPreferredSize(new Dimension(150, 100));
		chooser.addPropertyChangeListener(this);
	}

	@Override
	public void propertyChange(PropertyChangeEvent e) {
		if (JFileChooser.DIRECTORY_CHANGED_PROPERTY.equals(e.getPropertyName())) {
			image = null;
			repaint();
		} else if (JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(e.getPropertyName())) {
			File file = (File) e.getNewValue();
			image = null;
			if (file != null && file.isFile()) {
				ImageIcon icon = new ImageIcon(file.getPath());
				int w = icon.getIconWidth();
				int h = icon.getIconHeight();
				// An unloadable file gives a non-positive width or height, so image stays null and
				// the preview is blank.
				if (w > 0 && h > 0) {
					// Only a larger image is scaled, by the side that overflows most.
					double scale = Math.min(1d, Math.min((getPreferredSize().width - 10) / (double) w,
							(getPreferredSize().height - 10) / (double) h));
					// A 400 by 200 image gives min(140/400, 90/200) = 0.35, so 140 by 70; Math.max
					// keeps each side at least 1.
					image = icon.getImage().getScaledInstance(Math.max(1, (int) (w * scale)),
							Math.max(1, (int) (h * scale)), Image.SCALE_SMOOTH);
					new ImageIcon(image); // waits for the scaled image
				}
			}
			repaint();
		}
	}

	@Override
	protected void paintComponent(Graphics g) {
		if (image != null) {
			int x = (getWidth() - image.getWidth(null)) / 2;
			int y = (getHeight() - image.getHeight(null)) / 2;
			g.drawImage(image, x, y, null);
		}
	}
}
