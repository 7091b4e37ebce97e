package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action to AboutDialog.onCheckUpdate, passing the event along.
 */
final class CheckUpdateRelay implements ActionListener
{
  private AboutDialog dialog;

  CheckUpdateRelay(AboutDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void actionPerformed(ActionEvent e)
  {
    AboutDialog.onCheckUpdate(this.dialog, e);
  }

}
