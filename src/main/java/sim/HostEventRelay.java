package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action to AboutDialog.onHostEvent, passing the event along.
 */
final class HostEventRelay implements ActionListener
{
  private AboutDialog dialog;

  HostEventRelay(AboutDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void actionPerformed(ActionEvent e)
  {
    AboutDialog.onHostEvent(this.dialog, e);
  }
}
