/*
 * On press, steps the spinner down once at once and then starts the repeat timer. On release,
 * stops the timer. Presses are ignored while the spinner's text field is disabled.
 */
package app.widgets;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class SpinnerDownListener extends MouseAdapter {

  private NumberSpinner spinner;

  SpinnerDownListener(final NumberSpinner spinner) {
    super();
    this.spinner = spinner;
  }

  @Override
  public void mousePressed(final MouseEvent e) {
    // NumberSpinner.setEnabled toggles the text field, so its state marks the whole spinner as
    // enabled or not.
    if (!spinner.textField.isEnabled()) return;
    if (spinner.value > spinner.minimum) {
      // Clamps at the minimum. For example, value 2 with step 5 and minimum 0 becomes 0.
      spinner.setValue(Math.max(spinner.value - spinner.step, spinner.minimum));
      spinner.refreshButtons();
    }
    // The timer starts even at the minimum, and RepeatAction's own bound check turns those ticks
    // into no-ops.
    spinner.startRepeat(spinner.downDirection());
  }

  @Override
  public void mouseReleased(final MouseEvent e) {
    if (spinner.timer != null) {
      spinner.timer.stop();
      // Cleared so that the next startRepeat or release sees no running timer.
      spinner.timer = null;
    }
  }
}
