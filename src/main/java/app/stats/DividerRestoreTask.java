/*
 * Runnable that moves the two split-pane dividers to their saved positions, skipping any split not
 * yet created, then restores the table divider through the window.
 */
package app.stats;

import sim.MainWindow;

final class DividerRestoreTask implements Runnable {
  private StatsWindow window;

  DividerRestoreTask(StatsWindow statsWindow) {
    window = statsWindow;
  }

  @Override
  public final void run() {
    if (window.mainSplit != null) {
      window.mainSplit.setDividerLocation(MainWindow.settings.getInt("stat.divLoc1").intValue() );
    }
    if (window.statsSplit != null) {
      window.statsSplit.setDividerLocation(MainWindow.settings.getInt("stat.divLoc2").intValue() );
    }
    window.restoreTableDivider();
  }
}
