/*
 * Saves the maximum-error spinner value and refreshes the chart data, but only when it differs
 * from the stored setting, so repeated events with the same value do nothing.
 */
package app.stats;

import app.widgets.NumberSpinner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import sim.MainWindow;

final class MaxErrorListener implements ActionListener {
  private StatsWindow window;
  private final NumberSpinner maxErrorSpinner;

  MaxErrorListener(StatsWindow statsWindow, NumberSpinner numberSpinner) {
    window = statsWindow;

    maxErrorSpinner = numberSpinner;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    if (maxErrorSpinner.getValue() != MainWindow.settings.getFloat("stat.maxErrorValue").floatValue() ) {
      MainWindow.settings.setFloat("stat.maxErrorValue", maxErrorSpinner.getValue());
      window.refreshChartData();
    }
  }
}
