/*
 * Listens on SlidingPanel's text field and button. Exiting either one sets offsetY to 0, which
 * shows the label panel. Entering sets offsetY to minus the panel width, which moves the panel up
 * out of view. Each change repaints, and SlidingPanel.paint applies the offset.
 */
package app.widgets;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class SlideExitListener extends MouseAdapter {
  private SlidingPanel panel;

  SlideExitListener(final SlidingPanel panel) {
    super();
    this.panel = panel;
  }

  @Override
  public void mouseExited(final MouseEvent e) {
    panel.offsetY = 0;
    panel.repaint();
  }

  @Override
  public void mouseEntered(final MouseEvent e) {
    // Entries on the text field to the left of the panel width minus 2 are ignored. For example,
    // with a panel 80 wide, x below 78 is ignored.
    if (e.getSource() == panel.getTextField() &&
      e.getX() < panel.panel.getWidth() - 2) {
      return; //skip if the textField rounded view gap is hovered
    }
    panel.offsetY = -panel.panel.getWidth();
    panel.repaint();
  }
}
