package app.stats;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Toggles smoothing of the arrhythmia curve in the window's progress chart.
 */
final class SmoothArrhythmiaListener implements ActionListener {
  private StatsWindow window;

  SmoothArrhythmiaListener(StatsWindow statsWindow) {
    window = statsWindow;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    window.sessionView.toggleSmoothArrhythmia();
  }
}
