package app.stats;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes the step action to the window's graph panel.
 */
final class StepListener implements ActionListener {
  private StatsWindow window;

  StepListener(StatsWindow statsWindow) {
    window = statsWindow;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    window.graphPanel.step();
  }
}
