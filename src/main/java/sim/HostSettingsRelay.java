package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action to AboutDialog.onHostSettings, passing the event along.
 */
final class HostSettingsRelay implements ActionListener
{
  private AboutDialog dialog;

  HostSettingsRelay(AboutDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void actionPerformed(ActionEvent e)
  {
    AboutDialog.onHostSettings(this.dialog, e);
  }
}
