/*
 * Paints a gradient-filled rounded rectangle that starts 10 pixels left of the panel, so the left
 * corners fall outside and only the right corners show rounded. It then draws a gray outline and a
 * straight line along the left edge, and finally paints the children with antialiasing off. The
 * whole look is drawn by this paint.
 */
package app.widgets;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.RenderingHints;

import sim.UiHelper;

final class RoundedPanel extends BasePanel {

  RoundedPanel(final SlidingPanel owner, final Boolean isOpaque, final LayoutManager mgr) {
    super(isOpaque, mgr);
  }

  @Override
  public final void paint(final Graphics g) {
    final Graphics2D g2d = (Graphics2D) g;
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    // Adds 7 to the usable width. With the -10 start, the shape ends at getWidth() - 3. For
    // example, a width of 100 gives 107, spanning -10 to 97.
    final int width = getWidth() - 1 + 10 - 2;
    final int height = getHeight() - 1;
    // A vertical gradient from UiHelper's top color to its bottom color.
    g2d.setPaint(new GradientPaint(0, 0, UiHelper.colorGradientTop, 0, getHeight() + 1, UiHelper.colorGradientBottom, false));
    g2d.fillRoundRect(-10, 0, width, height, 10, 10);
    //draw round border
    g2d.setColor(Color.GRAY);
    g2d.drawRoundRect(-10, 0, width, height, 10, 10);
    // straight line along the left edge
    g2d.drawLine(0, 0, 0, getHeight());
    // draw the children
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
    // Children are painted here because this paint does not call super.paint.
    super.paintComponents(g);
  }
}
