/*
 * Tracks one typing run against a reference text and the output shown for it. historyIndex counts
 * positions in the reference text, cursor indexes markedText (where each line break reads as a
 * pilcrow followed by a newline), outCursor indexes the output buffer, and the marked cursors
 * advance only on correct characters. Callers advance with acceptChar, acceptCorrection or
 * addWrongChar and append the typed character through toOutput; getTypedText undoes the last step.
 * isCorrect stays true while every position so far was typed correctly.
 */
package sim;

import java.applet.AudioClip;
import java.awt.EventQueue;
import java.util.ArrayList;

public final class TextBuffer {

	private int typedCount;
	private int errorCount;
	private int historyIndex;
	private int correctCount;
	private ArrayList historyPositions;

	private int markedCursor = 0;
	private int cursor = 0;

	private int markedOutCursor = 0;
	private int outCursor = 0;

	private ArrayList cursorHistory;
	private ArrayList outCursorHistory;
	
	private String originalText;
    private StringBuffer editedText;
    private String markedText;

	private StringBuffer outputBuffer;

	private void playErrorSound() {
		if (errorSound != null) {
			// The clip is played later on the event thread.
			EventQueue.invokeLater(new SoundPlayTask(this));
		}
	}

	/**
	 * Shared by all instances; loaded at most once until released.
	 */
	static AudioClip errorSound = null;
	public static void loadErrorSound() {
		if (errorSound != null)
			return;

		errorSound = ResourceLoader.loadSound("error.wav");
	}
	public static void releaseErrorSound() {
		errorSound = null;
}
	
	public TextBuffer(String text, boolean enableSound) {
		typedCount = 0;
		errorCount = 0;
		historyIndex = 0;
		correctCount = 0;
		historyPositions = new ArrayList(); // keep record of typed positions
		cursor = 0;
		outCursor = 0;
		markedCursor = 0;
		markedOutCursor = 0;
		cursorHistory = new ArrayList();
		outCursorHistory = new ArrayList();
		
		if (enableSound) {
			loadErrorSound();
		}
		
		originalText = new String(text);
		editedText = new StringBuffer();
		// Example: "a\nb" becomes "a¶\nb", four characters long.
		markedText = text.replace("\n", "\u00b6\n");
		outputBuffer = new StringBuffer();
	}
	
	public final void acceptChar() {
		typedCount++;
		historyIndex++;
		correctCount++;

		markedCursor++;
		outCursor++;
		cursor++;
		markedOutCursor++;

		// After a step onto the newline of a pilcrow pair, all four cursors also pass that
		// newline. Example with "a¶\nb": typing the newline moves cursor from 1 to 2, then on to 3
		// at 'b'.
		if (cursor < getMarkedLength()-1 && markedText.charAt(cursor) == '\n') {
			cursor++;
			outCursor++;
			markedCursor++;
			markedOutCursor++;
		}
	}

	/**
	 * Advances like acceptChar but leaves correctCount and the marked cursors in place, so
	 * isCorrect turns false.
	 */
	public final void acceptCorrection() {
		typedCount++;
		historyIndex++;

		cursor++;
		outCursor++;

		if (cursor < getMarkedLength()-1 && markedText.charAt(cursor) == '\n') {
			cursor++;
			outCursor++;
		}
	}

	/**
	 * Counts an error without moving any cursor.
	 */
	public final void skipChar() {
		playErrorSound();
		errorCount++;
	}
	
	public final void addWrongChar(char ch) {
		playErrorSound();

		// Positions are recorded before advancing, so getTypedText can drop the matching entries.
		historyPositions.add(historyIndex);
		cursorHistory.add(cursor);
		outCursorHistory.add(outCursor);

		historyIndex++;
		errorCount++;

		cursor++;
		// The reference cursor skips the newline of a pilcrow pair, while the output cursor moves
		// two when the typed character was a newline, matching the two characters toOutput writes.
		if (cursor < getMarkedLength()-1 && markedText.charAt(cursor) == '\n') {
			cursor++;
		}
		outCursor++;
		if (ch == '\n') {
			outCursor++;
		}
	}

	/**
	 * Undoes the last typed character and returns the whole remaining output. Requires that every
	 * advance was matched by a toOutput call, since the last character of both buffers is removed.
	 */
	public final String getTypedText() {
		int markedCursorDelta = 0;
		// Checked before moving back, so a step back from just past a pilcrow pair removes both
		// characters.
		if (cursor > 0 && markedText.charAt(cursor-1) == '\n') {
			markedCursorDelta = 1;
		}

		int outCursorDelta = 0;
		if (outCursor > 0 && outputBuffer.charAt(outCursor-1) == '\n') {
			outCursorDelta = 1;
		}

		if (historyIndex > 0) {
			editedText.deleteCharAt(editedText.length()-1);

			int deleteLength = 1;
			// A newline was written as a pilcrow plus newline, so two characters are removed.
			if (outputBuffer.charAt(outputBuffer.length()-1) == '\n') {
				deleteLength = 2;
			}
			outputBuffer.delete(outputBuffer.length()-deleteLength, outputBuffer.length());
		}
		
		// these values cannot decrease when index = 0
		// as positions are recorded / played back in arrays
		if (historyIndex == correctCount && correctCount != 0) {
			correctCount--;
		}
		if (historyIndex != 0)
			historyIndex--;

		// when the removed position followed a newline,
		// step back over that newline as well
		if (cursor == markedCursor && markedCursor != 0) {
			markedCursor--;
			if (markedCursorDelta != 0) {
				markedCursor--;
			}
		}
		if (cursor != 0) {
			cursor--;
			if (markedCursorDelta != 0) {
				cursor--;
			}
		}


		// The marked output cursor moves back only while it equals outCursor, so it never passes
		// an uncorrected error.
		if (outCursor == markedOutCursor && markedOutCursor != 0) {
			markedOutCursor--;
			if (outCursorDelta != 0) {
				markedOutCursor--;
			}
		}
		if (outCursor != 0) {
			outCursor--;
			if (outCursorDelta != 0) {
				outCursor--;
			}
		}


		
		// Removes by value, dropping the first record equal to the new position. Example: a wrong
		// character recorded at 3 leaves historyIndex at 4; undoing brings it to 3 and removes
		// that record.
		historyPositions.remove(Integer.valueOf(historyIndex));
		cursorHistory.remove(Integer.valueOf(cursor));
		outCursorHistory.remove(Integer.valueOf(outCursor));

		return outputBuffer.toString();
	}
	
	public final boolean isCorrect() {
		if (historyIndex == correctCount)
			return true;
		else
			return false;
	}
		
	public final String getOriginalText() {
		return originalText;
	}
	/**
	 * End index is exclusive.
	 */
	public final String getText(int beginIndex, int endIndex) {
		return originalText.substring(beginIndex, endIndex);
	}
	/**
	 * Example: getOriginalSubstring(2, 3) returns characters 2 to 4.
	 */
	public final String getOriginalSubstring(int start, int length) {
		return originalText.substring(start, start + length);
	}
	public final String getMarkedText() {
		return markedText;
	}
	public final StringBuffer getOutput() {
		return outputBuffer;
	}
	
	public final int getOriginalLength() {
		return originalText.length();
	}
	public final int getLength() {
		return getOriginalLength();
	}
	public final int getEditedLength() {
		return editedText.length();
	}
	/**
	 * Returns at least 1, so the cursor checks never compare against -1 for an empty text.
	 */
	public final int getMarkedLength() {
		if (markedText.length() > 0)
			return markedText.length();
		else
			return 1;
	}
	
	/**
	 * Returns what was appended, so the caller can show the same text.
	 */
	public final String toOutput(char ch) {
		editedText.append(ch);
		
		if (ch == '\n') {
			outputBuffer.append("\u00b6\n");
			return "\u00b6\n";
		} else {
			outputBuffer.append(ch);
			return String.valueOf(ch);
		}
	}
	
	/**
	 * The index in markedText, one ahead of getCursor per line break passed.
	 */
	public final int getHighlightCursor() {
		return cursor;
	}
	public final int getCaretIndex() {
		return outCursor;
	}
	public final int getMarkedCursor() {
		return markedCursor;
	}
	/**
	 * Returns the live list, so changes made by the caller affect this buffer.
	 */
	public final ArrayList getCursorHistory() {
		return cursorHistory;
	}
	public final ArrayList getOutCursorHistory() {
		return outCursorHistory;
	}
	/**
	 * The position in the original text; every caller indexes originalText with it.
	 */
	public final int getCursor() {
		return historyIndex;
	}
	public final int getPosition() {
		return historyIndex;
	}
	public final int getProgress() {
		return historyIndex;
	}
	
	/**
	 * Correct keystrokes, the base of the typing speed.
	 */
	public final int getTypedCount() {
		return typedCount;
	}

	public final int getErrorCount() {
		return errorCount;
	}

	public final int getCorrectCount() {
		return correctCount;
	}

	public final ArrayList getHistoryPositions() {
		return historyPositions;
	}
}
