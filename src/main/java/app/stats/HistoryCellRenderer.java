/*
 * Colors the statistics table's cells: the hovered row gets one shared background; otherwise the
 * session and today columns each get their own tint and the rest stay white. Text is always black,
 * left-aligned in the blank-headed label column and centered elsewhere.
 */
package app.stats;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

import sim.MainWindow;

final class HistoryCellRenderer extends DefaultTableCellRenderer {
  private StatsWindow window;

  HistoryCellRenderer(StatsWindow statsWindow) {
    window = statsWindow;
  }

 @Override
 public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    // Columns are found through the header's column model by header text, so the indexes are view
    // positions that match column even after columns are dragged. Headers must match
    // HistoryTableModel's names, or getColumnIndex throws IllegalArgumentException.
    TableColumnModel columnModel = window.statsTable.getTableHeader().getColumnModel();
    int statTextCol   = columnModel.getColumnIndex("");
    int sessionCol    = columnModel.getColumnIndex(MainWindow.translate("s_SESSION"));
    int todayCol      = columnModel.getColumnIndex(MainWindow.translate("s_TODAY"));

    // The renderer reuses one component for every cell, so each branch sets a background; skipping
    // one would carry over the previous cell's color.
    if (column == sessionCol) {
      if (row == window.statsTable.hoverRow) {
        component.setBackground(new Color(13822969));
      } else {
        component.setBackground(new Color(16774090));
      }
    }  else if ( column == todayCol) {
      if (row == window.statsTable.hoverRow) {
        component.setBackground(new Color(13822969));
      } else {
        component.setBackground(new Color(14932970));
      }
    } else {
      if (row == window.statsTable.hoverRow) {
        component.setBackground(new Color(13822969));
      } else {
        component.setBackground(Color.white);
      }
    }
    component.setForeground(Color.black);

    if (column == statTextCol) {
      ((JLabel)component).setHorizontalAlignment(JLabel.LEFT);
    } else {
      ((JLabel)component).setHorizontalAlignment(JLabel.CENTER);
    }
    return component;
  }
}
