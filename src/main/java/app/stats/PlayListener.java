package app.stats;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes the play action to the window's graph panel.
 */
final class PlayListener implements ActionListener {
  private StatsWindow window;

  PlayListener(StatsWindow statsWindow) {
    window = statsWindow;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    window.graphPanel.play();
  }
}
