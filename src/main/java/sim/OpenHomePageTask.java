/*
 * Background task that opens the product home page in the default desktop browser. It logs browse
 * and URI errors rather than rethrowing them, so these errors never reach the caller.
 */
package sim;

import app.widgets.BackgroundTask;
import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

final class OpenHomePageTask extends BackgroundTask
{
  OpenHomePageTask(AboutDialog parent, String name)
  {
    super(name);
  }

  @Override
  public final void doWork()
  {
    try
    {
      Desktop.getDesktop().browse(new URI("http://www.product-site.example/"));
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
