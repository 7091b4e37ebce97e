/*
 * Transparent panel that draws a vertical separator of two 1 px lines at its right edge, sized by
 * the Dimension it is given.
 */
package app.stats;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

////////////////////////////////////////////////////////////////////////////////
//
// Custom PANELS
//
////////////////////////////////////////////////////////////////////////////////
public final class SeparatorPanel extends JPanel {
  private Dimension size;
  private boolean darkStyle;
  private Color lineColor;

  public SeparatorPanel(StatsWindow parent, Dimension size, boolean darkStyle) {
  this.darkStyle = false;
  lineColor = new Color(13289419);
    this.size = size;
    this.darkStyle = darkStyle;
    setOpaque(false);
    setPreferredSize(new Dimension(this.size.width, this.size.height));
  }

  @Override
  public final void paintComponent(Graphics g) {
    super.paintComponent(g);
    // Light style draws a gray line at width - 1 and a white one beside it, while dark style keeps
    // black for both. The lines use the stored size, not the panel's laid-out size.
    if (darkStyle) {
      g.setColor(Color.BLACK);
    } else {
      g.setColor(lineColor);
    }
    g.drawLine(size.width - 1, 0, size.width - 1, size.height);
    if (!darkStyle) {
      g.setColor(Color.WHITE);
    }
    g.drawLine(size.width - 2, 0, size.width - 2, size.height);
  }
}
