/*
 * Runs a background check for a newer program version. run requests a web address whose query
 * carries language, layout, user and system details, reads the plain-text reply, and builds an
 * HTML message when an update is offered. Subclasses supply showUpdateDialog, which run calls once
 * the message is complete. openDownloadPage shows that message in a confirm dialog and opens the
 * download page. The silent flag controls whether the user hears about "no update" and about
 * failures, and each successful check stores its start time under the "when" setting.
 */
package sim;

import java.awt.Component;
import java.awt.Desktop;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;

import app.widgets.MessageDialogs;

public abstract class UpdateChecker extends Thread {
    private boolean running = false;

    /**
     * When true, "no update" replies and read failures are not shown, and the check runs only if
     * the stored "when" time is not in the future.
     */
    protected boolean silent = true;

    /**
     * HTML text built by run and shown by openDownloadPage; it stays null until run has performed
     * a check.
     */
    private StringBuffer updateMessage = null;

    public UpdateChecker() {
        // Minimum priority lets the network check yield to other threads.
        this.setPriority(Thread.MIN_PRIORITY);
    }

    @Override
    public void run() {
        this.running = true;
        long now = System.currentTimeMillis();
        // A silent check runs only when the stored time is not after now; for example, with when =
        // 1000 and now = 900 it is skipped. A non-silent check always runs.
        if (now - MainWindow.settings.getLong("when") >= 0L || !this.silent) {
            URL url = null;
            BufferedReader reader = null;
            boolean error = false;
            this.updateMessage = new StringBuffer();
            try {
                // Spaces in the query part become %20; no other characters are encoded.
                url = new URL("http://www.typing-trainer.example/checkUpdate.php" + "?info=" + ("mySimula 2010.11.20&lang=" + MainWindow.settings.getString("language") + "&layout=" + MainWindow.getKeyboardId() + "." + MainWindow.getVariant() + "&userNameOS=" + System.getProperties().get("user.name") + "&userNameMS=" + MainWindow.getUserName() + "&osName=" + System.getProperties().get("os.name") + "&javaVersion=" + System.getProperties().get("java.version")).replaceAll(" ", "%20"));
                try {
                    // "1" means an update exists: the next line is its version, the rest its change log
                    reader = new BufferedReader(new InputStreamReader(url.openStream(), "CP1251"));
                    // On an empty reply, readLine returns null and the equals call below throws,
                    // which the catch treats as a failed check.
                    String line = reader.readLine();
                    if (line.equals("1")) {
                        String version;
                        // A missing version line leaves the version empty, so the heading ends
                        // with just "!".
                        if ((version = reader.readLine()) == null) {
                            version = "";
                        }
                        String changeLog = "";
                        boolean found = false;
                        String nextLine;
                        while ((nextLine = reader.readLine()) != null) {
                            // Change-log lines are joined with no separator, and found records
                            // that at least one line was present.
                            changeLog = changeLog + nextLine;
                            found = true;
                        }
                        // The version is HTML-escaped before it goes into the HTML message, while
                        // the change log is appended as received.
                        this.updateMessage.append(MainWindow.translate("ld_1") + (version.equals("") ? "!" : " \u2013 " + escapeHtml(version) + "!"));
                        if (found) {
                            this.updateMessage.append("<br /><br />" + MainWindow.translate("ld_2") + ":<br />").append(changeLog).append("<br />" + MainWindow.translate("ld_3") + " " + "<span style='color:blue;text-decoration:underline;'>" + "http://www.typing-trainer.example/" + "?page=download" + "</span>)");
                        }
                        // Called from this background thread, only after the whole message has
                        // been built.
                        this.showUpdateDialog();
                    }
                    // "0" means no update, and the user is told only on a non-silent check; any
                    // other first line shows nothing.
                    if (line.equals("0") && !this.silent) {
                        MessageDialogs.showMessage(null, MainWindow.translate("ld_4"), 0);
                    }
                } catch (Exception e) {
                    // A failure while reading the reply marks the check as failed, so the "when"
                    // time is not updated.
                    error = true;
                    if (!this.silent) {
                        MessageDialogs.showMessage(null, MainWindow.translate("ld_5"), 1);
                    }
                    MainWindow.logException(e);
                }
            } catch (MalformedURLException e) {
                // A malformed address is only logged, even on a non-silent check.
                error = true;
                MainWindow.logException(e);
            } finally {
                // The reader is closed whether or not reading succeeded.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        MainWindow.logException(e);
                    }
                }
            }
            // Only a check without errors records its start time.
            if (!error) {
                MainWindow.settings.setLong("when", now);
            }
        }
        this.interrupt();
        // isRunning reports true from the start of run until this point, including when the check
        // was skipped.
        this.running = false;
    }

    public final void openDownloadPage(Component parent) {
        // The download page opens only when the confirm dialog returns 0; a failure to browse is
        // logged, not shown.
        if (MessageDialogs.showConfirm(parent, this.updateMessage.toString(), 3, null, 500) == 0) {
            try {
                URI uri = new URI("http://www.typing-trainer.example/" + "?page=download");
                Desktop.getDesktop().browse(uri);
            } catch (Exception e) {
                MainWindow.logException(e);
            }
        }
    }

    /**
     * Replaces the five HTML-special characters with entities, so a<b&"c becomes
     * a&lt;b&amp;&quot;c; all other characters are copied unchanged.
     */
    private static String escapeHtml(String text) {
        StringBuilder escaped = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': escaped.append("&amp;"); break;
                case '<': escaped.append("&lt;"); break;
                case '>': escaped.append("&gt;"); break;
                case '"': escaped.append("&quot;"); break;
                case '\'': escaped.append("&#39;"); break;
                default: escaped.append(c);
            }
        }
        return escaped.toString();
    }

    /**
     * Presents an available update; run calls it only when the reply's first line is "1".
     */
    public abstract void showUpdateDialog();

    public final boolean isRunning() {
        return this.running;
    }
}
