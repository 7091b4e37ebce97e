package sim;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static sim.MainWindow.settings;
import static sim.TestStart.key;
import static sim.TestStart.onEdt;
import static sim.TestStart.waitReady;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

class MainWindowStatLineTest {

	// a text of capitalised words from a file (mode 2), one wrong key on its first capital put
	// right with Backspace: the stat line counts the error for its letter
	@Test
	void anErrorOnACapitalCountsForItsLetterInTheStatLine() throws Exception {
		MainWindow w = TestStart.start();
		String kb = MainWindow.getKeyboardId();
		File source = File.createTempFile("caps", ".txt");
		Files.writeString(source.toPath(), "Aaa ".repeat(200));
		int mode = settings.getInt("mode");
		onEdt(() -> {
			settings.setInt("mode", 2);
			settings.setString("mode.2.source." + kb, "path");
			settings.setString("mode.2.path." + kb, source.getPath());
			settings.setStrLength(2, 100);
			MainWindow.updateModeText(w);
		});
		key(w, KeyEvent.VK_F7, 0);
		waitReady(w);
		key(w, KeyEvent.VK_UNDEFINED, 0, 'q');
		key(w, KeyEvent.VK_BACK_SPACE, 0, '\b');
		TestStart.typeShownText(w);
		List<String> lines = TestStart.statLines();
		String charStats = lines.get(lines.size() - 1).split("\u00a4\u00a4")[1];
		assertTrue(charStats.matches("(.*\u00a9)?a\u00ae\\d+\u00a41(\u00a9.*)?"), charStats);
		onEdt(() -> {
			settings.setInt("mode", mode);
			MainWindow.updateModeText(w);
		});
		key(w, KeyEvent.VK_F7, 0);
		waitReady(w);
	}
}
