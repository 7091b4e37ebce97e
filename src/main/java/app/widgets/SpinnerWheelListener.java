package app.widgets;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

final class SpinnerWheelListener implements MouseWheelListener {

  private NumberSpinner spinner;

  SpinnerWheelListener(final NumberSpinner spinner) {
    this.spinner = spinner;
  }

  @Override
  public void mouseWheelMoved(MouseWheelEvent e) {
    if (!spinner.textField.isEnabled()) return;
    // A negative rotation, with the wheel moved away from the user, increases the value.
    if (e.getWheelRotation() < 0) {
      // A step that does not divide the range stops at the bound: with min 0, max 10 and step 3,
      // this goes 9 to 10.
      if (spinner.value < spinner.maximum) {
        spinner.setValue(Math.min(spinner.value + spinner.step, spinner.maximum));
        spinner.refreshButtons();
      }
    } else if (spinner.value > spinner.minimum) {
      spinner.setValue(Math.max(spinner.value - spinner.step, spinner.minimum));
      spinner.refreshButtons();
    }
  }
}
