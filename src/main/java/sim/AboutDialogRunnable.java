package sim;

final class AboutDialogRunnable implements Runnable {
    private MainWindow window;

    AboutDialogRunnable(MainWindow window) {
        this.window = window;
    }

    @Override
    public final void run() {
        new SplashDialog(this.window, MainWindow.instance, MainWindow.getStatsIcon().getImage());
    }
}
