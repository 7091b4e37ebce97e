/*
 * Handles the license Accept button: stores true under the same agreement key the Decline path
 * sets to false, calls MainWindow.clearSettings, then disposes the dialog.
 */
package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AcceptActionListener implements ActionListener
{
  private LicenseDialog dialog;

  AcceptActionListener(LicenseDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void actionPerformed(ActionEvent e)
  {
    MainWindow.settings.setBoolean("lic.agree.mySimula 2010.11.20", true);
    MainWindow.clearSettings(null);
    this.dialog.dispose();
  }
}
