package app.stats;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closes the statistics window through closeWindow, so its geometry and dividers are saved.
 */
final class WindowCloseAdapter extends WindowAdapter {
  private StatsWindow window;

  WindowCloseAdapter(StatsWindow statsWindow) {
    window = statsWindow;
  }

  @Override
  public final void windowClosing(WindowEvent e) {
    window.closeWindow();
  }
}
