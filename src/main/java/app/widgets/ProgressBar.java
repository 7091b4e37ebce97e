/*
 * Draws progress as a thick, translucent, round-capped line whose length follows value relative to
 * max - min, with optional centered percentage text. setValue stores the value and rebuilds the
 * text through updateString, which repaints. setMinimum, setMaximum and setStringPainted only
 * store fields, so they take effect at the next paint.
 */
package app.widgets;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import sim.UiHelper;

/**
 * A specialized panel with textual notation of progress percentage
 */
public final class ProgressBar extends BasePanel {

  /**
   * margin is recomputed on every paint as half the height plus one.
   */
  private int min, max, margin = 1;
  private int value;
  private String string;

  private boolean stringPainted;
  @SuppressWarnings("CanBeFinal")
  private Font font = UiHelper.fontBoldMedium;
  private BasicStroke barStroke;

  public void updateString(final String _string) {
    //noinspection StringConcatenationMissingWhitespace
    this.string = "" + " " + value + " " + '%';
    repaint();
  }

  /**
   * Same as {@link #updateString(String)}, the name the text refresher uses.
   */
  public void updateText(final String _string) {
    updateString(_string);
  }

  public ProgressBar() {
    super(false, null);
    setFont(font);
    new BasicStroke(6, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER);
    // A 10-pixel round-capped stroke, so the bar's ends are rounded.
    barStroke = new BasicStroke(10, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER);
  }

  @Override
  public void paint(final Graphics g) {
    super.paint(g);
    final Graphics2D g2d = (Graphics2D) g;
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

    final int w = getWidth();
    final int h = getHeight();
    // Worked example: h 20 gives margin 11. With min 0, max 200 and value 50, percent is 25.0. The
    // (int) cast applies to percent only, so the fraction is truncated before scaling. With w 222,
    // xCoord = 25 * (222 - 22) / 100 + 11 = 61.
    margin = (h / 2) + 1;
    final double percent = value * 100d / (max - min);
    final int xCoord = (int) percent * (w - (margin << 1)) / 100 + margin;

    final int left = margin;
    // Keeps the right end from falling left of the margin, so a value at or below zero draws no
    // bar.
    final int right = xCoord < left ? left : xCoord;

    if (right != left) {
      final Line2D l = new Line2D.Float(left, margin, right, margin);
      // A thin line is drawn first in the background color, then the wide stroke at 17% opacity
      // over it. The composite is restored to opaque so that the text is drawn solid.
      g2d.setColor(getBackground());
      g2d.draw(l);
      g2d.setStroke(barStroke);
      g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.17f));
      g2d.draw(l);
      g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));
    }

    if (stringPainted) {
      g2d.setColor(getForeground());
      g2d.setFont(getFont());
      final Rectangle2D rect = getFont().getStringBounds(string, g2d.getFontRenderContext());
      // Centers the text horizontally. The baseline sits at h - (h - textHeight) / 2 - 2.
      g2d.drawString(string, (float) (w - rect.getWidth()) / 2, h - (float) (h - rect.getHeight()) / 2 - 2);
    }

    // Resets antialiasing so that later painting with the same Graphics is not affected.
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
  }

  public void setValue(final int _value) {
    value = _value;
    updateString(null);
  }

  public void setMaximum(int _max) {
    max = _max;
  }

  public void setMinimum(int _min) {
    min = _min;
  }

  public void setStringPainted(boolean b) {
    stringPainted = b;
  }
}
