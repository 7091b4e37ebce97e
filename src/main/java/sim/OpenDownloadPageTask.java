/*
 * Background task that opens the product download page in the system's default browser. I/O
 * failures and a malformed URI are both logged rather than thrown, so the task ends quietly.
 */
package sim;

import app.widgets.BackgroundTask;
import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

final class OpenDownloadPageTask extends BackgroundTask
{
  OpenDownloadPageTask(AboutDialog parent, String name)
  {
    super(name);
  }

  @Override
  public final void doWork()
  {
    try
    {
      Desktop.getDesktop().browse(new URI("http://www.product-site.example/?page=download"));
    }
    catch (IOException e)
    {
      MainWindow.logException(e);
    }
    catch (URISyntaxException e)
    {
      MainWindow.logException(e);
    }
  }
}
