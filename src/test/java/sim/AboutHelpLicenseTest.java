/*
 * Drives the About dialog, the licence dialog and the help window through one MainWindow, which
 * start() opens for the whole class, using synthetic clicks and keys. openAbout, aboutButton, help
 * and assertPage are static so that the Decline program, which runs in a separate JVM with its own
 * home folder, can reuse them. The parent then checks that program through its log, its exit code
 * and its saved options.ini. The help test depends on call order: each F1 adds a page to the help
 * history, and the back and forward steps then walk that history.
 */
package sim;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class AboutHelpLicenseTest {
	static MainWindow w;

	@BeforeAll
	static void start() {
		w = TestStart.start();
	}

	/** Opens About as a user does: a left click on "About..." at the top right. */
	static AboutDialog openAbout(MainWindow w) {
		// The press is posted without waiting, so the test thread stays free to look for the
		// dialog while the handler still runs.
		SwingUtilities.invokeLater(() -> w.topCenterLabel.dispatchEvent(new MouseEvent(w.topCenterLabel,
				MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, 2, 2, 1, false,
				MouseEvent.BUTTON1)));
		return TestStart.waitFor(() -> TestStart.find(AboutDialog.class, d -> true), 30000);
	}

	/** The About buttons in their row: check now, data folder, help, licence, donate. */
	static AbstractButton aboutButton(AboutDialog d, int i) {
		// The buttons are children of the icon panel's parent, in row order. For index 0 the
		// fetched component is not used, because the update button is taken from its own field.
		Component c = TestStart.onEdt(() -> ((Container) d.iconPanel.getParent()).getComponent(i));
		return i == 0 ? d.updateButton : (AbstractButton) c;
	}

	static HelpWindow help() {
		return TestStart.waitFor(() -> TestStart.find(HelpWindow.class, h -> true), 30000);
	}

	/** Waits for the help window to show the page (pages load in the background). */
	static void assertPage(String name, HelpWindow h) {
		// Only the editor pane inside this help window counts, so a pane in another window cannot
		// meet the check.
		JEditorPane pane = TestStart.find(JEditorPane.class, p -> SwingUtilities.getWindowAncestor(p) == h);
		String[] shown = new String[1];
		try {
			TestStart.waitFor(() -> {
				URL url = TestStart.onEdt(pane::getPage);
				// Keeps only the file name after the last slash: a path ending in
				// /windowAbout.html gives windowAbout.html. The name is stored for the failure
				// message.
				shown[0] = url == null ? null : url.getPath().substring(url.getPath().lastIndexOf('/') + 1);
				return name.equals(shown[0]) ? "" : null;
			}, 10000);
		} catch (AssertionError e) {
			assertEquals(name, shown[0]);
		}
	}

	@Test
	void aboutOpensAndItsButtonsDoTheirWork() {
		assertTrue(MainWindow.settings.getBoolean("lic.agree.mySimula 2010.11.20"));
		AboutDialog d = openAbout(w);
		boolean auto = MainWindow.settings.getBoolean("autoCheckUpdate");
		// The box writes the setting at once; the second click on the next line puts it back for
		// the other tests.
		TestStart.onEdt(() -> d.autoUpdateBox.doClick());
		assertEquals(!auto, MainWindow.settings.getBoolean("autoCheckUpdate"));
		TestStart.onEdt(() -> d.autoUpdateBox.doClick());

		TestStart.click(aboutButton(d, 1));
		// The data-folder button must show the absolute data path in a message, which the
		// translated OK then closes.
		TestStart.message(new File(MainWindow.getDataDir()).getAbsolutePath());
		TestStart.click(TestStart.button(MainWindow.translate("OK")));

		// the licence from About: the window manager's close request leaves it open, Accept closes
		// it and About stays
		TestStart.click(aboutButton(d, 3));
		LicenseDialog licence = TestStart.waitFor(() -> TestStart.find(LicenseDialog.class, x -> true), 30000);
		TestStart.onEdt(() -> licence.dispatchEvent(new WindowEvent(licence, WindowEvent.WINDOW_CLOSING)));
		assertTrue(TestStart.onEdt(licence::isShowing));
		TestStart.click(TestStart.button(MainWindow.translate("lic_ACCEPT")));
		TestStart.waitFor(() -> TestStart.find(LicenseDialog.class, l -> true) == null ? "" : null, 30000);
		assertTrue(TestStart.onEdt(d::isShowing));

		TestStart.click(aboutButton(d, 2));
		HelpWindow h = help();
		// Opening help from About disposes the About dialog, so it is no longer displayable.
		assertFalse(TestStart.onEdt(d::isDisplayable));
		assertPage("index.html", h);
		TestStart.key(h, KeyEvent.VK_ESCAPE, 0);
	}

	@Test
	void declineFromAboutEndsTheProgram() throws Exception {
		// A fresh home folder keeps the child's options.ini apart from this JVM's files.
		File home = Files.createTempDirectory("decline").toFile();
		File log = File.createTempFile("decline", ".log");
		Process p = TestStart.spawn(Decline.class, home, log);
		String out = TestStart.output(p, log, 120);
		assertTrue(out.contains("DECLINED"), out);
		assertEquals(0, p.exitValue(), out);
		File ini = new File(home, ".mySimula/" + TestStart.USER + "/options.ini");
		// Declining must store the licence flag as false, and the child must still end with exit
		// code 0.
		assertTrue(Files.readAllLines(ini.toPath()).contains("lic.agree.mySimula 2010.11.20=false"));
	}

	/** The program in its own JVM: started with the licence accepted, then Decline from About. */
	static final class Decline {
		public static void main(String[] args) {
			AboutDialog d = openAbout(TestStart.start());
			TestStart.click(aboutButton(d, 3));
			AbstractButton decline = TestStart.button(MainWindow.translate("lic_DECLINE"));
			// The marker is printed before the click, because Decline ends the program and nothing
			// after the click would run.
			System.out.println("DECLINED");
			TestStart.click(decline);
		}
	}

	@Test
	void helpOpensOnTheWindowsPageAndNavigates() {
		// F1 on the main window opens the help at the index page.
		TestStart.key(w, KeyEvent.VK_F1, 0);
		HelpWindow h = help();
		assertPage("index.html", h);

		AboutDialog d = openAbout(w);
		TestStart.key(d, KeyEvent.VK_F1, 0);
		assertPage("windowAbout.html", h);
		TestStart.onEdt(() -> d.dispose());
		TestStart.key(w, KeyEvent.VK_F2, 0);
		OptionsWindow o = TestStart.waitFor(() -> TestStart.find(OptionsWindow.class, x -> true), 30000);
		TestStart.key(o, KeyEvent.VK_F1, 0);
		assertPage("windowOptions.html", h);
		TestStart.onEdt(() -> o.dispose());

		// a link, then back, forward and home
		JEditorPane pane = TestStart.find(JEditorPane.class, p -> SwingUtilities.getWindowAncestor(p) == h);
		// Firing an ACTIVATED event acts as a user's click on a link to the modes page.
		TestStart.onEdt(() -> pane.fireHyperlinkUpdate(new HyperlinkEvent(pane, HyperlinkEvent.EventType.ACTIVATED,
				ResourceLoader.findHelpUrl("windowModes.html"))));
		assertPage("windowModes.html", h);
		TestStart.onEdt(() -> h.backButton.doClick());
		assertPage("windowOptions.html", h);
		// the pages asked for with F1 are kept in order
		TestStart.onEdt(() -> h.backButton.doClick());
		assertPage("windowAbout.html", h);
		TestStart.onEdt(() -> h.forwardButton.doClick());
		TestStart.onEdt(() -> h.forwardButton.doClick());
		assertPage("windowModes.html", h);
		// Two steps forward from windowAbout pass windowOptions and reach windowModes, the newest
		// entry, so forward is disabled.
		assertFalse(TestStart.onEdt(h.forwardButton::isEnabled));
		// The home button has no field, so it is found as a button in the help window other than
		// back and forward.
		AbstractButton home = TestStart.find(AbstractButton.class, b -> SwingUtilities.getWindowAncestor(b) == h
				&& b != h.backButton && b != h.forwardButton);
		TestStart.onEdt(() -> home.doClick());
		assertPage("index.html", h);
		// After home, back is disabled, so the earlier pages are no longer offered.
		assertFalse(TestStart.onEdt(h.backButton::isEnabled));

		// F5 reads the stored size again and applies it, Esc stores the size and hides the window
		TestStart.onEdt(() -> h.setSize(h.getWidth() - 100, h.getHeight() - 100));
		// The window was first shrunk by 100 pixels each way, so F5 must bring it back to the
		// stored help.width and help.height.
		TestStart.key(pane, KeyEvent.VK_F5, 0);
		assertEquals(new Dimension(MainWindow.settings.getInt("help.width"), MainWindow.settings.getInt("help.height")),
				TestStart.onEdt(() -> h.getSize()));
		TestStart.onEdt(() -> h.setSize(h.getWidth() - 100, h.getHeight() - 100));
		// After another shrink, Esc must write the current width into help.width and hide the
		// window.
		TestStart.key(pane, KeyEvent.VK_ESCAPE, 0);
		assertFalse(TestStart.onEdt(h::isShowing));
		assertEquals(TestStart.onEdt(h::getWidth), MainWindow.settings.getInt("help.width"));
	}
}
