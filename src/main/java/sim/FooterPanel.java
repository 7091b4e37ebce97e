/*
 * Paints the help window's footer: a vertical light-gray-to-white gradient, a black rule along the
 * top edge that parts it from the page above, then its child components.
 */
package sim;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.RenderingHints;

import app.widgets.BasePanel;

final class FooterPanel extends BasePanel
{
	private final Color gradientTop    = new Color(0xd3d3d3);
    private final Color gradientBottom = new Color(0xffffff);

	FooterPanel(final HelpWindow owner, final Boolean isAlphaBlend, final LayoutManager layout)
	{
		super(isAlphaBlend, layout);
	}

	@Override
    public final void paint(Graphics g)
    {
        Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        
        //Заливка фона
        g2d.setPaint(new GradientPaint(0.0f, 0.0f, gradientTop, 0.0f, getHeight(), gradientBottom, false));
        // The gradient does not cycle and spans y=0 to the panel height, so a 30-pixel footer is
        // half-blended at y=15.
        g2d.fillRect(0, 0, getWidth(), getHeight());
        
        //Разделитель
        g2d.setColor(Color.BLACK);
        g2d.drawLine(0, 0, getWidth(), 0);
        
        //Рисовать дочерние фигуры
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        // g2d and g are one object, so antialiasing switched off just above also applies while the
        // children are drawn.
        super.paintChildren(g);
    }
}
