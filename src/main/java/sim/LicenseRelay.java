package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards actions to AboutDialog.onLicense; the event itself is dropped.
 */
final class LicenseRelay implements ActionListener
{
  private AboutDialog dialog;

  LicenseRelay(AboutDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void actionPerformed(ActionEvent e)
  {
    AboutDialog.onLicense(this.dialog);
  }

}
