package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action to AboutDialog.onDonate, passing the event along.
 */
final class DonateRelay implements ActionListener
{
  private AboutDialog dialog;

  DonateRelay(AboutDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void actionPerformed(ActionEvent e)
  {
    AboutDialog.onDonate(this.dialog, e);
  }
}
