/*
 * Tracks the table row under the mouse for hover highlighting; dragging is ignored.
 */
package app.stats;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

final class RowHoverListener implements MouseMotionListener {
  private StatsWindow window;

  RowHoverListener(StatsWindow statsWindow) {
    window = statsWindow;
  }

  @Override
  public final void mouseDragged(MouseEvent e) {

  }

  @Override
  public final void mouseMoved(MouseEvent e) {
    // rowAtPoint gives -1 off the rows, which matches no row and clears the highlight; the whole
    // table is repainted on each move.
    int row = window.statsTable.rowAtPoint(e.getPoint());

    window.statsTable.hoverRow = row;
    window.statsTable.repaint();
  }
}
