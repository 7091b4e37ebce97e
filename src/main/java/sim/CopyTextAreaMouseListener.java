/*
 * Right-clicking the license text area copies its whole text to the clipboard and shows a
 * translated confirmation, unless the text is empty or is the not-found message.
 */
package sim;

import app.widgets.MessageDialogs;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

final class CopyTextAreaMouseListener extends MouseAdapter
{
  private LicenseDialog dialog;

  CopyTextAreaMouseListener(LicenseDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void mousePressed(MouseEvent e)
  {
    if (SwingUtilities.isRightMouseButton(e))
    {
      if (this.dialog.licenseTextArea.getText().equals(MainWindow.translate("NOT_FOUND_LICENSE")))
        return;
      if (!this.dialog.licenseTextArea.getText().equals(""))
      {
        new ClipboardCopier().copyToClipboard(this.dialog.licenseTextArea.getText());
        MessageDialogs.showMessage(null, MainWindow.translate("ld_10"), Integer.valueOf(3));
        // The event is consumed only after a copy; the skipped cases leave it for other listeners.
        e.consume();
      }
    }
  }
}
