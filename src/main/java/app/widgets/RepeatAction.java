/*
 * Timer action created by NumberSpinner.startRepeat. Each tick moves the spinner's value one step
 * in its direction, clamped to the range, until the press listener stops the timer.
 */
package app.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RepeatAction implements ActionListener {
  private NumberSpinner spinner;
  private final int direction;

  RepeatAction(final NumberSpinner spinner, final int direction) {
    this.spinner = spinner;
    this.direction = direction;
  }

  @Override
  public void actionPerformed(final ActionEvent e) {
    // The timer was created with 400 ms, so the first tick waits 400 ms and setting 100 here makes
    // every later tick 100 ms apart.
    spinner.timer.setDelay(100);
    // Any direction other than spinner.UP is treated as down.
    if (direction == spinner.UP) {
      if (spinner.value < spinner.maximum) {
        // Clamps at the bound. For example, value 8 with step 5 and maximum 10 becomes 10.
        spinner.setValue(Math.min(spinner.value + spinner.step, spinner.maximum));
        spinner.refreshButtons();
      }
    } else if (spinner.value > spinner.minimum) {
      spinner.setValue(Math.max(spinner.value - spinner.step, spinner.minimum));
      spinner.refreshButtons();
    }
  }
}
