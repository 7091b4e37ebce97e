package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action to AboutDialog.onHostState, passing the event along.
 */
final class HostStateRelay implements ActionListener
{
  private AboutDialog dialog;

  HostStateRelay(AboutDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void actionPerformed(ActionEvent e)
  {
    AboutDialog.onHostState(this.dialog, e);
  }

}
