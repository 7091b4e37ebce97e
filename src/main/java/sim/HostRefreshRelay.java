package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards actions to AboutDialog.onHostRefresh; the event itself is dropped.
 */
final class HostRefreshRelay implements ActionListener
{
  private AboutDialog dialog;

  HostRefreshRelay(AboutDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void actionPerformed(ActionEvent e)
  {
    AboutDialog.onHostRefresh(this.dialog);
  }
}
