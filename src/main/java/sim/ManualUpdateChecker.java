/*
 * Non-silent update check whose update prompt opens the download page against the About dialog's
 * message parent.
 */
package sim;

final class ManualUpdateChecker extends UpdateChecker
{
  private AboutDialog dialog;

  public ManualUpdateChecker(AboutDialog dialog)
  {
    this.dialog = dialog;
    this.silent = false;
  }

  @Override
  public final void showUpdateDialog()
  {
    openDownloadPage(this.dialog.messageParent);
  }
}
