/*
 * Fixed grid of 8 rows by 7 columns backing the statistics table: a blank-headed label column
 * followed by translated period columns. Every cell starts null and is filled through setValueAt,
 * which fires a cell update.
 */
package app.stats;

import javax.swing.table.AbstractTableModel;

import sim.MainWindow;

// TableModel
final class HistoryTableModel extends AbstractTableModel {

  private String[] columnNames;
  private Object[][] cells;
  private int typeRow;

  HistoryTableModel(StatsWindow statsWindow) {
    // The first header is blank, and HistoryCellRenderer finds that column by the empty name.
    columnNames = new String[] {"", MainWindow.translate("s_SESSION"), MainWindow.translate("s_TODAY"), MainWindow.translate("s_YESTERDAY"), MainWindow.translate("s_WEEK"), MainWindow.translate("s_MONTH"), MainWindow.translate("s_ALL_THE_TIME")};
    cells = new Object[][] {{null, null, null, null, null, null, null}, {null, null, null, null, null, null, null}, {null, null, null, null, null, null, null}, {null, null, null, null, null, null, null}, {null, null, null, null, null, null, null}, {null, null, null, null , null, null, null}, {null, null, null, null , null, null, null}, {null, null, null, null , null, null, null}};
    typeRow 	  = 5;

  }

  @Override
  public final int getColumnCount() {
    return columnNames.length;
  }

  @Override
  public final int getRowCount() {
    return cells.length;
  }

  @Override
  public final String getColumnName(int i) {
    return columnNames[i];
  }

  @Override
  public final Object getValueAt(int rowIndex, int columnIndex) {
    return cells[rowIndex][columnIndex];
  }

  /**
   * The column type comes from the value in row 5, so that row must hold a non-null value in each
   * column before the table asks for classes; a null there makes getClass throw
   * NullPointerException.
   */
  @Override
  public final Class getColumnClass(int c) {
    return getValueAt(typeRow, c).getClass();
  }

  @Override
  public final void setValueAt(Object value, int rowIndex, int columnIndex) {
    cells[rowIndex][columnIndex] = value;
    fireTableCellUpdated(rowIndex, columnIndex);
  }
}
