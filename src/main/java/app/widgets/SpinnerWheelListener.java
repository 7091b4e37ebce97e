package app.widgets;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

final class SpinnerWheelListener implements MouseWheelListener {

  private NumberSpinner spinner;

  SpinnerWheelListener(final NumberSpinner value) {
    spinner = value;
  }

  @Override
  public void mouseWheelMoved(MouseWheelEvent e) {
    if (!spinner.textField.isEnabled()) return;
    // A negative rotation, with the wheel moved away from the user, increases the value.
    if (e.getWheelRotation() < 0) {
      // The bound is checked before stepping, so a step that does not divide the range can pass
      // it: with min 0, max 10 and step 3, this goes 9 to 12.
      if (spinner.value < spinner.maximum) {
        spinner.setValue(spinner.value + spinner.step);
        spinner.refreshButtons();
      }
    } else if (spinner.value > spinner.minimum) {
      spinner.setValue(spinner.value - spinner.step);
      spinner.refreshButtons();
    }
  }
}
