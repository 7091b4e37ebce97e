/*
 * Keyboard shortcuts for the statistics window: Escape closes it, F5 reapplies settings, and 1 or
 * 2 on the main row or the keypad selects the first or second tab.
 */
package app.stats;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class ShortcutKeyAdapter extends KeyAdapter {
  private StatsWindow window;

  ShortcutKeyAdapter(StatsWindow statsWindow) {
    window = statsWindow;
  }

  @Override
  public final void keyReleased(KeyEvent e) {

  }

  @Override
  public final void keyPressed(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
      window.close(true);
      e.consume();
    } else if (e.getKeyCode() == KeyEvent.VK_F5) {
      window.applySettings(true);
      // After the layout is reset, both panels recompute their layout.
      window.sessionView.updateLayout();
      window.summaryView.updateLayout();
      e.consume();
    } else if (e.getKeyCode() == KeyEvent.VK_1 || e.getKeyCode() == KeyEvent.VK_NUMPAD1) {
      window.tabs.setSelectedIndex(0);
    } else if (e.getKeyCode() == KeyEvent.VK_2 || e.getKeyCode() == KeyEvent.VK_NUMPAD2) {
      window.tabs.setSelectedIndex(1);
    }
  }
}
