/*
 * Key listener that LicenseDialog attaches to each of its focusable parts so Alt+F4 or AltGr+F4 is
 * consumed instead of closing the dialog.
 */
package sim;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class AltF4KeyFilter extends KeyAdapter
{
  AltF4KeyFilter(LicenseDialog licenseDialog)
  {
  }

  @Override
  public final void keyPressed(KeyEvent e)
  {
    // Consumes Alt+F4 (key code 115 is F4)
    if ((e.getKeyCode() == 115) && ((e.isAltDown()) || (e.isAltGraphDown())))
    {
      System.out.println("Alt + F4");
      e.consume();
    }
  }
}
