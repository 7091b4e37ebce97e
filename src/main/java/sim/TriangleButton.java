/*
 * Draws a white right-pointing triangle into a 30 by 30 image on the first paint, then centers
 * that cached image over the gradient button on every paint.
 */
package sim;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import app.widgets.GradientButton;

// button showing a right-pointing triangle
final class TriangleButton extends GradientButton {

	private BufferedImage arrow;
	private boolean drawn;
	
	TriangleButton(ModeSettingsDialog dialog) {
		arrow = new BufferedImage(30, 30, BufferedImage.TYPE_INT_ARGB_PRE);
		drawn = false;
	}

	@Override
	public final void paint(Graphics origGfx) {
		super.paint(origGfx);
		
		// The image is filled only once; later paints reuse its pixels.
		if (!drawn) { // draw once
			drawn = true;
			
			Graphics2D gfxObj = arrow.createGraphics();		
			gfxObj.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			gfxObj.setColor(Color.WHITE);

			// left, right, left
			final int[] polyX = {3, 29, 3};
			// The points run from top-left to the right middle to bottom-left, spanning the
			// image's full height.
			final int[] polyY = {0, 14, 29};
			gfxObj.fillPolygon(polyX, polyY, 3);

			gfxObj.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		}
		// centered in the button
		origGfx.drawImage(arrow, (getWidth() - arrow.getWidth())/2, (getHeight() - arrow.getHeight())/2, null);
	}
}
