package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards actions to AboutDialog.onHomeDir; the event itself is dropped.
 */
final class HomeDirRelay implements ActionListener
{
  private AboutDialog dialog;

  HomeDirRelay(AboutDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void actionPerformed(ActionEvent e)
  {
    AboutDialog.onHomeDir(this.dialog);
  }
}
