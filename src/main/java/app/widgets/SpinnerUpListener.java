/*
 * Mirror of SpinnerDownListener for the up arrow: one immediate step up on press, then the repeat
 * timer until release. It is ignored while the text field is disabled.
 */
package app.widgets;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class SpinnerUpListener extends MouseAdapter {

  private NumberSpinner spinner;

  SpinnerUpListener(final NumberSpinner spinner) {
    super();
    this.spinner = spinner;
  }

  @Override
  public void mousePressed(final MouseEvent e) {
    if (!spinner.textField.isEnabled()) return;
    if (spinner.value < spinner.maximum) {
      // Clamps at the maximum. For example, value 8 with step 5 and maximum 10 becomes 10.
      spinner.setValue(Math.min(spinner.value + spinner.step, spinner.maximum));
      spinner.refreshButtons();
    }
    // RepeatAction counts up only when its direction equals spinner.UP, so that value is passed
    // here.
    spinner.startRepeat(spinner.UP);
  }

  @Override
  public void mouseReleased(final MouseEvent e) {
    if (spinner.timer != null) {
      // Cleared so that the next startRepeat or release sees no running timer.
      spinner.timer.stop();
      spinner.timer = null;
    }
  }
}
