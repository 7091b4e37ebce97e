/*
 * Saves the statistics window's position and size on each resize, plus whether it is maximized,
 * then reapplies the table divider.
 */
package app.stats;

import java.awt.Frame;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import sim.MainWindow;

final class WindowBoundsListener extends ComponentAdapter {
  private StatsWindow window;

  WindowBoundsListener(StatsWindow statsWindow) {
    window = statsWindow;
  }

  @Override
  public final void componentResized(ComponentEvent e) {
    // Bounds are saved only while the window is not maximized, so the saved normal size survives a
    // maximize; a move without a resize saves nothing here.
    if (window.getExtendedState() != Frame.MAXIMIZED_BOTH) {
      MainWindow.settings.setInt("stat.x", window.getX());
      MainWindow.settings.setInt("stat.y", window.getY());
      MainWindow.settings.setInt("stat.width", window.getWidth());
      MainWindow.settings.setInt("stat.height", window.getHeight());
    }
    MainWindow.settings.setBoolean("stat.fullScreen", window.getExtendedState() == Frame.MAXIMIZED_BOTH);
    window.restoreTableDivider();
  }
}
