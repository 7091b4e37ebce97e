/*
 * JTable holding hoverRow, the row under the mouse or -1 for none, for the cell renderer.
 */
package app.stats;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public final class HistoryTable extends JTable {
  int hoverRow;

  public HistoryTable(StatsWindow statsWindow, TableModel tableModel) {
    super(tableModel, null, null);
    hoverRow    = -1;

  }
}
