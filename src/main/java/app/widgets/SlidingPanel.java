package app.widgets;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.SwingConstants;

import sim.UiHelper;

/**
 * A text field with a button, overlaid by a label panel that slides away while the mouse is over them
 */
public final class SlidingPanel extends TextFieldWithButton {

  BasePanel panel;
  private TextLabel label;
  private Font font = UiHelper.fontBoldSmall;
  private int padding = 12;
  private Dimension panelSize;
  /**
   * The panel's y offset: 0 shows the panel, and minus its width moves it up out of view.
   */
  int offsetY = 0;

  public SlidingPanel(final Dimension size, final String defText) {
    super(size, defText);

    panel = new RoundedPanel(this, false, new BorderLayout(0, 0));
    panel.setBorder(BorderFactory.createLineBorder(Color.GRAY));

    label = new TextLabel(font, null, null, SwingConstants.CENTER);
    panel.add(label);

    // Index 0 puts the panel on top, so it is painted over the text field and the button.
    add(panel, 0);

    SlideExitListener exitHandler = new SlideExitListener(this);
    SlideMotionListener motionHandler = new SlideMotionListener(this);

    // Show the panel when the mouse is not inside the bounds of the components,
    // considering the gap in the rounded part of the view
    getTextField().addMouseListener(exitHandler);
    getButton().addMouseListener(exitHandler);

    getTextField().addMouseMotionListener(motionHandler);
    getButton().addMouseMotionListener(motionHandler);
  }

  @Override
  public final void paint(final Graphics g) {
    // Positions the field and the button first. The panel bounds follow, then the children are
    // painted again with the new bounds.
    super.paint(g);

    panelSize = panel.getPreferredSize();
    panel.setBounds(0 + insets.left, offsetY + insets.top,
      panelSize.width,
      panelSize.height);

    super.paintComponents(g);
  }

  /**
   * Set the label text and size the panel to fit it
   */
  public void updateLabel(final String text) {

    // A 1x1 image only supplies a FontRenderContext, so text can be measured before the component
    // is shown.
    BufferedImage image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB_PRE);
    Graphics2D g = image.createGraphics();

    final Rectangle2D rect = font.getStringBounds(text, g.getFontRenderContext());
    g.dispose();
    // The width is the text plus 12 px on each side, so 50 px of text gives 74. The height follows
    // the whole control.
    panel.setPreferredSize(new Dimension((int) rect.getWidth() + (padding << 1),
      getPreferredSize().height));

    label.setText(text);
  }

  public BasePanel getPanel() {
    return panel;
  }
}
