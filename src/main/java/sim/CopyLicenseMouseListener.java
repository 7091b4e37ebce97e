/*
 * Right-clicking the HTML license view copies its plain document text to the clipboard and shows a
 * translated confirmation; other mouse buttons are ignored.
 */
package sim;

import app.widgets.MessageDialogs;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;

final class CopyLicenseMouseListener extends MouseAdapter
{
  private LicenseDialog dialog;

  CopyLicenseMouseListener(LicenseDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void mousePressed(MouseEvent e)
  {
    if (SwingUtilities.isRightMouseButton(e))
    {
      try
      {
        // Nothing is copied, and the event is not consumed, when the view holds only the
        // translated not-found message or its markup string is empty.
        if (this.dialog.licenseView.getDocument().getText(0, this.dialog.licenseView.getDocument().getLength()).equals(MainWindow.translate("NOT_FOUND_LICENSE"))
            || this.dialog.licenseView.getText().equals(""))
          return;
      }
      catch (BadLocationException ex)
      {
        MainWindow.logException(ex);
        return;
      }
      try
      {
        new ClipboardCopier().copyToClipboard(this.dialog.licenseView.getDocument().getText(0, this.dialog.licenseView.getDocument().getLength()));
        MessageDialogs.showMessage(null, MainWindow.translate("ld_10"), Integer.valueOf(3));
      }
      catch (BadLocationException ex)
      {
        MainWindow.logException(ex);
      }
      // The event is consumed even when the copy threw, since the catch above only logs.
      e.consume();
    }
  }
}
