/*
 * Stores a changed step spinner value and has the session view reload its step; an unchanged value
 * is ignored.
 */
package app.stats;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import sim.MainWindow;

final class StepValueListener implements ActionListener {
  private StatsWindow window;

  StepValueListener(StatsWindow statsWindow) {
    window = statsWindow;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    if (window.stepSpinner.getValue() != MainWindow.settings.getInt("stat.stepValue").intValue() ) {
      MainWindow.settings.setInt("stat.stepValue", window.stepSpinner.getValue());
      window.sessionView.reloadStep();
    }
  }
}
