/*
 * Checks that ExtensionFilter accepts a file only when its name ends with a whole listed suffix,
 * ignoring case and including a two-dot suffix such as vcbl.zip, and that a directory passes
 * whatever its name.
 */
package sim;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class ExtensionFilterTest {

	@Test
	void matchesWholeSuffixesIncludingThoseWithTwoDots() throws Exception {
		ExtensionFilter vocab = new ExtensionFilter(null, "Vocabulary", "vcbl", "dict", "vcbl.zip");
		assertTrue(vocab.accept(new File("words.vcbl.zip")));
		assertTrue(vocab.accept(new File("WORDS.VCBL")));
		assertFalse(vocab.accept(new File("words.zip")));
		assertFalse(vocab.accept(new File("words.xvcbl")));
		assertFalse(vocab.accept(new File("words.vcbl.zip.bak")));
		assertTrue(vocab.accept(Files.createTempDirectory("dir.txt").toFile()));
	}
}
