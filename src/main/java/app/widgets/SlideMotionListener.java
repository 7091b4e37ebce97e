/*
 * The motion counterpart of SlideExitListener: it hides the label panel once the pointer moves
 * past the strip the panel covers. This way, entering under the panel and then moving right still
 * hides it.
 */
package app.widgets;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class SlideMotionListener extends MouseMotionAdapter {
  private SlidingPanel panel;

  SlideMotionListener(final SlidingPanel panel) {
    super();
    this.panel = panel;
  }

  @Override
  public void mouseMoved(final MouseEvent e) {
    // The same x test as on entry: with a panel 80 wide, motion at x below 78 on the text field is
    // ignored.
    if (e.getSource() == panel.getTextField() &&
      e.getX() < panel.panel.getWidth() - 2) {
      return; //skip if the textField rounded view gap is hovered
    }
    panel.offsetY = -panel.panel.getWidth();
    panel.repaint();
  }

}
