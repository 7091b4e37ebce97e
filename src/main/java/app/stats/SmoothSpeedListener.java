package app.stats;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Toggles smoothing of the speed curve in the window's progress chart.
 */
final class SmoothSpeedListener implements ActionListener {
  private StatsWindow window;

  SmoothSpeedListener(StatsWindow statsWindow) {
    window = statsWindow;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    window.sessionView.toggleSmoothSpeed();
  }
}
