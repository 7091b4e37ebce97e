/*
 * Handles a pick in the interval popup: it records which button fired, reloads the session slice
 * and both views for that interval, updates the menu button text and closes the popup.
 */
package app.stats;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

import sim.MainWindow;

final class IntervalMenuListener implements ActionListener {
  private StatsWindow window;
  private final JPopupMenu menu;

  IntervalMenuListener(StatsWindow statsWindow, JPopupMenu jPopupMenu) {
    window = statsWindow;
    menu = jPopupMenu;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    // The chosen button is disabled so it cannot be picked again, and every other one is
    // deselected and re-enabled; if no button matches the source, selectedInterval keeps its old
    // value.
    for (int i = 0; i < window.intervalButtons.length; i++) {
      if (e.getSource() == window.intervalButtons[i]) {
        window.intervalButtons[i].setEnabled(false);
        window.selectedInterval = i;
      } else {
        if (window.intervalButtons[i].isSelected()) {
          window.intervalButtons[i].setSelected(false);
        }
        if (!window.intervalButtons[i].isEnabled()) {
          window.intervalButtons[i].setEnabled(true);
        }
      }
    }
    // The setting is saved and the session switched before the charts and views read it.
    MainWindow.settings.setInt("stat.interval", window.selectedInterval);
    window.session.select(window.selectedInterval);
    window.refreshChartData();
    window.sessionView.setData(window.session);
    window.summaryView.setModel(window.session.buildCharCounter());

    window.intervalButton.setText(window.intervalButtons[window.selectedInterval].getText());
    menu.setVisible(false);

    // An interval with no samples clears the typed-text pane.
    if (window.session.sliceSize() == 0) {
      StatsWindow.setTextPaneContent("");
    }
  }
}
