/*
 * Flips cursor drawing in both the session and summary views when the toggle button fires, then
 * recolors the button from the stored setting.
 */
package app.stats;

import app.widgets.GradientToggleButton;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import sim.MainWindow;

final class CursorToggleListener implements ActionListener {
  private StatsWindow window;
  private final GradientToggleButton cursorButton;

  CursorToggleListener(StatsWindow statsWindow, GradientToggleButton gradientToggleButton) {
    window = statsWindow;

    cursorButton = gradientToggleButton;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
      window.sessionView.toggleCursor();
      window.summaryView.toggleCursor();
      // Read after both toggles run; the label is black while the cursor setting is on and another
      // fixed color otherwise.
      cursorButton.setForeground(MainWindow.settings.getBoolean("stat.drawCursor").booleanValue() ? Color.BLACK : new Color(10857650));
   }
}
