package app.stats;

import app.widgets.BasePanel;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class TabVisibilityListener implements ChangeListener {
  private final BasePanel statsPanel;
  private final BasePanel legendPanel;
  private final BasePanel chartPanel;

  TabVisibilityListener(StatsWindow parent, BasePanel statsPanel, BasePanel legendPanel, BasePanel chartPanel) {
  this.statsPanel = statsPanel;
  this.legendPanel = legendPanel;
  this.chartPanel = chartPanel;
  }

  @Override
  public final void stateChanged(ChangeEvent e) {
    // Tab 0 shows the stats and legend panels, and tab 1 the chart. Any other index leaves
    // visibility as it is.
    if(((JTabbedPane) e.getSource()).getSelectedIndex() == 0) {
      statsPanel.setVisible(true);
      legendPanel.setVisible(true);
      chartPanel.setVisible(false);
    } else if(((JTabbedPane) e.getSource()).getSelectedIndex() == 1) {
      statsPanel.setVisible(false);
      legendPanel.setVisible(false);
      chartPanel.setVisible(true);
    }
  }
}
