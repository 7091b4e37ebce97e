package app.stats;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes the clear action to the window's graph panel.
 */
final class ClearListener implements ActionListener {
  private StatsWindow window;

  ClearListener(StatsWindow statsWindow) {
    window = statsWindow;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    window.graphPanel.clear();
  }
}
