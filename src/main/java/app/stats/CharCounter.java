/*
 * Keeps per-character statistics in 65536-slot arrays indexed by the char value, so every char has
 * its own slot. There is a main count and a separate alternate count for each char. add updates
 * the main count, the running total, every seen char's percent of that total and the maximum
 * count, and then recomputes the alternate percents. addAlt updates only the alternate count and
 * the alternate percents, each of which is the alternate count divided by the same char's main
 * count. For that reason a char must go through add before addAlt. seenChars and altSeenChars list
 * the occupied slots in first-seen order until sortByCount reorders seenChars.
 */
package app.stats;

import java.util.ArrayList;
import java.util.Iterator;

public final class CharCounter
{
    /**
     * Chars that have a main count. sortByCount replaces this list with one ordered by count, and
     * contains on it is a linear scan.
     */
    private ArrayList seenChars;
    private ArrayList altSeenChars;
    
    /**
     * Slots stay null until the first add for that char.
     */
    private Integer[] counts;

    private Integer[] altCounts;
    
    private Float[] percents;

    private Float[] altPercents;
    
    /**
     * Sum of every count passed to add. Percents are relative to this total.
     */
    private int total = 0;
    
    private int maxCount;
    /**
     * Largest alternate percent found by the most recent updatePercents run.
     */
    private float lastMaxAltPercent;
    private float maxPercentResult;
    private float altMaxResult;
	/**
	 * True while seenChars holds the order sortByCount produced. add clears it.
	 */
	private boolean sorted = false;

	/**
	 * The argument is ignored, and the arrays always cover the full char range.
	 */
	public CharCounter( int unused )
    {
        seenChars = new ArrayList();
        altSeenChars = new ArrayList();

        counts = new Integer[65536];
        altCounts = new Integer[65536];

        percents = new Float[65536];
        altPercents = new Float[65536];
        
        maxCount = 0;
    }
    
    /**
     * The total changes on every call, so each seen char's percent is recomputed, not just ch's.
     * Adding 'a' with 3 and then 'b' with 1 gives a total of 4 and percents of 75 and 25.
     */
    public final void add( char ch, int count)
    {
        if ( seenChars.contains( Character.valueOf(ch)) )
        { counts[ch] += count; }
        else
        {
            counts[ch] = count;
            seenChars.add( Character.valueOf(ch) );
        }

        total += count;

        Iterator iter = seenChars.iterator();
        
        while ( iter.hasNext() )
        {
        	char c = ((Character)iter.next()).charValue();
        	percents[c] = (float)counts[c]/total * 100.0F;
        }
        
        updatePercents();

        // maxCount only grows and tracks the largest single-char count.
        if ( maxCount < counts[ch] ) { maxCount = counts[ch]; }

        if ( sorted )
        { sorted = false; }
    }

	/**
	 * Leaves total and the main percents alone. counts[ch] must already be set by add, because
	 * updatePercents divides by it.
	 */
	public final void addAlt( char ch, int count)
    {
        if ( altSeenChars.contains( Character.valueOf(ch)) )
        { altCounts[ch] += count; }
        else
        {
            altCounts[ch] = count;
            altSeenChars.add( Character.valueOf(ch) );
        }

		updatePercents();
	}
    
	/**
	 * Each alternate percent is altCount / count * 100, so 2 over 8 gives 25. The maximum is
	 * rebuilt from zero on every call.
	 */
	private void updatePercents()
	{
        lastMaxAltPercent = 0.0F;
        Iterator iter = altSeenChars.iterator();
      
		while ( iter.hasNext() )
        {
        char c = ((Character)iter.next()).charValue();
        altPercents[c] = (float)altCounts[c] / counts[c] * 100.0F;

        if ( lastMaxAltPercent < altPercents[c] )
        { lastMaxAltPercent = altPercents[c]; }
        }
	}
	
    public final Integer getCount( int ch) { return counts[ch]; }
    public final Integer getAltCount( int ch) { return altCounts[ch]; }
    public final Float getPercent( int ch) { return percents[ch]; }
    public final Float getAltPercent( int ch) { return altPercents[ch]; }
    
    /**
     * Works as a selection sort: it repeatedly moves the highest remaining count into a new list
     * until seenChars is empty, and ties keep the earlier entry. The returned list is seenChars
     * itself. The result is cached until the next add.
     */
    public final ArrayList sortByCount()
    {
    	if ( !sorted ) {
    		ArrayList newList = new ArrayList();
    		
    		System.nanoTime();
    		
    		while ( !seenChars.isEmpty() )
    		{
    			int count = 0;
    			int index = 0;
    			
    			for (int i = 0; i < seenChars.size(); ++i)
    			{
    				if ( counts[((Character)seenChars.get(i)).charValue()] > count ) {    					
    					count = counts[((Character)seenChars.get(i)).charValue()];
    					
    					index = i;
    				}
    			}
    			newList.add( seenChars.get(index) );
    			seenChars.remove(index);
    		}

    		seenChars = null;
    		seenChars = newList;
    		sorted = true;
    	}
    	return seenChars;
    }
    
    public final int uniqueCount() { return seenChars.size(); }
    
    public final int getMaxCount() {
		return maxCount;
	}
    
    public final float getMaxAltPercent(){
		return lastMaxAltPercent;
	}
    /**
     * Rescans the seen chars on each call and returns 0 when none are seen.
     */
    public final float maxPercent(){
        maxPercentResult = 0.0F;
        Iterator iter = seenChars.iterator();
        
        while ( iter.hasNext() )
        {
          char c = ((Character)iter.next()).charValue();
          if (maxPercentResult < percents[c]) {
            maxPercentResult = percents[c];
          }
        }
        return maxPercentResult;
    }
    /**
     * Rescans the alternate chars on each call. This is unlike getMaxAltPercent, which returns the
     * value cached by updatePercents.
     */
    public final float maxAltPercent(){
        altMaxResult = 0.0F;
        Iterator iter = altSeenChars.iterator();
        
        while ( iter.hasNext() )
        {
          char c = ((Character)iter.next()).charValue();
          if (altMaxResult < altPercents[c]) {
            altMaxResult = altPercents[c];
          }
        }
        return altMaxResult;
    }
}
