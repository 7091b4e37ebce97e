/*
 * Loads records from a UTF-8 log file into parallel per-record lists and into totals for seven
 * sections. A record's numeric fields, char stats and optional text are separated by "¤¤".
 * Sections 1 to 5 start at the first record whose timestamp reaches a threshold from MainWindow.
 * Section 6 covers every record, and section 0 holds only the last one. The order of calls is
 * load, then select, then the slice getters, computeSmoothed or buildCharCounter. select builds
 * subList views of the lists for one section, and the other methods read those views. The totals
 * are indexed by section.
 */
package app.stats;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import sim.MainWindow;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class SampleStatistics
{
	// Parallel lists with one entry per accepted record, in file order. Each matching slice is a
	// view that select makes. load replaces the lists with new objects, so old slices keep showing
	// old data until select runs again.
	private ArrayList scores;
	private List scoreSlice;
	
	private ArrayList errorRates;
	private List errorRateSlice;
	
	private ArrayList errorCounts;
	private List errorCountSlice;

	private ArrayList cappedErrorRates;
	private List cappedSlice;
	
	private ArrayList arrhythmias;
	private List arrhythmiaSlice;


	private ArrayList timestamps;
	private List timestampSlice;
	private ArrayList typedTexts;
	private List typedTextSlice;
	private ArrayList charStats;
	private List charStatSlice;

	// Filled by computeSmoothed and null until then. Their indexes follow the slices that existed
	// when it ran.
	private ArrayList smoothedCappedErrorRates = null;
	private ArrayList smoothedArrhythmias = null;
	private ArrayList smoothedScores = null;

	// Starting value for each minimum score. getMinScore reports -1 while a section's minimum
	// still equals it.
	int noValue = 2000;
	// Index of the first record in each section, or -1 while the section is unreached.
	private int[] sectionStarts = new int[7];
	private boolean[] sectionReached = new boolean[7];
	private int recordCount;
	private int selectedIndex = 0;
	private int todayStart = -1;
	private int sessionStart = -1;

	// Per section: [0] summed tenths, [1] summed seconds, [2] summed minutes. Each part is summed
	// on its own with no carry between them.
	Long[][] durations = new Long[7][4];
	private int[] maxArrhythmias = new int[7];

	private double[] maxCappedErrorRates = new double[7];
	int[] maxScores = new int[7];
	int[] minScores = new int[7];
	int[] sampleCounts = new int[7];
	int[] errorFreeCounts = new int[7];
	int[] charTotals = new int[7];
	int[] hitCounts = new int[7];
	int[] scoreSums = new int[7];
	double[] sampleTotals = new double[7];
	double[] errorRateSums = new double[7];
	private int[][] sectionIndexes = new int[7][2];

	public final boolean isEmpty() {
		return scores.isEmpty();
	}

	public final int sliceSize() {
		return scoreSlice.size();
	}

	// Exponentially smooths the capped error rate, arrhythmia and score slices of the current selection,
	// so select must have been called first. Output indexes match slice indexes. With factor 0.5,
	// the values 40, 60, 80 give 40, 50, 65.
	public final void computeSmoothed()
	{
		ArrayList list = new ArrayList();
		double smoothed = 0.0D;
		double previous = 0.0D;
		double value = 0.0D;
		double smoothingValue;
		
		// The factor is clamped: anything above 1 becomes 1, and 0 or less becomes 0.05.
		if ( ( smoothingValue = MainWindow.settings.getFloat("stat.smoothingValue").floatValue() ) > 1.0f )
		{
			smoothingValue = 1.0f;
		}
		else if ( smoothingValue <= 0.0f )
		{
			smoothingValue = 0.05;
		}
		
		sim.UiHelper.log( "a == " + smoothingValue );
		
		// The capped rates are Doubles, so they are smoothed here rather than through smooth,
		// which casts to Integer and rounds.
		for ( int i = 0; i < cappedSlice.size(); i++)
		{
			value = ( (Double)cappedSlice.get(i) ).doubleValue();

			if ( i == 0 )
			{
				previous = value;
				smoothed = value;
			}
			else
			{
				smoothed = smoothingValue * value + (1.0D - smoothingValue) * previous;
				previous = smoothed;
			}
			list.add( new Double(smoothed) );
		}
		smoothedCappedErrorRates = list;
		
		smoothedArrhythmias = smooth( arrhythmiaSlice );
		smoothedScores = smooth( scoreSlice );
	}

	// Applies the same smoothing to an Integer list and rounds each output. The unrounded value
	// carries forward, so rounding does not build up. With a factor of 0.5, the values 1 and 2
	// give 1 and 2, from 1.5 rounded.
	private static ArrayList smooth( List list )
	{
		ArrayList result = new ArrayList();
		double smoothed = 0.0D;
		double previous = 0.0D;
		double value = 0.0D;
		double smoothingValue;
		
		if ( ( smoothingValue = MainWindow.settings.getFloat("stat.smoothingValue").floatValue() ) > 1.0f )
		{ smoothingValue = 1.0f; }
		else
		if ( smoothingValue <= 0.0f ) { smoothingValue = 0.05; }
		sim.UiHelper.log( "a == " + smoothingValue );
		
		for ( int i = 0; i < list.size(); i++)
		{
			value = ( (Integer)list.get(i) ).intValue();
			if ( i == 0 )
			{
				previous = value;
				smoothed = value;
			}
			else
			{
				smoothed = smoothingValue * value + ( 1.0D - smoothingValue ) * previous;
				previous = smoothed;
			}
			result.add( new Integer( (int)Math.round(smoothed)) );
		}
		return result;
	}

	// Reads the same log format and counts records whose field 0 equals key, grouped by field 1,
	// the section. It returns null when the file is missing, and all zeros when key is null. Field
	// 1 must lie in 0..9999. A non-numeric field 0 or 1 throws NumberFormatException out of the
	// method, since only IOException is caught.
	public static int[] countByKeyFile( String path, Integer key )
	{
		if ( !new File(path).exists() )
		{ return null; }
		
		int counts[] = new int[10000];

		String lineString = null;
		String parts[] = null;
		String[] fields = null;
		boolean startLine = true;
		int lineLength;
		BufferedReader reader = null;

		try
		{
			reader = new BufferedReader( new InputStreamReader( new FileInputStream( path ), "UTF-8") );

			while( ( lineString = reader.readLine() ) != null )
			{
				if ( !lineString.equals( "\n" ) && !lineString.equals(" ") && !lineString.equals("") )
				{
					if ( ( lineLength = lineString.length() ) != 0 )
					{
						if ( startLine )
						{
							startLine = false;

							// A UTF-8 byte order mark on the first line is stripped, and a line
							// holding only the mark is skipped.
							if ( lineString.charAt(0) == '\ufeff' )
							{
								if ( lineLength >= 2 ) { lineString = new String( lineString.substring(1)); }
								else { continue; }
							}
						}
						// A record is numeric fields, then the char stats, then an optional typed text, joined
						// by "¤¤". The numeric part is space-separated.
						parts = lineString.split("¤¤");
						fields = parts[0].split(" ");
						
						if ( Integer.valueOf(fields[0]).equals(key) )
						{
							counts[ Integer.valueOf(fields[1]).intValue() ]++;
						}
					}
				}
			}
		}
		catch( IOException e )
		{ MainWindow.logException(e);}
		finally
		{
			if ( reader != null )
			{
				try {reader.close();}
				catch( IOException e1 ) {MainWindow.logException(e1);}
			}
		}

		return counts;
	}

	/**
	 * Load raw sample stats from the file.
	 *
	 * @param log		Path to the log file
	 * @param key		The number of the current key, or {@code null}
	 * @param section	The current division section
	 * @return			True if at least one record was loaded, false otherwise
	 */
	public final boolean load(String log, Integer key, Integer section)
	{
		if ( !new File(log).exists() ) return false;

		boolean result = false;

		// Clears the section state left by an earlier load, so load can run again on the same
		// object.
		for (int i1 = 0; i1 < sectionReached.length; i1++)
			sectionReached[i1] = false;

		for (int i1 = 0; i1 < sectionStarts.length; i1++)

		{ sectionStarts[i1] = -1; }

		String lineString = null;
		String[] parts = null;
		recordCount = 0;

		// Minimums start at noValue and maximums at 0, so the first score in a section replaces
		// the minimum.
		minScores[6] = minScores[5] = minScores[4] = minScores[3] = minScores[2] = minScores[1] = minScores[0] = noValue;
		
		maxScores[6] = maxScores[5] = maxScores[4] = maxScores[3] = maxScores[2] = maxScores[1] = maxScores[0] = 0;

		resetMaxArrhythmias();
		resetMaxCappedErrorRates();
		resetHitCounts();
		resetErrorRateSums();
		resetSampleCounts();
		resetErrorFreeCounts();
		resetCharTotals();
		resetTimes();
		resetSectionIndexes();

		scores = new ArrayList();
		errorRates = new ArrayList();
		errorCounts = new ArrayList();
		cappedErrorRates = new ArrayList();
		arrhythmias = new ArrayList();
		timestamps = new ArrayList();
		typedTexts = new ArrayList();
		charStats = new ArrayList();

		String[] fields = null;
		String[] recordFields = null;
		boolean startLine = true;
		int lineLength = 0;
		BufferedReader reader = null;

		try
		{
			reader = new BufferedReader( new InputStreamReader( new FileInputStream(log), "UTF-8" ) );

			while( (lineString = reader.readLine() ) != null )
			{
				if ( !lineString.equals( "\n" ) && !lineString.equals( " " ) && !lineString.equals( "" ) )
				{
					if ( (lineLength = lineString.length() ) != 0 )
					{
						if ( startLine )
						{
							startLine = false;

							if ( lineString.charAt(0) == '\ufeff' )
							{
								if ( lineLength >= 2 ) { lineString = new String( lineString.substring(1)); }
								else { continue; }
							}
						}

						parts = lineString.split("¤¤");
						// Numeric fields: 0 key, 1 section, 2 timestamp, 3 duration in tenths, 4
						// summed into charTotals, 5 error count, 6 error rate, 7 arrhythmia, 8
						// score.
						fields = parts[0].split(" ");
						
						// A null key accepts every record. Otherwise field 0 must equal key, and
						// field 1 must also equal section unless stat.divOnlyMode is set or
						// section is null.
						if ( key == null || (
									Integer.parseInt( fields[0] ) == key &&
									( MainWindow.settings.getBoolean( "stat.divOnlyMode" ) ||
											( section == null || ( Integer.parseInt( fields[1]) == section )
											)
									)
							)
						)
						{
						recordFields = fields;
		
						recordCount++;
		
						result = true;
		
						String typedText = "";
		
						// parts[1] must exist. The typed text is empty when the third part is
						// absent.
						if ( parts.length > 2 ) { typedText = parts[2]; }
		
						String charStat = parts[1];
		
						this.timestamps.add( Long.parseLong( recordFields[2]) );
		
						this.errorRates.add( Double.valueOf( recordFields[6]) );
		
						errorCounts.add( Integer.valueOf( recordFields[5]) );
		
						// The error rate is scaled by 10 and capped at 100: 7.5 gives 75, and 12 gives
						// 100.
						double cappedErrorRate =  Double.valueOf( recordFields[6]).doubleValue() * 10.0D;
		
						cappedErrorRate = cappedErrorRate > 100.0D ? 100.0D : cappedErrorRate;
		
						cappedErrorRates.add( cappedErrorRate);
		
						arrhythmias.add( Integer.valueOf( recordFields[7]) );
		
						this.scores.add( Integer.valueOf( recordFields[8]));
		
						this.charStats.add( charStat);
		
						this.typedTexts.add( typedText);
		
						// Each start is set only once, so file order decides it. In a time-ordered
						// file, each start is the first record inside its window.
						if ( recordFields.length >= 6 )
						{
							long recordTime = Long.parseLong( recordFields[2]);
		
							if ( !sectionReached[5] && recordTime >= MainWindow.getLastMonthMillis() )
							{
								sectionStarts[5] = recordCount - 1;
								sectionReached[5] = true;
							}
		
							if ( !sectionReached[4] && recordTime >= MainWindow.getLastWeekMillis() )
							{
								sectionStarts[4] = recordCount - 1;
								sectionReached[4] = true;
							}
		
							if ( !sectionReached[3] && recordTime >= MainWindow.getYesterdayMillis() )
							{
								sectionStarts[3] = recordCount - 1;
								sectionReached[3] = true;
							}
		
							if ( !sectionReached[2] && recordTime >= MainWindow.getMidnightMillis() )
							{
								sectionStarts[2] = recordCount - 1;
								sectionReached[2] = true;
							}
		
							if ( !sectionReached[1] && recordTime >= MainWindow.getTodayMillis() )
							{
								sectionStarts[1] = recordCount - 1;
								sectionReached[1] = true;
							}
		
							// Section 0 moves to the newest record each time, while section 6
							// always starts at 0.
							sectionStarts[6] = 0;
							sectionStarts[0] = recordCount - 1;
							sectionReached[0] = true;
						}
						// Every record counts toward section 6 and each reached section. Section 3
						// stops gaining records once section 2 is reached, so it covers the
						// records before section 2's start, matching sliceFrom.
						accumulate( recordFields, 6 );
						if ( sectionReached[5] )
						{ accumulate( recordFields, 5); }
						if ( sectionReached[4] )
						{ accumulate( recordFields, 4); }
						if ( sectionReached[3] && !sectionReached[2] ) {
							accumulate( recordFields, 3);
						}
						if ( sectionReached[2] )
						{ accumulate( recordFields, 2); }
						if ( sectionReached[1] )
						{ accumulate( recordFields, 1); }
						}
					}
				}
			}

			// The last loaded record alone makes up section 0
			if ( result && sectionReached[0] )
			{ accumulate( recordFields, 0 ); }
		}
		catch( IOException e ) { MainWindow.logException(e); }
		finally
		{
			if ( reader != null )
			{
				try { reader.close(); } catch( IOException e1 ){ MainWindow.logException(e1); }
			}
		}
		
		// If an IOException is logged, the records read before it stay loaded and the result
		// reflects them.
		if ( result ) { return true; } else { return false; }
	}

	public final int getTodayStart() { return todayStart;	}

	public final int getSessionStart() { return sessionStart; }

	// Makes index (0..6) the current section. todayStart and sessionStart give where sections 2 and 1
	// start within that slice, or -1 when that start is not after the slice's start. With starts
	// 10, 25 and 40, todayStart is 15 and sessionStart is 30.
	public final void select( int index )
	{
		selectedIndex = index;
		int todayOffset;
		
		if ( ( todayOffset = this.sectionStarts[2] - this.sectionStarts[index] ) > 0 )
		{	todayStart = todayOffset; }
		else { todayStart = -1; }
		
		int sessionOffset;
		
		if ( ( sessionOffset = this.sectionStarts[1] - this.sectionStarts[index] ) > 0 )
		{ sessionStart = sessionOffset; }
		else { sessionStart = -1; }
		
		// The slices are views into the current lists, with no copy made.
		scoreSlice = sliceFrom(this.scores, index);
		arrhythmiaSlice = sliceFrom(this.arrhythmias, index);
		errorRateSlice = sliceFrom(this.errorRates, index);
		errorCountSlice = sliceFrom(this.errorCounts, index);
		cappedSlice = sliceFrom(this.cappedErrorRates, index);
		timestampSlice = sliceFrom(this.timestamps, index);
		typedTextSlice = sliceFrom(this.typedTexts, index);
		charStatSlice = sliceFrom(this.charStats, index);
	}

	// Adds one record to a section's totals. Field 4 goes to charTotals, field 6 to the error rate
	// sums, field 7 to the maximum arrhythmia and field 8 to the score sum, minimum and maximum. A
	// record whose error rate is exactly 0 also counts as error-free.
	private void accumulate( String[] fields, int section )
	{
		charTotals[section] += Integer.valueOf( fields[4]).intValue();
		errorRateSums[section] += Double.valueOf( fields[6]).doubleValue();

		sampleTotals[section] += 1.0D;

		double cappedErrorRate =  Double.valueOf( fields[6]).doubleValue() * 10.0D;

		cappedErrorRate = cappedErrorRate > 100.0D ? 100.0D : cappedErrorRate;

		if (cappedErrorRate > maxCappedErrorRates[section] )
		{ maxCappedErrorRates[section] = cappedErrorRate; }

		int arrhythmia;
		if ( (arrhythmia = Integer.valueOf( fields[7]) ) > maxArrhythmias[section] ) { maxArrhythmias[section] = arrhythmia; }

		int score;
		scoreSums[section] += ( score = Integer.valueOf( fields[8]));
		hitCounts[section]++;

		if ( score < minScores[section] ) { minScores[section] = score; }
		if ( score > maxScores[section] ) { maxScores[section] = score; }

		// Field 3 holds the duration in tenths of a second
		long duration;
		long tenths = ((duration = Integer.parseInt( fields[3]) ) % 10);

		// For example, 1234 gives 4 tenths, and the remaining 123 seconds split into 2 minutes and
		// 3 seconds.
		long minutes = ( duration = duration / 10 ) / 60;

		long seconds = duration % 60;

		// Summed without carry, so seconds can pass 59 and tenths can pass 9.
		durations[section][2] = durations[section][2].longValue() + minutes;

		durations[section][1] = durations[section][1].longValue() + seconds;

		durations[section][0] = durations[section][0].longValue() + tenths;

		sampleCounts[section]++;

		if ( Double.valueOf( fields[6]).doubleValue() == 0.0D )
		{ errorFreeCounts[section]++; }
	}

	private void resetTimes()
	{
		for (int i = 0; i < durations.length; i++)
			for (int i1 = 0; i1 < durations[i].length; i1++ )
			{ durations[i][i1] = 0L; }
	}

	private void resetMaxArrhythmias()
	{
		for (int i = 0; i < maxArrhythmias.length; i++)

		{ maxArrhythmias[i] = 0; }
	}

	private void resetMaxCappedErrorRates()
	{
		for (int i = 0; i < maxCappedErrorRates.length; i++)

		{ maxCappedErrorRates[i] = 0.0D; }
	}

	private void resetSampleCounts() { for (int i = 0; i < sampleCounts.length; i++)
	{ sampleCounts[i] = 0; }
	}

	private void resetErrorFreeCounts() {
		for (int i = 0; i < errorFreeCounts.length; i++)
		{ errorFreeCounts[i] = 0; }
	}

	private void resetCharTotals() {
		for (int i = 0; i < charTotals.length; i++)
		{ charTotals[i] = 0; }
	}

	// Also clears scoreSums.
	private void resetHitCounts()
	{
		for (int i = 0; i < hitCounts.length; i++)
		{ hitCounts[i] = 0; }
		for (int i = 0; i < scoreSums.length; i++)
		{ scoreSums[i] = 0; }
	}

	// Also clears sampleTotals.
	private void resetErrorRateSums()
	{
		for (int i = 0; i < sampleTotals.length; i++)
		{ sampleTotals[i] = 0.0; }
		for (int i = 0; i < errorRateSums.length; i++)
		{ errorRateSums[i] = 0.0; }
	}

	private void resetSectionIndexes()
	{
		for (int i = 0; i < sectionIndexes.length; i++)
			for (int i1 = 0; i1 < sectionIndexes[i].length; i1++)
			{ sectionIndexes[i][i1] = -1; }
	}

	// Returns a view of input for the section. Section 0 needs a non-empty list. Any unreached
	// section yields an empty view.
	private List sliceFrom( ArrayList input, int section )
	{
		// Section 3 ends where section 2 starts, once section 2 is reached.
		if ( section == 3 && sectionStarts[3] != -1 )
		{
			if ( sectionStarts[2] != -1 )
			{
				return input.subList(sectionStarts[section], sectionStarts[2] );
			
			}
			else
			{
				return input.subList(sectionStarts[section], input.size() );
			
			}
		}
		else
		{
			if ( section == 0 )
			{
				return input.subList( input.size() - 1, input.size() );
			}
			else
			{
				if ( section == 6 )
				{
					// Section 6 returns the list itself, not a subList view.
					return input;
				}
				else
				{
					if ( sectionStarts[section] != -1 )
					{
						return input.subList( sectionStarts[section], input.size() );
					}
					else
					{
						// An unreached section gives an empty view at the end of the list.
						return input.subList( input.size(), input.size() );
					}
				}
			}
		}
	}

	// Counts characters over the char stats of the current slice. Each is a "©"-separated list
	// of entries "char®count" or "char®count¤altCount". add must come before addAlt, because the
	// alt percent divides by the main count.
	public final CharCounter buildCharCounter()
	{
		// The argument is ignored by CharCounter's constructor.
		CharCounter counter = new CharCounter(65535);
		
		for (int i = 0; i < charStatSlice.size(); ++i )
		{
			String[] entries = ((String)charStatSlice.get(i)).split("©");
			
			for (int i1 = 0; i1 < entries.length; ++i1 )
			{
				String[] parts = entries[i1].split("®");

				// Only the first char of the key part is used. An empty key part or a missing "®"
				// throws.
				char ch = parts[0].charAt(0);
				int count;
				
				if ( ( parts[1]).indexOf("¤", 0) != -1 )		// Entry holds a count and an alternate count
				{
					// The entry "a®5¤2" gives a count of 5 and an alternate count of 2.
					count = Integer.valueOf( ( parts[1] ).split("¤")[0]);
					int altCount = Integer.valueOf( ( parts[1] ).split("¤")[1]);
					counter.add( ch, count);
					counter.addAlt( ch, altCount);
				}
				else
				{
					count = Integer.valueOf( parts[1]).intValue();
					counter.add( ch, count);
				}
			}
		}

		return counter;
	}

	// With speedPerWords set, data / 5 is integer division before Math.round, so 14 gives 2.
	public static int perWord( int data )
	{
		if ( MainWindow.settings.getBoolean("speedPerWords") )
		{ return Math.round(data / 5); }
		else
		{ return data; }
	}

	// The index getters count from the start of the current slice, so index 0 is the section's
	// first record.
	public final Long getTimestamp( int index ) { return (Long)timestampSlice.get(index); }

	public final int getTimestampCount( ) { return timestampSlice.size(); }

	public final Integer getScore( int index ) { return (Integer)scoreSlice.get(index); }

	public final Double getErrorRate( int index ) { return (Double)errorRateSlice.get(index); }

	// Returns the record's typed text part, which is empty when the record has none.
	public final String getTypedText( int index ) { return (String)typedTextSlice.get(index); }

	public final Integer getErrorCount( int index ) { return (Integer)errorCountSlice.get(index); }

	public final Double getCappedErrorRate( int index ) { return (Double)cappedSlice.get(index); }

	public final Integer getArrhythmia( int index ) { return (Integer)arrhythmiaSlice.get(index); }

	// The smoothed getters need computeSmoothed to have run after the latest select.
	public final Double getSmoothedCappedErrorRate( int index ) { return (Double)smoothedCappedErrorRates.get(index); }

	public final Integer getSmoothedScore( int index ) { return (Integer)smoothedScores.get(index); }

	public final Integer getSmoothedArrhythmia( int index ) { return (Integer)smoothedArrhythmias.get(index); }

	// Returns -1 when the section's maximum is 0. That covers a section with no records and one
	// whose best score is 0.
	public final int getMaxScore( )
	{
		if ( maxScores[selectedIndex] == 0.0D )
		{ return -1; }
		return maxScores[selectedIndex];
	}
	
	// Returns -1 while no score has lowered the minimum below noValue.
	public final int getMinScore( )
	{
		if ( minScores[selectedIndex] == noValue )
		{ return -1; }
		return minScores[selectedIndex];
	}
	
	public final int getMaxArrhythmia( )
	{
	  return maxArrhythmias[this.selectedIndex];
	}
	
	public final double getMaxCappedErrorRate( )
	{
	  return maxCappedErrorRates[this.selectedIndex];
	}
}
