/*
 * Paints the panel as a white rounded rectangle with a half-transparent black outline, then paints
 * its children on top so the background does not cover them.
 */
package sim;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.RenderingHints;

import app.widgets.BasePanel;

// Custom panel with rounded corners and a translucent outline.
final class RoundedPanel extends BasePanel {
	
	RoundedPanel(ModeSettingsDialog dialog, Boolean opaque, LayoutManager layout, Dimension size) {
		super(opaque, layout, size);
	}
	
	@Override
	public final void paint(Graphics g) {
		super.paint(g);
		Graphics2D g2d = (Graphics2D) g;

		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		
		// draw rounded background
		g2d.setColor(Color.WHITE);
		// Width and height are reduced by one so the outline's right and bottom edges stay inside
		// the component.
		g2d.fillRoundRect(0, 0, getWidth()-1, getHeight()-1, 12, 12); // width-1!
		// translucent outline
		g2d.setColor(Color.BLACK);
        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) 0.5));
		g2d.drawRoundRect(0, 0, getWidth()-1, getHeight()-1, 12, 12);
		
		// restore everything
		g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER));
		// Antialiasing is switched off again because the same graphics object is then used to
		// paint the children.
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);

		super.paintChildren(g);
	}
}
