package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards actions to AboutDialog.onHelp; the event itself is dropped.
 */
final class HelpRelay implements ActionListener
{
  private AboutDialog dialog;

  HelpRelay(AboutDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void actionPerformed(ActionEvent e)
  {
    AboutDialog.onHelp(this.dialog);
  }
}
