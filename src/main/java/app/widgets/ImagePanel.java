package app.widgets;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;

import javax.swing.JPanel;

/**
 * Fills the panel with a background color and draws an image scaled to the
 * panel's size.
 */
public final class ImagePanel extends JPanel {
	/**
	 * The image file object.
	 */
	private Image image = null;

	/**
	 * The background color.
	 */
	private Color color = null;

	/**
	 * If <code>true</code>, then enable smooth.
	 */
	private boolean smooth = true;

	/**
	 * Only height starts at 10 and width starts at 0. Both are overwritten at the start of every
	 * paint.
	 */
	private int width, height = 10;

	/**
	 * Constructs an <code>ImagePanel</code> with a given color.
	 * 
	 * @param setColor
	 *            a <code>Color</code> object
	 */
	public ImagePanel(Color setColor) {
		color = setColor;
	}

	/**
	 * Constructs an <code>ImagePanel</code> with a given image.
	 * 
	 * @param img
	 *            an <code>Image</code> object
	 * @param setSmooth
	 *            if <code>true</code>, then enable smooth
	 */
	public ImagePanel(Image img, boolean setSmooth) {
		this((Color) null);

		image = img;
		smooth = setSmooth;
	}

	@Override
	public final void paint(Graphics graphics) {
		width = getWidth();
		height = getHeight();

		Graphics2D g2 = (Graphics2D) graphics;

		g2.setColor(color);
		// The fill comes first so any transparent parts of the image show the background.
		g2.fillRect(0, 0, width, height);

		if (image != null) {
			// The quality hint is set only around drawImage and reset afterwards, so children
			// painted later do not inherit it.
			if (smooth)
				g2.setRenderingHint(RenderingHints.KEY_RENDERING,
						RenderingHints.VALUE_RENDER_QUALITY);

			// The image is stretched to the panel without keeping its aspect ratio. For example, a
			// 100x50 image in a 200x200 panel is doubled across and quadrupled down. With a null
			// observer, an image that is not fully loaded gets no follow-up repaint.
			g2.drawImage(image, 0, 0, width, height, null);

			if (smooth)
				g2.setRenderingHint(RenderingHints.KEY_RENDERING,
						RenderingHints.VALUE_RENDER_DEFAULT);
		}

		// super.paint is not called, so only the children are painted over the image.
		super.paintChildren(g2);
	}

	/**
	 * Sets the background color to the given color and removes the image.
	 * 
	 * @param setColor
	 *            a <code>Color</code> object
	 */
	public final void setColor(Color setColor) {
		// Color and image replace each other: setting one clears the other.
		color = setColor;
		image = null;
		repaint();
	}

	/**
	 * Sets the background image.
	 * 
	 * @param setImage
	 *            an <code>Image</code> object
	 * @param setSmooth
	 *            if <code>true</code>, then enable smooth for the image
	 */
	public final void setImage(Image setImage, boolean setSmooth) {
		image = setImage;
		smooth = setSmooth;
		color = null;
		repaint();
	}

	/**
	 * Turns on/off the smooth.
	 * 
	 * @param setSmooth
	 *            if set to <code>true</code>, turns on smooth for the image
	 */
	public final void setSmooth(boolean setSmooth) {
		smooth = setSmooth;
		repaint();
	}
}
