/*
 * Writes hand-made record lines to temporary .stat files, loads them into SampleStatistics and
 * checks the parsed fields, how records fall into periods, the per-period totals and the
 * smoothing. Each test calls select before reading slice figures, since those read only the chosen
 * period. Tests that change a setting put the old value back in a finally block, because the
 * settings are shared with the rest of the run.
 */
package app.stats;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import sim.MainWindow;
import sim.TestStart;
import sim.UiHelper;

/**
 * The rules the statistics window rests on: which records a .stat file gives, how they fall into
 * the periods, and the best, average and minimum figures of a period.
 */
class SampleStatisticsTest {

	@BeforeAll
	static void start() {
		// The period limits are taken when the program starts.
		TestStart.start();
	}

	/** One record as the program's finishing code writes it. */
	private static String line(int mode, long end, int tenths, int length, int errors, String rate, int rhythm, int cpm,
			String chars, String typed) {
		// The nine space-separated fields come first, with the second fixed at 0 and the speed
		// ninth; then the character counts and the typed text, each after a double currency sign.
		return mode + " 0 " + end + " " + tenths + " " + length + " " + errors + " " + rate + " " + rhythm + " " + cpm
				+ "\u00a4\u00a4" + chars + "\u00a4\u00a4" + typed + "\n";
	}

	/**
	 * Fails the test at once if load rejects the file, so each test below starts from records that
	 * parsed.
	 */
	private static SampleStatistics load(String... lines) throws Exception {
		File f = File.createTempFile("stats", ".stat");
		f.deleteOnExit();
		Files.write(f.toPath(), String.join("", lines).getBytes(StandardCharsets.UTF_8));
		SampleStatistics s = new SampleStatistics();
		assertTrue(s.load(f.getPath(), 0, 0));
		return s;
	}

	@Test
	void aRecordLineGivesItsFieldsAndOtherModesAreLeftOut() throws Exception {
		long now = System.currentTimeMillis();
		SampleStatistics s = load(
				line(1, now - 10, 300, 50, 9, "18.0", 40, 100, "x\u00ae50", "x"),
				line(0, now, 452, 100, 3, "3.0", 27, 132, "f\u00ae12\u00a41\u00a9a\u00ae20", "fall fl\u00a9d\u00aea\u00a4sk"));
		// Period 6 takes every record; the mode 1 line is still left out, so only the mode 0 line
		// remains and the slice holds one record.
		s.select(6);
		assertEquals(1, s.sliceSize());
		assertEquals(Long.valueOf(now), s.getTimestamp(0));
		assertEquals(Integer.valueOf(132), s.getScore(0));          // speed
		assertEquals(Double.valueOf(3.0), s.getErrorRate(0));        // error %
		assertEquals(Integer.valueOf(3), s.getErrorCount(0));        // errors
		assertEquals(Integer.valueOf(27), s.getArrhythmia(0));       // arrhythmia
		assertEquals(Double.valueOf(30.0), s.getCappedErrorRate(0)); // error % x 10 for the chart
		assertEquals("fall fl\u00a9d\u00aea\u00a4sk", s.getTypedText(0)); // the typed text
		// With the counts written for 'f', the counter gives 12 and a second count of 1, while 'a'
		// carries no second count and gives null.
		CharCounter chars = s.buildCharCounter();
		assertEquals(Integer.valueOf(12), chars.getCount('f'));
		assertEquals(Integer.valueOf(1), chars.getAltCount('f'));
		assertNull(chars.getAltCount('a'));

		// A file that does not exist makes load return false instead of throwing.
		File missing = new File(System.getProperty("java.io.tmpdir"), "none.stat");
		assertFalse(new SampleStatistics().load(missing.getPath(), 0, 0));
	}

	@Test
	void theHighestCharacterValueIsCounted() throws Exception {
		// 0xffff is the largest char value, so this checks that the counter reaches the top of the
		// char range without running past its end.
		SampleStatistics s = load(line(0, System.currentTimeMillis(), 10, 100, 0, "0.0", 10, 100, "\uffff\u00ae2\u00a41", ""));
		s.select(6);
		CharCounter chars = s.buildCharCounter();
		assertEquals(Integer.valueOf(2), chars.getCount(0xffff));
		assertEquals(Integer.valueOf(1), chars.getAltCount(0xffff));
	}

	@Test
	void figuresWrittenInScientificNotationAreFormattedInPlainDigits() {
		// The expected text uses a comma as the decimal separator. 0.0006 rounds to zero at two
		// places, and 12345678.987 shows as plain digits rounded to ,99 rather than in exponent
		// form.
		assertEquals("0,0", UiHelper.formatDecimal(0.0006, 2));
		assertEquals("12345678,99", UiHelper.formatDecimal(12345678.987, 2));
	}

	@Test
	void recordsFallIntoThePeriodsByTheirFinishTime() throws Exception {
		long monthAgo = MainWindow.getLastMonthMillis(), yesterday = MainWindow.getYesterdayMillis();
		long midnight = MainWindow.getMidnightMillis(), start = MainWindow.getTodayMillis();
		// One record sits on each side of the month and yesterday limits, one just after midnight
		// and one just after the program start, so each period limit is crossed once.
		SampleStatistics s = load(
				line(0, monthAgo - 1000, 10, 100, 0, "0.0", 10, 100, "a\u00ae1", ""),
				line(0, monthAgo + 1000, 10, 100, 0, "0.0", 10, 200, "b\u00ae1", ""),
				line(0, yesterday - 1000, 10, 100, 0, "0.0", 10, 300, "c\u00ae1", ""),
				line(0, yesterday + 1000, 10, 100, 0, "0.0", 10, 400, "d\u00ae1", ""),
				line(0, midnight + 1, 10, 100, 0, "0.0", 10, 500, "e\u00ae1", ""),
				line(0, start + 1, 10, 100, 0, "0.0", 10, 600, "f\u00ae1", ""));
		// last text, session, today, yesterday, week, month, all
		int[] expected = {1, 1, 2, 1, 4, 5, 6};
		for (int i = 0; i < 7; i++) {
			s.select(i);
			assertEquals(expected[i], s.sliceSize(), "period " + i);
			// sampleCounts must agree with sliceSize for every period, so the table and the chart
			// count the same records.
			assertEquals(expected[i], s.sampleCounts[i], "period " + i);
		}
		// Only the record 1000 ms after the yesterday limit is in period 3, so its speed, 400, is
		// the one read, and its single character 'd' gives one distinct key.
		s.select(3);
		assertEquals(Integer.valueOf(400), s.getScore(0));
		assertEquals(1, s.buildCharCounter().uniqueCount());
		// The last-text period holds the newest line of the file, the one with speed 600.
		s.select(0);
		assertEquals(Integer.valueOf(600), s.getScore(0));
	}

	@Test
	void aPeriodWithoutRecordsIsEmpty() throws Exception {
		SampleStatistics s = load(line(0, MainWindow.getLastMonthMillis() - 1000, 10, 100, 0, "0.0", 10, 100, "a\u00ae1", ""));
		// Periods 0 and 6 are left out: the last text and all the time still hold the single old
		// record.
		for (int i = 1; i < 6; i++) {
			s.select(i);
			assertEquals(0, s.sliceSize(), "period " + i);
		}
	}

	@Test
	void bestAverageMinimumErrorsTextsAndTimeOfAPeriod() throws Exception {
		long now = System.currentTimeMillis();
		SampleStatistics s = load(
				line(0, now, 1234, 100, 2, "2.0", 10, 150, "a\u00ae1", ""),
				line(0, now + 1, 656, 80, 0, "0.0", 20, 250, "a\u00ae1", ""),
				line(0, now + 2, 10, 60, 7, "12.5", 30, 201, "a\u00ae1", ""));
		s.select(6);
		assertEquals(250, s.getMaxScore());
		assertEquals(150, s.getMinScore());
		assertEquals(250, s.maxScores[6]);
		assertEquals(150, s.minScores[6]);
		// The speed sum divided by the count gives (150 + 250 + 201) / 3 = 601 / 3, which integer
		// division makes 200.
		assertEquals(200, s.scoreSums[6] / s.hitCounts[6]);
		assertEquals(14.5 / 3, s.errorRateSums[6] / s.sampleTotals[6], 1e-9);
		// Only the second record has 0 errors, and the lengths 100 + 80 + 60 give the 240
		// characters checked next.
		assertEquals(1, s.errorFreeCounts[6]);          // texts without errors
		assertEquals(240, s.charTotals[6]);             // characters
		assertEquals(100.0, s.getMaxCappedErrorRate()); // 12.5 % x 10 is capped at 100
		// 2:03.4 + 1:05.6 + 0:01.0: tenths, seconds and minutes are summed separately
		assertEquals(Long.valueOf(10), s.durations[6][0]);
		// The fields are summed without carrying: 4 + 6 + 0 tenths stay as 10 in slot 0 instead of
		// becoming one more second, and the seconds 3 + 5 + 1 give 9.
		assertEquals(Long.valueOf(9), s.durations[6][1]);
		assertEquals(Long.valueOf(3), s.durations[6][2]);

		Boolean perWords = MainWindow.settings.getBoolean("speedPerWords");
		try {
			MainWindow.settings.setBoolean("speedPerWords", true);
			// With words per minute on, 250 characters a minute gives 250 / 5 = 50.
			assertEquals(50, SampleStatistics.perWord(250)); // words a minute
			MainWindow.settings.setBoolean("speedPerWords", false);
			assertEquals(250, SampleStatistics.perWord(250));
		} finally {
			// Restores the setting read at the start, so later tests see the value they had
			// before.
			MainWindow.settings.setBoolean("speedPerWords", perWords);
		}
	}

	@Test
	void smoothingFollowsTheFactorAndKeepsItInRange() throws Exception {
		long now = System.currentTimeMillis();
		SampleStatistics s = load(
				line(0, now, 10, 100, 0, "0.0", 3, 40, "a\u00ae1", ""),
				line(0, now + 1, 10, 100, 0, "0.0", 4, 60, "a\u00ae1", ""),
				line(0, now + 2, 10, 100, 0, "0.0", 4, 80, "a\u00ae1", ""));
		s.select(6);
		Float old = MainWindow.settings.getFloat("stat.smoothingValue");
		try {
			// The expected figures fit a running blend in which each new value takes the factor's
			// share: 40, then 0.5·60 + 0.5·40 = 50, then 0.5·80 + 0.5·50 = 65.
			MainWindow.settings.setFloat("stat.smoothingValue", 0.5f);
			s.computeSmoothed();
			assertEquals(Integer.valueOf(65), s.getSmoothedScore(2));
			// The arrhythmia values 3, 4, 4 blend the same way to 3.5 and then 3.75.
			assertEquals(Integer.valueOf(4), s.getSmoothedArrhythmia(2)); // 3.75 rounded
			MainWindow.settings.setFloat("stat.smoothingValue", 7f);  // above 1: no smoothing
			s.computeSmoothed();
			// With no smoothing, the second value stays the raw 60.
			assertEquals(Integer.valueOf(60), s.getSmoothedScore(1));
		} finally {
			MainWindow.settings.setFloat("stat.smoothingValue", old);
		}
	}
}
