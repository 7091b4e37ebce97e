package sim;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The user's own copies in the data folders against the resources bundled with the program. */
class ResourceLoaderTest {

	@BeforeAll
	static void start() {
		TestStart.start();
	}

	@Test
	void theUsersLanguageAndLayoutFilesWinOverTheBundledOnes() throws Exception {
		File lng = new File(MainWindow.getUserDataPath() + "languages/US.lng");
		File xml = new File(MainWindow.getUserDataPath() + "layouts/US.basic.xml");
		Files.write(lng.toPath(), "NAME=Mine\nx\nTITLE=my own title\n".getBytes(StandardCharsets.UTF_8));
		try (InputStream in = ResourceLoader.class.getResourceAsStream("layouts/US.basic.xml")) {
			Files.copy(in, xml.toPath());
		}
		try {
			assertEquals("my own title", ResourceLoader.loadLanguage("US").get("TITLE"));
			ArrayList layouts = ResourceLoader.listResources("layouts", ".xml");
			assertEquals(2, layouts.size());
			for (Object o : layouts) {
				String[] item = (String[]) o;
				assertEquals(item[0].equals("US.basic.xml"), item[1].equals(xml.getAbsolutePath()), item[1]);
			}
		} finally {
			lng.delete();
			xml.delete();
		}
	}

	@Test
	void basesAreCopiedOnceAndTheUsersFilesAreKept() throws Exception {
		File dir = new File(MainWindow.getAppDataPath() + "bases/US");
		File vocabulary = new File(dir, "usual_US.vcbl.zip");
		File text = new File(dir, "strings_US.txt.zip");
		byte[] bundled;
		try (InputStream in = ResourceLoader.class.getResourceAsStream("bases/US/usual_US.vcbl.zip")) {
			bundled = in.readAllBytes();
		}
		// the first start has copied the bundled files
		assertArrayEquals(bundled, Files.readAllBytes(vocabulary.toPath()));
		assertTrue(text.length() > 0);
		byte[] textBytes = Files.readAllBytes(text.toPath());
		try {
			// a folder that exists is left as the user keeps it: nothing overwritten, nothing added
			Files.write(vocabulary.toPath(), "mine".getBytes(StandardCharsets.UTF_8));
			text.delete();
			ResourceLoader.extractBases();
			assertEquals("mine", Files.readString(vocabulary.toPath()));
			assertFalse(text.exists());
		} finally {
			Files.write(vocabulary.toPath(), bundled);
			Files.write(text.toPath(), textBytes);
		}
	}
}
