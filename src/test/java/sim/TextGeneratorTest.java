package sim;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The generator's rules for error keys, level characters and text slices, called as MainWindow calls it. */
class TextGeneratorTest {

	private static String file(String text) throws Exception {
		File f = File.createTempFile("words", ".txt");
		f.deleteOnExit();
		Files.writeString(f.toPath(), text);
		return f.getPath();
	}

	@Test
	void errorKeysThatNoWordMatchesAreLeftOut() throws Exception {
		String words = file("ba\nbb\nbab\n");
		// mode 1: two keys without words come before the one with words
		String mixed = TextGenerator.generateMixed(words, false, 30, new ArrayList<>(List.of("q", "z", "a")));
		assertTrue(mixed.matches("(b*ab* )*[ab]*"), mixed);
		// a text without errors ends the error alternation
		TextGenerator.generateMixed(words, false, 30, new ArrayList<>());
		// mode 0: no word of the level starts with "a"
		String level = TextGenerator.generateWithErrors(words, 30, new ArrayList<>(List.of(" a", "b")), "ab");
		assertEquals(30, level.length());
		assertTrue(level.matches("[ab ]+"), level);
	}

	@Test
	void aLevelCharacterIsTakenAsItselfAndNotAsAPattern() throws Exception {
		String text = TextGenerator.generateWithErrors(file("ba?\nab\n"), 30, new ArrayList<>(), "ab?");
		assertTrue(text.matches("[ab? ]+"), text);
	}

	@Test
	void aSliceThatStartsAfterQuotesStopsAtTheEndOfTheText() throws Exception {
		// one character longer than the slice, so the slice starts at 0 and skips "(\""
		String source = file("(\"abcdefghij klmnopqrs");
		assertEquals("abcdefghij klmnopqrs", TextGenerator.generateText(source, true, 21, false));
	}
}
