package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards actions to AboutDialog.onHostUpdate; the event itself is dropped.
 */
final class HostUpdateRelay implements ActionListener
{
  private AboutDialog dialog;

  HostUpdateRelay(AboutDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void actionPerformed(ActionEvent e)
  {
    AboutDialog.onHostUpdate(this.dialog);
  }

}
