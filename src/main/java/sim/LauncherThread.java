/*
 * Builds a MainWindow for the given user name once started, on this thread rather than the
 * caller's.
 */
package sim;

final class LauncherThread extends Thread {
  private final String userName;

  private final boolean newUserRegistered;

  LauncherThread(String userName, boolean newUserRegistered) {
    this.userName = userName;
    this.newUserRegistered = newUserRegistered;
  }

  @Override
  public final void run() {
    new MainWindow(userName);
  }
}
