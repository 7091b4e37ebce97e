package sim;

final class HiddenStartupTask extends UpdateChecker
{
  private AboutDialog dialog;

  public HiddenStartupTask(AboutDialog dialog)
  {
    this.dialog = dialog;
    this.silent = false;
  }

  /**
   * Instead of showing a dialog, sends the user to the download page.
   */
  @Override
  public final void showUpdateDialog()
  {
    openDownloadPage(this.dialog.owner);
  }
}
