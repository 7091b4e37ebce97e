/*
 * Switches an ArrowButton's border and gradient to the hover colors when the mouse enters, but
 * only while the button is enabled, and back to the idle colors when it leaves. It only changes
 * fields and does not call repaint itself.
 */
package app.widgets;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ArrowHoverListener extends MouseAdapter {
  private ArrowButton button;

  ArrowHoverListener(final ArrowButton button) {
    super();
    this.button = button;
  }

  @Override
  public void mouseEntered(final MouseEvent e) {

    if (button.isEnabled()) {
      button.borderColor = NumberSpinner.hoverArrowColor;
      button.gradientColor = button.hoverGradientColor;
    }
  }

  @Override
  public void mouseExited(final MouseEvent e) {
    // The reset runs whether or not the button is enabled.
    button.borderColor = NumberSpinner.idleArrowColor;
    button.gradientColor = button.backgroundColor;
  }
}
