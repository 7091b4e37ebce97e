/*
 * Action listener that pops up the given menu relative to the window's intervalButton.
 */
package app.stats;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

/**
 * Shows the interval popup just below the calendar button.
 */
final class CalendarButtonListener implements ActionListener {
  private StatsWindow window;
  private final JPopupMenu menu;

  CalendarButtonListener(StatsWindow statsWindow, JPopupMenu jPopupMenu) {
    window = statsWindow;
    menu = jPopupMenu;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    // Coordinates are relative to the button, so a 30-pixel-high button opens the menu at (0, 30),
    // touching its bottom edge.
    menu.show(window.intervalButton, 0, window.intervalButton.getHeight());
  }
}
