/*
 * Checks the first start of the program and that a second copy for the same user is turned away.
 * The MainWindow that start() opens must have written the user name as the first line of User.ini,
 * made the user folder, accepted the licence and shown a text. SecondCopy then runs
 * MainWindow.main in another JVM with the same home folder. It reports whether a window started or
 * the already-running message appeared.
 */
package sim;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JLabel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MainWindowStartTest {
	static MainWindow w;

	@BeforeAll
	static void start() {
		w = TestStart.start();
	}

	@Test
	void firstStartRegistersTheUserAndShowsATextToType() throws Exception {
		TestStart.waitReady(w);
		File app = new File(System.getProperty("user.home"), ".mySimula");
		assertEquals(TestStart.USER, Files.readAllLines(new File(app, "User.ini").toPath()).get(0));
		assertTrue(new File(app, TestStart.USER).isDirectory());
		assertTrue(MainWindow.settings.getBoolean("lic.agree.mySimula 2010.11.20"));
		assertNull(TestStart.find(SplashDialog.class, d -> true));
		assertTrue(TestStart.onEdt(() -> w.isShowing()));
		assertFalse(TestStart.onEdt(() -> w.inputArea.getText()).isEmpty());
		assertTrue(TestStart.onEdt(() -> w.inputArea.isShowing()));
	}

	@Test
	void aSecondCopyForTheSameUserIsKeptOut() throws Exception {
		File log = File.createTempFile("second", ".log");
		Process p = TestStart.spawn(SecondCopy.class, new File(System.getProperty("user.home")), log);
		String out = TestStart.output(p, log, 90);
		assertTrue(out.contains("LOCKED"), out);
		assertEquals(0, p.exitValue(), out);
		assertTrue(TestStart.onEdt(() -> w.isShowing()));
	}

	/** The program started again, in its own JVM, for the user that is already running. */
	static final class SecondCopy {
		public static void main(String[] args) {
			// main runs on a daemon thread, so the loop below can watch for either outcome and the
			// thread does not hold the JVM open.
			Thread main = new Thread(() -> MainWindow.main(new String[0]));
			main.setDaemon(true);
			main.start();
			// Returns STARTED when a window instance appeared, LOCKED when a label says already
			// running, and null to keep waiting, for up to 60 s.
			String seen = TestStart.waitFor(() -> MainWindow.instance != null ? "STARTED"
					: TestStart.find(JLabel.class, l -> String.valueOf(l.getText()).contains("already running")) != null
							? "LOCKED" : null, 60000);
			System.out.println(seen);
			if (seen.equals("STARTED")) {
				// Exit code 2 makes the parent's check for 0 fail whenever the second copy was let
				// in.
				System.exit(2);
			}
			// the program ends itself once its message is answered
			TestStart.click(TestStart.button(MainWindow.translate("OK")));
		}
	}
}
