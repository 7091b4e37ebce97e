/*
 * Paints a half-transparent black rounded rectangle, 21 pixels wide, from the panel's last pixel
 * column, then paints the children on top of it.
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

@SuppressWarnings("serial")
final class ShadowPanel extends BasePanel
{
	ShadowPanel(ModeSettingsDialog dialog, Boolean opaque, LayoutManager layout, Dimension size)
	{ super(opaque, layout, size); }

	@Override
	public final void paint(Graphics g)
	{
		Graphics2D g2 = (Graphics2D)g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(Color.BLACK);
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
		g.drawRoundRect(this.getWidth() - 1, 0, 21, this.getHeight(), 12, 12);
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER));
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		// Calls paintChildren instead of super.paint, so this panel's own background and border
		// are not painted by this override.
		super.paintChildren(g);
	}
}
