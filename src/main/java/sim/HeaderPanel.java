/*
 * Paints the help window's header strip with a vertical gradient from white at the top to light
 * gray at the bottom, the reverse of the footer, then draws its child components over it.
 */
package sim;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.RenderingHints;

import app.widgets.BasePanel;

final class HeaderPanel extends BasePanel
{
	private final Color gradientTop    = new Color(0xffffff);
    private final Color gradientBottom = new Color(0xd3d3d3);

	HeaderPanel(final HelpWindow owner, final Boolean isAlphaBlend, final LayoutManager layout)
	{
		super(isAlphaBlend, layout);
	}

	@Override
    public final void paint(final Graphics g)
    {
        final Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        
        //Заливка фона
        g2d.setPaint(new GradientPaint(0.0f, 0.0f, gradientTop, 0.0f, getHeight(), gradientBottom, false));
        g2d.fillRect(0, 0, getWidth(), getHeight());
        
        //Рисовать дочерние фигуры
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        // Children are drawn through the same Graphics object after antialiasing is turned off, so
        // the toolbar buttons render without it.
        super.paintChildren(g);
    }
}
