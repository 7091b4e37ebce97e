package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards actions to AboutDialog.onHostReset; the event itself is dropped.
 */
final class HostResetRelay implements ActionListener
{
  private AboutDialog dialog;

  HostResetRelay(AboutDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void actionPerformed(ActionEvent e)
  {
    AboutDialog.onHostReset(this.dialog);
  }
}
