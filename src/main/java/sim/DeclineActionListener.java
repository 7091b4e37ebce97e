/*
 * Handles the Decline button: stores false under the agreement key, calls
 * MainWindow.clearSettings, then ends the JVM with status 0.
 */
package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DeclineActionListener implements ActionListener
{
  private LicenseDialog dialog;

  DeclineActionListener(LicenseDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void actionPerformed(ActionEvent e)
  {
    MainWindow.settings.setBoolean("lic.agree.mySimula 2010.11.20", false);
    MainWindow.clearSettings(null);
    System.exit(0);
  }
}
