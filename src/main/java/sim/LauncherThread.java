package sim;

final class LauncherThread extends Thread {
  private final String startArg;

  private final boolean verbose;

  LauncherThread(String arg, boolean verbose) {
    startArg = arg;
    this.verbose = verbose;
  }

  @Override
  public final void run() {
    new MainWindow(startArg);
  }
}
