/*
 * A small arrow button that draws its own look on top of the standard button painting: a vertical
 * gradient from the background color to the gradient color, the arrow image centered, and a
 * one-pixel border. The color fields are package-visible so that ArrowHoverListener can switch
 * them to hover colors and back, and setEnabled resets them. NumberSpinner supplies the idle and
 * hover border colors. The constructor copies the icon into a premultiplied ARGB image that paint
 * draws.
 */
package app.widgets;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingConstants;

public final class ArrowButton extends JButton {

  private BufferedImage image = null;

  Color borderColor = Color.WHITE;

  Color backgroundColor = Color.WHITE;
  /**
   * Starts equal to backgroundColor, so the fill looks flat until hover swaps in
   * hoverGradientColor.
   */
  Color gradientColor = backgroundColor;
  Color hoverGradientColor = new Color(14608367);

  public ArrowButton(final NumberSpinner spinner, final Dimension dims, final ImageIcon image) {
    setFocusable(false);
    setOpaque(false);
    setBorderPainted(false);
    setContentAreaFilled(false);
    setHorizontalAlignment(SwingConstants.CENTER);
    this.borderColor = NumberSpinner.idleArrowColor;
    setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    addMouseListener(new ArrowHoverListener(this));

    setPreferredSize(dims);
    final Image img = image.getImage();
    // The copy takes the icon's own pixel size, and paint centers that size within the button.
    this.image = new BufferedImage(img.getWidth(null), img.getHeight(null), BufferedImage.TYPE_INT_ARGB_PRE);
    this.image.getGraphics().drawImage(img, 0, 0, null);
  }

  @Override
  public void setEnabled(final boolean isEnabled) {
    super.setEnabled(isEnabled);
    // A button disabled while hovered would otherwise keep its hover colors until the mouse
    // leaves.
    if (!isEnabled) {
      borderColor = NumberSpinner.idleArrowColor;
      gradientColor = backgroundColor;
    }
  }

  @Override
  public void paint(final Graphics g) {
    super.paint(g);
    final Graphics2D g2 = (Graphics2D) g;
    g2.setPaint(new GradientPaint(0, 0, backgroundColor, 0, getHeight(), gradientColor));
    g2.fillRect(0, 0, getWidth(), getHeight());
    // Centers the image. For example, a 17x7 button with a 9x5 image draws it at (4, 1).
    g2.drawImage(image, (getWidth() - image.getWidth(null)) / 2, (getHeight() - image.getHeight(null)) / 2, null);
    g2.setColor(borderColor);
    // The width and height are reduced by one because drawRect covers one pixel more than its
    // size, which keeps the right and bottom edges inside the button.
    g2.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
  }
}
