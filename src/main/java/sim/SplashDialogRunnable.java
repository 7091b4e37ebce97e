/*
 * When run, builds a SplashDialog from this window, MainWindow.instance and the splash icon's
 * image.
 */
package sim;

final class SplashDialogRunnable implements Runnable {
    private MainWindow window;

    SplashDialogRunnable(MainWindow window) {
        this.window = window;
    }

    @Override
    public final void run() {
        new SplashDialog(this.window, MainWindow.instance, MainWindow.getSplashIcon().getImage());
    }
}
