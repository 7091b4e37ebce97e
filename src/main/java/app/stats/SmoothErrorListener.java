package app.stats;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Toggles smoothing of the error curve in the window's progress chart.
 */
final class SmoothErrorListener implements ActionListener {
  private StatsWindow window;

  SmoothErrorListener(StatsWindow statsWindow) {
    window = statsWindow;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    window.sessionView.toggleSmoothError();
  }
}
