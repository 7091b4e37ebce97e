/*
 * Runs the program's update check against a local HTTP server from UpdateServer, reached by
 * pointing the JVM's http proxy properties at its port. One test runs the startup check and clicks
 * the notice it puts on the overlay. The other presses the About dialog's button three times: a
 * newer version, an older one, and a port where nothing listens.
 */
package sim;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static sim.TestStart.message;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.ServerSocket;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import updateserver.UpdateServer;

/** The update check against the stand-in server, reached through the JVM proxy setting. */
class UpdateCheckTest {
	static MainWindow w;
	/**
	 * Set by serve; stop stops it after each test, and the second test also calls stop between
	 * steps.
	 */
	HttpServer server;

	@BeforeAll
	static void start() {
		w = TestStart.start();
	}

	@AfterEach
	void stop() {
		if (server != null) {
			server.stop(0);
		}
	}

	/** Starts the stand-in on a free loopback port and sends the program's requests to it. */
	void serve(String version, String changeLog) throws IOException {
		// Port 0 takes any free port. Requests come in through the proxy setting, so they carry
		// absolute URIs and the server answers every path.
		server = UpdateServer.start(0, version, changeLog);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	@Test
	void startCheckShowsTheNoticeAndItsChangeLog() throws Exception {
		serve("2099.1.1", "Faster start");
		// Reset to 0, so the last assert shows that answering the notice stored a new time.
		MainWindow.settings.setLong("when", 0L);
		new StartupUpdateChecker(w).start();
		JLabel notice = TestStart.waitFor(() -> TestStart.find(JLabel.class, l -> SwingUtilities
				.isDescendingFrom(l, w.overlayPanel) && MainWindow.translate("ld_1").equals(l.getText())), 30000);
		// The notice is clicked with a MOUSE_CLICKED event; message then waits for the dialog that
		// shows the change log.
		SwingUtilities.invokeLater(() -> notice.dispatchEvent(new MouseEvent(notice, MouseEvent.MOUSE_CLICKED,
				System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, 2, 2, 1, false, MouseEvent.BUTTON1)));
		String shown = message("Faster start").getText();
		assertTrue(shown.contains("2099.1.1"), shown);
		TestStart.click(TestStart.button(MainWindow.translate("NO")));
		assertTrue(MainWindow.settings.getLong("when") > 0L);
	}

	@Test
	void checkNowInAboutTellsNewVersionUpToDateOrError() throws Exception {
		AboutDialog d = AboutHelpLicenseTest.openAbout(w);
		serve("2099.1.1", "Faster start");
		TestStart.click(d.updateButton);
		assertTrue(message("Faster start").getText().contains("2099.1.1"));
		TestStart.click(TestStart.button(MainWindow.translate("NO")));
		// Waits for the dialog's button to show again before the next click.
		TestStart.waitFor(() -> TestStart.onEdt(d.updateButton::isShowing) ? "" : null, 30000);
		stop();

		// This held version makes the server answer "0", which the dialog reports with the ld_4
		// message.
		serve("2010.11.20", "");
		TestStart.click(d.updateButton);
		message(MainWindow.translate("ld_4"));
		TestStart.click(TestStart.button(MainWindow.translate("OK")));
		TestStart.waitFor(() -> TestStart.onEdt(d.updateButton::isShowing) ? "" : null, 30000);
		stop();
		// Cleared so that the stop run after the test does not stop this server again.
		server = null;

		// The port is bound and then freed, so nothing listens on it and the check fails with the
		// ld_5 message.
		try (ServerSocket free = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(free.getLocalPort()));
		}
		TestStart.click(d.updateButton);
		message(MainWindow.translate("ld_5"));
		TestStart.click(TestStart.button(MainWindow.translate("OK")));
		TestStart.waitFor(() -> TestStart.onEdt(d.updateButton::isShowing) ? "" : null, 30000);
		TestStart.onEdt(() -> d.dispose());
	}
}
