/*
 * Shows only the control groups that apply to the selected tab of the window's tabbed pane. The
 * event source is cast to JTabbedPane, so the listener must be registered on one.
 */
package app.stats;

import app.widgets.BasePanel;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class TabVisibilityListener implements ChangeListener {
  private final BasePanel stepPanel;
  private final BasePanel smoothingPanel;
  private final BasePanel maxErrorPanel;

  /**
   * The three groups are held for the listener's lifetime; the parent window is not kept.
   */
  TabVisibilityListener(StatsWindow parent, BasePanel stepPanel, BasePanel smoothingPanel, BasePanel maxErrorPanel) {
  this.stepPanel = stepPanel;
  this.smoothingPanel = smoothingPanel;
  this.maxErrorPanel = maxErrorPanel;
  }

  @Override
  public final void stateChanged(ChangeEvent e) {
    // Tab 0 shows the step and smoothing groups, and tab 1 the maximum-error group. Any other
    // index leaves visibility as it is.
    if(((JTabbedPane) e.getSource()).getSelectedIndex() == 0) {
      stepPanel.setVisible(true);
      smoothingPanel.setVisible(true);
      maxErrorPanel.setVisible(false);
    } else if(((JTabbedPane) e.getSource()).getSelectedIndex() == 1) {
      stepPanel.setVisible(false);
      smoothingPanel.setVisible(false);
      maxErrorPanel.setVisible(true);
    }
  }
}
