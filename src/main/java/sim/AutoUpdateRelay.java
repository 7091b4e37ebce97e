package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action to AboutDialog.onAutoUpdate, passing the event along.
 */
final class AutoUpdateRelay implements ActionListener
{
  private AboutDialog dialog;

  AutoUpdateRelay(AboutDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void actionPerformed(ActionEvent e)
  {
    AboutDialog.onAutoUpdate(this.dialog, e);
  }
}
