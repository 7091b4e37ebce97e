/*
 * Builds typing-practice text, either as slices of a prose file or as random word sequences taken
 * from a word list. generateText and generatePage load the file through loadText, which normalizes
 * quotes, dashes and spacing, and then cut a piece from it. generateWithErrors and generateMixed
 * load words grouped by length through loadWords and assemble them in generateFromLevel or
 * generateFromWords, where formatWord adds case and punctuation. All state is static and shared
 * between calls: each public method first calls setSource, which decides whether the file is read
 * again and resets the punctuation chances. The error-based methods then call setErrors, whose
 * splitErrors may raise those chances and switch generation to words around error keys.
 */
package sim;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.regex.Pattern;
import java.util.zip.ZipInputStream;
import app.widgets.MessageDialogs;

public final class TextGenerator {
    /**
     * Path of the source whose text or words are loaded; setSource compares each new path with it
     * to decide whether loadText or loadWords must read the file again.
     */
    private static String currentSource = "";
    /**
     * True when the latest setSource call received a path different from currentSource; the
     * loaders read the file only then.
     */
    private static boolean sourceChanged = false;
    /**
     * Set to the reduced level in generateWithErrors and read only for logging.
     */
    private static String lastCurrentLevelAuto = null;
    /**
     * Level passed to the previous setSource; a later call with an equal non-null level leaves
     * levelChanged false.
     */
    private static String lastLevel = null;
    /**
     * Forced to true in generateWithErrors just before it is read, so the symbol buckets there are
     * rebuilt on every call.
     */
    private static boolean levelAutoChanged = false;
    private static boolean levelChanged = false;
    /**
     * Symbols the level-based generator cycles through; generateWithErrors replaces it with the
     * requested level minus symbols that no word of length 1 to 7 contains.
     */
    private static String currentLevel = null;
    /**
     * Normalized source text from loadText, shared by generateText and generatePage.
     */
    private static StringBuffer text = null;
    /**
     * Start of the page after the one generatePage returned last, or 0 once a page reached the end
     * of the text.
     */
    private static int pointer = 0;
    // chances (0..100) used when punctuation and brackets are added to generated words
    private static int punctuationChance;
    private static int pauseChance;
    private static int commaChance;
    private static int semicolonChance;
    private static int pointChance;
    private static int exclamationChance;
    private static int bracketChance;
    private static int quoteChance;
    /**
     * Lets the missing-symbol dialog appear once; cleared after showing and set again by setSource
     * when the level or source changes.
     */
    private static boolean showNotFound = true;
    /**
     * Words from loadWords at index length - 1, with 11 and longer at index 10; each group holds a
     * word once.
     */
    private static ArrayList[] wordsByLength = null;
    private static ArrayList[] levelWords;
    /**
     * True when setErrors got non-empty fragment lists from splitErrors; the generators then take
     * words from wordsByErrKey instead of by symbol or length.
     */
    private static boolean workOnErrors = false;
    /**
     * Fragments a word must start with, contain or end with, from splitErrors; every setSource
     * call resets them to null.
     */
    private static ArrayList errFirstChars = null;
    private static ArrayList errInterChars = null;
    private static ArrayList errLastChars = null;
    /**
     * Alternation flag: after a non-empty error list was used, the next setErrors call empties the
     * list it receives instead of using it.
     */
    private static boolean errorsUsed = false;
    /**
     * Random values for the current generation, one per word position; released when generation
     * ends.
     */
    private static double[] randoms = null;
    /**
     * Set after formatWord appends a sentence-ending mark, so the following word is capitalized.
     */
    private static boolean capitalizeNext = false;
    /**
     * Level symbols not yet covered by a word in the current round of generateFromLevel.
     */
    private static String remainingSymbols = "";
    /**
     * Error keys not yet used in the current round of getErrWord.
     */
    private static ArrayList remainingErrKeys = new ArrayList();
    /**
     * levelSymbols and wordsBySymbol are parallel: the bucket at position i holds words containing
     * levelSymbols[i].
     */
    private static char[] levelSymbols = null;
    private static ArrayList[] wordsBySymbol = null;
    /**
     * errKeys and wordsByErrKey are parallel: the bucket at position i holds words matching
     * errKeys.get(i) as a starting, inner or ending fragment.
     */
    private static ArrayList errKeys;
    private static ArrayList[] wordsByErrKey;

    /**
     * A .zip path is read from its first entry only, where getNextEntry places the stream; any
     * other path is read directly. Both are decoded as UTF-8, and the caller closes the reader.
     */
    private static BufferedReader openReader(String path) throws IOException {
        if (path.endsWith(".zip")) {
            ZipInputStream stream = new ZipInputStream(new FileInputStream(path));
            stream.getNextEntry();
            return new BufferedReader(new InputStreamReader(stream, "UTF-8"));
        }
        return new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
    }
    
    public static StringBuffer getText() {
    	return text;
    }
    
    public static boolean isSource(String source) {
    	return currentSource.equals(source);
    }

    /**
     * Replaces text with the normalized contents of path. Lines that are empty, start with ';' or
     * have ';' as their second character are skipped. Kept lines are joined by a newline when
     * remainNewLines is set and by a space otherwise, and each line is normalized before it is
     * appended.
     */
    private static void loadText(String path, boolean keepCase, boolean remainNewLines) throws IOException {
        text = new StringBuffer();
        BufferedReader reader = openReader(path);
        boolean first = true;
        boolean appended = false;
        String line;

        while((line = reader.readLine()) != null) {
            int length;
            if (!line.equals("") && (length = line.length()) != 0 && !line.startsWith(";") && (length <= 1 || line.charAt(1) != ';')) {
                if(first) {
                	first = false;
                	// A byte order mark is stripped from the first kept line, and a line holding
                	// only the mark is dropped.
                	if(line.charAt(0) == '\uFEFF') {
                		if(length < 2) {
                			continue;
                		} else {
                			line = new String(line.substring(1));
                		}
                	}
                }
                // The separator goes before every kept line except the first, so the text neither
                // starts nor ends with one.
                if (appended) {
                	if(remainNewLines) {
                		text.append("\n");
                	} else {
                		text.append(" ");
                	}
                } else {
                	appended = true;
                }
                
                // normalize quotes, dashes, ellipses and spaces around punctuation
                String s = new String(line.replaceAll("\u201e +|\u201c| +\u201d|\u00ab +| +\u00bb|\u201e|\u201c|\u201d|\u00ab|\u00bb", "\""));
                // Runs of any dash kind collapse to a single '-', so 'a--b' becomes 'a-b'.
                s = new String(s.replaceAll("\u2012+|\u2013+|\u2014+|-+", "-"));
                s = new String(s.replaceAll("\u2026+", "..."));
                s = new String(s.replaceAll("\t+", " "));
                if (!remainNewLines) {
                	s = new String(s.replaceAll("\n+", " "));
                }
                // Spaces before closing punctuation and after '(' are removed: 'word , next'
                // becomes 'word, next'.
                s = new String(s.replaceAll(" +[.]{1}", "."));
                s = new String(s.replaceAll(" +[!]{1}", "!"));
                s = new String(s.replaceAll(" +[?]{1}", "?"));
                s = new String(s.replaceAll(" +[,]{1}", ","));
                s = new String(s.replaceAll(" +[:]{1}", ":"));
                s = new String(s.replaceAll(" +[;]{1}", ";"));
                s = new String(s.replaceAll("[(]{1} +", "("));
                s = new String(s.replaceAll(" +[)]{1}", ")"));
                // Without keepCase the text is lowercased, and ASCII characters from '!' to '@'
                // (punctuation and digits), from '^' to '`', '~', the numero sign and '?' are
                // deleted. Square brackets become spaces, which leaves bare words.
                if (!keepCase) {
                	s = new String(s.toLowerCase());
                	s = new String(s.replaceAll("[!-@^-`~\u2116?]{1}", ""));
                	s = new String(s.replace(']', ' '));
                	s = new String(s.replace('[', ' '));
                }
                // Trimming and collapsing spaces last removes the gaps left by the deletions
                // above.
                text.append(new String(s.trim().replaceAll(" +", " ")));
            }
        }
        // A failure while closing is logged and not rethrown, because the text is already
        // complete.
        try {
			reader.close();
		} catch (IOException e) {
            MainWindow.logException(e);
		}
    }
    
    /**
     * Returns about length characters from a random position. The text is reloaded only when
     * source differs from the loaded one, so a different remainCapital with the same source reuses
     * the earlier normalization.
     */
    public static String generateText(String source, boolean remainCapital, int length, boolean paragraphs) throws IOException {
    	setSource(source, null);
    	if (sourceChanged) {
        	loadText(source, remainCapital, false);
        }
    	
    	int start = 0;
    	// start is a random offset that leaves room for length characters: with a 1000-character
    	// text and length 200, maxRange is 800 and start falls in 0..799.
    	if(text.length() > length) {
        	int maxRange = text.length() - length;
        	start = (int) (Math.random() * 1e7 % (maxRange));
    	}
    	if(text.length() == 0) {
    		return "";
    	}
    	// When start lies after the first space, it moves to the first character after the next
    	// space. If that would run past the end, start steps back two characters and tries again,
    	// ending at 0 once it reaches the beginning. With no space after start, indexOf gives -1,
    	// nextWordStart becomes 0 and the slice begins at the text start.
    	if(start > text.indexOf(" ")) {
        	boolean doLoop = true;
        	while(doLoop) {
        		int nextWordStart;
        		if((nextWordStart = text.indexOf(" ", start) + 1) + length > text.length()) {
        			if(start > 0) {
        				start -= 2;
        			} else {
        				start = 0;
        				doLoop = false;
        			}
        		} else {
        			doLoop = false;
        			start = nextWordStart;
        		}
        	}
    	}
    	
    	// Leading spaces, quotes, dashes, brackets and similar marks are skipped so the slice
    	// starts on a character not in this list.
    	char c = text.charAt(start);
    	while(c == ' ' || c == '\'' || c == '"' ||
    			c == '-' || c=='&' || c=='*' || c=='(' || c==')' || c=='_' || c=='+' || c=='=' || c=='\u2116') {
    		c = text.charAt(++start);
    	}
    	
    	// When the whole text is shorter than length, everything from start is returned. A slice
    	// that the skipping has pushed past the end stops at the end.
    	if(text.length() < length)
    		return text.substring(start);
    		
    	return text.substring(start, Math.min(start + length, text.length()));
    }
    
    /**
     * Returns the next page of the text, ending at a sentence mark. The start comes from the
     * per-keyboard setting "mode.3.pointer.<id>". Unless keepPointer is set, that setting is first
     * overwritten with pointer from the previous call, so keepPointer true repeats the stored page
     * and false moves on to the next.
     */
    public static String generatePage(String source, boolean remainCapital, int length, boolean keepNL, boolean keepPointer) throws IOException {
    	setSource(source, null);
    	if (sourceChanged) {
        	loadText(source, remainCapital, keepNL);
        }
    	
    	MainWindow.settings.setTextLength(MainWindow.getKeyboardId(), text.length());
    	
    	if(!keepPointer) {
    		MainWindow.settings.setInt("mode.3.pointer."+MainWindow.getKeyboardId(), pointer);
    	}
    	
    	int start = MainWindow.settings.getInt("mode.3.pointer."+MainWindow.getKeyboardId());
    	// A text no longer than length is returned whole, and pointer is left unchanged.
    	if(text.length() == 0) {
    		return "";
    	} else if(text.length() <= length) {
    		return text.toString();
    	}
    	
    	// Whitespace at the stored start is skipped, stopping at the last character.
    	char c = text.charAt(start);
    	while((c == ' ' || c == '\t' || c == '\n') && text.length() > start+1) {
    		c = text.charAt(++start);
    	}
    	
    	int end = start + length;
    	
    	// When the page would reach the end, the rest of the text is returned and pointer wraps to
    	// 0 for the next page.
    	if(text.length() <= end) {
    		pointer = 0;
    		return text.substring(start);
    	}
    	
    	// the page ends at the first sentence end found near the requested length
    	end -= 5;
    	c = text.charAt(end);
    	while(c != '.' && c != '!' && c != '?' && text.length() > end+1) {
    		c = text.charAt(++end);
    	}
    	
    	// pointer is the first character after the mark, or 0 when the page reaches the end of the
    	// text. It becomes the stored start only on a later call without keepPointer.
    	pointer = end + 1 < text.length() ? end + 1 : 0;
    	
    	return text.substring(start, end + 1);
    }
    
    // splits error keys into chars starting, inside and ending words and adjusts punctuation chances
    private static ArrayList[] splitErrors(ArrayList keys) {
        // Returns null when all three lists end up empty, and setErrors then leaves error mode
        // off. The punctuation flags accumulate across keys, so each chance is recomputed from
        // every mark seen so far, and the last key with a mark sets its final value.
        ArrayList firstChars = new ArrayList();
        ArrayList interChars = new ArrayList();
        ArrayList lastChars = new ArrayList();
        boolean sentenceEnd = false;
        boolean point = false;
        boolean exclamation = false;
        boolean qMark = false;
        boolean pause = false;
        boolean comma = false;
        boolean semiColon = false;
        boolean colon = false;
        boolean quoteSeen = false;
        boolean bracketSeen = false;
        String key = null;
        
        for(int i = 0; i < keys.size(); i++) {
        	int keyLength;
        	key = (String) keys.get(i);
        	key = key.toLowerCase();
        	String subKey;
        	keyLength = key.length();
        	// For keys with '.', '!' or '?', the chance of any punctuation is 65 when the mark is
        	// the key's last character and 40 otherwise. pointChance and exclamationChance depend
        	// on which marks have appeared: after keys 'a.' and 'b!' both flags are set, so
        	// pointChance is 50 and exclamationChance is 95.
        	if(key.contains(".") || key.contains("!") || key.contains("?")) {
            	int markIndex = 0;
            	sentenceEnd = true;
            	
        		if(key.contains(".")) {
        			point = true;
        			markIndex = key.indexOf(".");
        		} else if(key.contains("!")) {
        			exclamation = true;
        			markIndex = key.indexOf("!");
        		} else if(key.contains("?")) {
        			qMark = true;
        			markIndex = key.indexOf("?");
        		}
        		
            	if(markIndex+1 == keyLength) {
            		punctuationChance = 65;
            	} else {
            		punctuationChance = 40;
            	}
            	
                // pauseChance rises to 50 here only if a pause key came earlier in the list; pause
                // keys later in the list set it themselves.
                if(pause) {
                	pauseChance = 50;
                } else {
                	pauseChance = 15;
                }
                
                if(point) {
                	if(!exclamation && !qMark) {
                		pointChance = 95;
                	} else {
                		pointChance = 50;
                		if(exclamation && qMark) {
                			exclamationChance = 50;
                		} else if(exclamation) {
                			exclamationChance = 95;
                		} else if(qMark) {
                			exclamationChance = 5;
                		}
                	}
        		} else if(exclamation || qMark) {
        			pointChance = 5;
        			if(exclamation && qMark) {
        				exclamationChance = 50;
        			} else if(exclamation) {
        				exclamationChance = 95;
        			} else if(qMark) {
        				exclamationChance = 5;
        			}
        		}
                
        		// Letters beside the mark become word edges: 'a.' gives ending 'a', '.ab' gives
        		// starting 'b', 'a.b' gives ending 'a' and 'ab.' gives ending 'ab'. A quote or
        		// bracket in that position is not added.
        		if(keyLength == 2) {
        			if(markIndex == 1) {
        				subKey = key.substring(0, 1);
        				if(!subKey.equals("\"") && !subKey.equals(")"))
        					lastChars.add(subKey);
        			}
        		} else if (keyLength == 3) {
        			if(markIndex == 0) {
        				subKey = key.substring(2, 3);
        				if(!subKey.equals("\"") && !subKey.equals("("))
        					firstChars.add(subKey);
        			} else if(markIndex == 1) {
        				subKey = key.substring(0, 1);
        				if(!subKey.equals("\"") && !subKey.equals(")"))
        					lastChars.add(subKey);
        			} else if(markIndex == 2) {
        				subKey = key.substring(1, 2);
        				if(!subKey.equals("\"") && !subKey.equals(")"))
        					lastChars.add(key.substring(0, 2));
        			}
        		}
            	
            } else if(key.contains(",") || key.contains(";") || key.contains(":")) {
            	// Keys with ',', ';' or ':' mirror the branch above: pauseChance is 85, or 50 when
            	// a sentence-end key came earlier. commaChance and semicolonChance follow the
            	// marks seen so far, the way pointChance and exclamationChance do.
            	int markIndex = 0;
            	pause = true;
        		if(key.contains(",")) {
        			comma = true;
        			markIndex = key.indexOf(",");
        		} else if(key.contains(";")) {
        			semiColon = true;
        			markIndex = key.indexOf(";");
        		} else if(key.contains(":")) {
        			colon = true;
        			markIndex = key.indexOf(":");
        		}
        		
        		if(markIndex+1 == keyLength) {
            		punctuationChance = 65;
            	} else {
            		punctuationChance = 40;
            	}
        		
     		    if(sentenceEnd) {
     		    	pauseChance = 50;
     		    } else {
     		    	pauseChance = 85;
     		    }
     		    
                if(comma) {
                	if(!semiColon && !colon) {
                		commaChance = 95;
                	} else {
                		commaChance = 50;
                		if(semiColon && colon) {
                			semicolonChance = 50;
                		} else if(semiColon) {
                			semicolonChance = 95;
                		} else if(colon) {
                			semicolonChance = 5;
                		}
                	}
        		} else if(semiColon || colon) {
        			commaChance = 5;
        			if(semiColon && colon) {
        				semicolonChance = 50;
        			} else if(semiColon) {
        				semicolonChance = 95;
        			} else if(colon) {
        				semicolonChance = 5;
        			}
        		}
                
                if(keyLength == 2) {
                	if(markIndex == 1) {
                		subKey = key.substring(0, 1);
                		if(!subKey.equals("\"") && !subKey.equals(")"))
                			lastChars.add(subKey);
                	}
                } else if (keyLength == 3) {
                	if(markIndex == 0) {
                		subKey = key.substring(2, 3);
                		if(!subKey.equals("\"") && !subKey.equals("("))
                			firstChars.add(subKey);
                	} else if(markIndex == 1) {
                		subKey = key.substring(0, 1);
                		if(!subKey.equals("\"") && !subKey.equals(")"))
                			lastChars.add(subKey);
                	} else if(markIndex == 2) {
                		subKey = key.substring(1, 2);
                		if(!subKey.equals("\"") && !subKey.equals(")"))
                			lastChars.add(key.substring(0, 2));
                	}
                }
                
            } else if(key.contains(" ")) {
    			// Keys with a space mark word boundaries: ' a' gives starting 'a', 'a ' gives
    			// ending 'a', 'a b' gives both, ' ab' gives starting 'ab' and 'ab ' gives ending
    			// 'ab'. When the character next to the space is a quote or bracket, only the
    			// letter beyond it is kept, so ' "a' gives starting 'a'.
    			int space = key.indexOf(" ");
    			if(keyLength == 2) {
    				if(space == 0) {
    					subKey = key.substring(1, 2);
    					if(!subKey.equals("\"") && !subKey.equals("("))
    						firstChars.add(subKey);
    				} else if(space == 1) {
    					subKey = key.substring(0, 1);
    					if(!subKey.equals("\"") && !subKey.equals(")"))
    						lastChars.add(subKey);
    				}
    			} else if (keyLength == 3) {
    				if(space == 0) {
    					if(!key.substring(2, 3).equals(" ")) {
    						subKey = key.substring(1, 2);
        					if(!subKey.equals("\"") && !subKey.equals("("))
        						firstChars.add(key.substring(1, 3));
        					else
        						firstChars.add(key.substring(2, 3));
    					}
    				} else if(space == 1) {
    					subKey = key.substring(0, 1);
    					if(!subKey.equals("\"") && !subKey.equals(")"))
    						lastChars.add(subKey);
    					subKey = key.substring(2, 3);
    					if(!subKey.equals("\"") && !subKey.equals("("))
    						firstChars.add(subKey);
    				} else if(space == 2) {
    					subKey = key.substring(1, 2);
    					if(!subKey.equals("\"") && !subKey.equals(")"))
    						lastChars.add(key.substring(0, 2));
    					else
    						lastChars.add(key.substring(0, 1));
    				}
    			}
    				
            } else {
            	
        		// Keys without punctuation or a space go to the inner list, unless a quote or
        		// bracket marks an edge. '(a' and '"a' give starting 'a', while 'a)' and 'a"' give
        		// ending 'a'. Longer keys keep two letters the same way, so 'ab)' gives ending
        		// 'ab'.
        		if (keyLength == 1) {
        			subKey = key;
        			if(!subKey.equals("\"") && !subKey.equals("(") && !subKey.equals(")"))
        				interChars.add(subKey);
        		} else if (keyLength == 2) {
        			if (!key.contains("\"")) {
    	        		if (!key.contains("(")) {
    	        			if (!key.contains(")")) {
	    	    				interChars.add(key);
    	        			} else {
    	        				lastChars.add(key.substring(0, 1));
    	        			}
    	        		} else {
    	        			firstChars.add(key.substring(1, 2));
    	        		}
    	        	} else {
    	        		if (key.indexOf("\"") == 0) {
    	        			firstChars.add(key.substring(1, 2));
    	        		} else {
    	        			lastChars.add(key.substring(0, 1));
    	        		}
    	        	}
        		} else {
        			if (!key.contains("\"")) {
        	    		if (!key.contains("(")) {
        	    			if (!key.contains(")")) {
        	    				interChars.add(key);
        	    			} else {
        	    				lastChars.add(key.substring(0, 2));
        	    			}
        	    		} else {
        	    			firstChars.add(key.substring(1, 3));
        	    		}
        			} else {
        				if (key.indexOf("\"") == 0) {
        					firstChars.add(key.substring(1, 3));
        				} else {
        					lastChars.add(key.substring(0, 2));
        				}
        			}
        		}
            	
            }
			// Any quote or bracket in a key lifts bracketChance to 21. quoteChance becomes 95 when
			// only quotes have been seen, 5 when only brackets have, and 50 once both have.
			if(key.contains("\"") || key.contains("(") || key.contains(")")) {
	        	bracketChance = 21;
	        	if(key.contains("\"")) {
	        		quoteSeen = true;
	        		if(bracketSeen) {
	        			quoteChance = 50;
	        		} else {
	        			quoteChance = 95;
	        		}
	        	} else if(key.contains("(") || key.contains(")")) {
	        		bracketSeen = true;
	        		if(quoteSeen) {
	        			quoteChance = 50;
	        		} else {
	        			quoteChance = 5;
	        		}
	        	}
	        }
        }
        
        // Duplicates are removed from each list, keeping the first occurrence; j-- rechecks the
        // position that the removal shifted into place.
        for (int i = 0; i < firstChars.size(); i++) {
			for (int j = i+1; j < firstChars.size(); j++) {
				if (firstChars.get(i).equals(firstChars.get(j))) {
					firstChars.remove(j);
					j--;
				}
			}
		}
        
        for (int i = 0; i < interChars.size(); i++) {
			for (int j = i+1; j < interChars.size(); j++) {
				if (interChars.get(i).equals(interChars.get(j))) {
					interChars.remove(j);
					j--;
				}
			}
		}
        
        for (int i = 0; i < lastChars.size(); i++) {
			for (int j = i+1; j < lastChars.size(); j++) {
				if (lastChars.get(i).equals(lastChars.get(j))) {
					lastChars.remove(j);
					j--;
				}
			}
		}
        
        for (int i = 0; i < firstChars.size(); i++) {
			String s = (String)firstChars.get(i);
			if(s.equals("\"") || s.equals("(") || s.equals(")")) {
				firstChars.remove(i);
			}
        }
        for (int i = 0; i < interChars.size(); i++) {
			String s = (String)interChars.get(i);
			if(s.equals("\"") || s.equals("(") || s.equals(")")) {
				interChars.remove(i);
			}
        }
        for (int i = 0; i < lastChars.size(); i++) {
			String s = (String)lastChars.get(i);
			if(s.equals("\"") || s.equals("(") || s.equals(")")) {
				lastChars.remove(i);
			}
        }
        
        return (firstChars.isEmpty() && interChars.isEmpty() && lastChars.isEmpty()) ? (null) : (new ArrayList[]{firstChars, interChars, lastChars});
    }
    
    // reads the word list and groups the words by length (11 and longer in the last group)
    private static void loadWords(String path) throws IOException {
    	// The word list is read again only when setSource found a new path; otherwise
    	// wordsByLength from the earlier load is kept.
    	if(!sourceChanged)
			return;
    	// One set per length 1 to 11 removes duplicate lines. The order of words later taken from
    	// the sets follows hashing, not the file.
    	@SuppressWarnings("unchecked")
		HashSet[] workLevels = new HashSet[11];
    	for(int i = 0; i<workLevels.length; i++) {
    		workLevels[i] = new HashSet();
    	}
    	boolean first = true;
        BufferedReader reader = openReader(path);
        String line;

        while((line = reader.readLine()) != null) {
            int length;
            if (!line.equals("") && (length = line.length()) != 0) {
            	if(first) {
                	first = false;
                	// As in loadText, a leading byte order mark is stripped and the length
                	// recomputed, so the word lands in the right group.
                	if(line.charAt(0) == '\uFEFF') {
                		if(length < 2) {
                			continue;
                		} else {
                			line = new String(line.substring(1));
                			length = line.length();
                		}
                	}
                }
            	if (length != 0 && !line.startsWith(";")) {
            		// Words of 11 characters or more share the last group: a 14-letter word goes
            		// to index 10.
            		if(length > 11)
            			length = 11;
            		workLevels[length-1].add(line);
            	}
            }
        }
        try {
			reader.close();
		} catch (IOException e) {
            MainWindow.logException(e);
		}
        wordsByLength = new ArrayList[11];
        for(int i = 0; i < workLevels.length; i++) {
        	wordsByLength[i] = new ArrayList(workLevels[i]);
        }
    }
    
    /**
     * Returns shallow clones of the lists in wordsByLength, so callers can remove words without
     * touching the loaded table. Error mode empties the groups for lengths 10 and 11, and a
     * non-null level key empties those above 7, so with a level only lengths 1 to 7 remain.
     */
    private static ArrayList[] copyWordsByLength(String key) {
    	ArrayList[] copies = new ArrayList[11];
    	for (int i = 0; i < wordsByLength.length; i++) {
    		int wordLength = i+1;
			if (workOnErrors && wordLength > 9) {
				copies[i] = new ArrayList();
			} else if (key != null && wordLength > 7) {
				copies[i] = new ArrayList();
	    	} else {
	    		copies[i] = (ArrayList)wordsByLength[i].clone();
	    	}
    	}
    	return copies;
    }
    
    /**
     * Must start every public generation. It records whether the source path changed and whether
     * the level differs from the previous one. It then resets every punctuation chance to its
     * default and clears the error fragments, so setErrors has to run afterwards for error
     * settings to apply.
     */
    private static void setSource(String source, String level) {
        // The assignment inside the condition both stores the comparison result and switches
        // currentSource only when the paths differ.
        if (sourceChanged = !currentSource.equals(source)) {
        	currentSource = source;
        }
        levelChanged = true;
        // On the very first call the level is only recorded. Later, levelChanged stays true unless
        // level is non-null and equal to lastLevel, so a null level always counts as a change.
        if (currentLevel == null && lastLevel == null) {
        	currentLevel = level;
        	lastLevel = level;
        } else {
            if (level != null && lastLevel != null && lastLevel.equals(level)) {
            	levelChanged = false;
            }
            
            if(levelChanged) {
            	currentLevel = level;
            	lastLevel = level;
            }
        }
        
        // A call without a level also resets the alternation flag used by setErrors.
        if(level == null)
        	errorsUsed = false;
        if(levelChanged || sourceChanged)
    		showNotFound = true;
        
        punctuationChance = 20;
        pauseChance = 66;
        commaChance = 79;
        semicolonChance = 73;
        pointChance = 92;
        exclamationChance = 43;
        bracketChance = 2;
        quoteChance = 50;
        errFirstChars = null;
        errInterChars = null;
        errLastChars = null;
    }
    
    /**
     * Prepares error mode from list, which is modified in place. With a level, each key loses its
     * first character until it consists only of level symbols and spaces, or it is removed once a
     * single foreign character remains; i-- reexamines the shortened key. With level 'asdf', key
     * 'ka' becomes 'a' and key 'k' is removed.
     */
    private static void setErrors(ArrayList list, String level) {
    	workOnErrors = false;
        if(list == null)
			return;
        // the same error list is used only once in a row
        if(errorsUsed) {
        	// Because the caller's list is cleared here, a second consecutive call with the same
        	// list finds it empty and generates without errors. The call after that may use errors
        	// again.
        	list.clear();
        	errorsUsed = false;
        } else {
        	if(list.size() != 0)
        		errorsUsed = true;
        }
        if (!list.isEmpty()) {
        	if(level != null) {
        		for (int i = 0; i < list.size(); i++) {
                	String key = (String)list.get(i);
                	if (!Pattern.matches("[ " + level + "]{" + key.length() + "}", key)) {
                		if (key.length() > 1) {
                			list.set(i, key.substring(1));
                		} else {
                			list.remove(i);
                		}
                		i--;
                	}
                }
        	}
            ArrayList[] errorChars;
            if ((errorChars = splitErrors(list)) != null) {
            	workOnErrors = true;
            	errFirstChars = errorChars[0];
	            errInterChars = errorChars[1];
	    	    errLastChars = errorChars[2];
            }
        }
        UiHelper.log("workOnErrors = " + workOnErrors);
    }
    
    /**
     * Generates level text of about length characters. The order matters: setSource sets
     * sourceChanged and resets the chances, setErrors then adjusts them, and loadWords relies on
     * sourceChanged. Only words of length 1 to 7 built from level symbols are kept, and symbols
     * that none of them contain are reported once and dropped from currentLevel.
     */
    public static String generateWithErrors(String source, int length, ArrayList errorList, String level) throws IOException {
    	setSource(source, level);
    	setErrors(errorList, level);
    	loadWords(source);
    	
    	String notFound = level;
    	String symbolDiff = level;
    	boolean printNotFound = true;
    	
    	ArrayList[] workLevel = copyWordsByLength(notFound);
    	ArrayList[] matchingWords = new ArrayList[7];
    	levelWords = new ArrayList[7];
    	for(int i = 0; i < 7; i++) {
    		// The pattern keeps words of exactly i+1 characters that each are a level symbol.
    		// Other words are removed from the working copy, and k-- rechecks the shifted
    		// position.
    		Pattern pattern = Pattern.compile("["+notFound+"]{"+(i+1)+"}");
    		for(int k = 0; k < workLevel[i].size(); k++) {
    			String word = (String)workLevel[i].get(k);
        		if(pattern.matcher(word).matches()) {
        			// While printNotFound holds, each kept word's characters are struck from
        			// symbolDiff, and tracking stops once it is empty. Level 'abcz' with the
        			// single word 'cab' leaves symbolDiff as 'z'.
        			if (printNotFound) {
	        			symbolDiff = removeChars(symbolDiff, word);
	    	    		if (symbolDiff.length() == 0) {
	    	    			printNotFound = false;
	    	    		}
        			}
        		} else {
        			workLevel[i].remove(k);
        			k--;
        		}
        	}
    		matchingWords[i] = (ArrayList)workLevel[i].clone();
    		levelWords[i] = (ArrayList)workLevel[i].clone();
    	}
    	
    	UiHelper.log("))))))) !!-" + symbolDiff);
    	UiHelper.log("))))))) ---" + notFound);
    	StringBuffer notFoundSymbols = new StringBuffer();
    	// Each uncovered symbol is listed for the dialog and removed from notFound, which becomes
    	// the usable level.
    	for (int i = 0; i < symbolDiff.length(); i++) {
			String s = symbolDiff.substring(i, i+1);
			notFoundSymbols.append("\u2013 ").append("\u00ab").append(s).append("\u00bb").append("<br>");
			notFound = new String(notFound.replace(s, ""));
		}
    	UiHelper.log("))))))) ---" + notFound);

    	UiHelper.log("       level="+notFound);
		UiHelper.log("currentLevel="+currentLevel);
		UiHelper.log("lastCurrentLevelAuto="+lastCurrentLevelAuto);
    	
		// levelAutoChanged is set just before the test, so currentLevel always takes the reduced
		// level and the rebuild conditions below always hold.
		levelAutoChanged = true;
    	if(levelAutoChanged) {
    		currentLevel = notFound;
    		lastCurrentLevelAuto = notFound;
    	}
    	
    	UiHelper.log("currentLevel="+currentLevel);
    	UiHelper.log("=================================================");
    	UiHelper.log("");
    	
    	if (printNotFound && showNotFound) {
    		MessageDialogs.showMessage(null, MainWindow.translate("NOT_FOUND_SYMBOLS_1") + notFoundSymbols.toString() + MainWindow.translate("NOT_FOUND_SYMBOLS_2"), 4);
    		showNotFound = false;
    	}
    	
    	// Without errors, the symbol positions are set up from the reduced level. With errors, one
    	// empty bucket is made per error key, with starting fragments first, then inner ones, then
    	// ending ones.
    	if(!workOnErrors) {
    		if(levelChanged||levelAutoChanged||sourceChanged) {
    			initSymList();
				UiHelper.log("---------------------\u043e\u0442\u0440\u0430\u0431\u043e\u0442\u0430\u043b");
    		}
    	} else {
    		initErrList(errFirstChars, errInterChars, errLastChars);
    	}
    	
    	if(workOnErrors) {
    		UiHelper.log("000 workOnErrors = true");
	    	// Each word joins the bucket of every key it starts with, contains or ends with.
	    	// Bucket indexes follow the order set by initErrList: with two starting and three
	    	// inner keys, the first ending key's bucket is at 5.
	    	for (int i = 0; i < matchingWords.length; i++) {
				ArrayList words = matchingWords[i];
				for (int j = 0; j < words.size(); j++) {
					String word = (String)words.get(j);
					for (int k = 0; k < errFirstChars.size(); k++) {
						if(word.startsWith((String)errFirstChars.get(k))) {
							wordsByErrKey[k].add(word);
						}
					}
					for (int k = 0; k < errInterChars.size(); k++) {
						if(word.contains((CharSequence)errInterChars.get(k))) {
							wordsByErrKey[errFirstChars.size()+k].add(word);
						}
					}
					for (int k = 0; k < errLastChars.size(); k++) {
						if(word.endsWith((String)errLastChars.get(k))) {
							wordsByErrKey[errFirstChars.size()+errInterChars.size()+k].add(word);
						}
					}
				}
			}
	    	// keys that no level word matches are dropped, as in mode 1
	    	dropEmptyErrKeys();
    	} else {
    		// Each kept word is added to the bucket of each distinct symbol it contains. Every
    		// symbol of the reduced level occurs in some kept word, so the bucket that symbolIndex
    		// finds for it is not empty when generateFromLevel picks from it.
    		if(levelChanged||levelAutoChanged||sourceChanged) {
		    	for(int i = 0; i < 7; i++) {
		            for(int j = 0; j < matchingWords[i].size(); j++) {
		                addWordToSymbols((String)matchingWords[i].get(j));
		            }
		        }
    		}
	    	UiHelper.log("000 workOnErrors = false");
    	}
    	
    	return generateFromLevel(length, workOnErrors);
    }
    
    /**
     * Generates free text of about length characters from the whole word list, with optional case
     * and punctuation. In error mode only words matching an error key are used, taken from lengths
     * up to 9; otherwise generateFromWords draws words by length.
     */
    public static String generateMixed(String source, boolean upperCases, int length, ArrayList errorList) throws IOException {
    	setSource(source, null);
    	setErrors(errorList, null);
    	loadWords(source);
    	
    	ArrayList[] workLevel = copyWordsByLength(null);
    	if(workOnErrors) {
    		initErrList(errFirstChars, errInterChars, errLastChars);
    	}
    	if(workOnErrors) {
			for (int i = 0; i < workLevel.length; i++) {
				ArrayList words = workLevel[i];
				for (int j1 = 0; j1 < words.size(); j1++) {
					String word = (String)words.get(j1);
					for (int k = 0; k < errFirstChars.size(); k++) {
						if(word.startsWith((String)errFirstChars.get(k))) {
							wordsByErrKey[k].add(word);
						}
					}
					for (int k = 0; k < errInterChars.size(); k++) {
						if(word.contains((CharSequence)errInterChars.get(k))) {
							wordsByErrKey[errFirstChars.size()+k].add(word);
						}
					}
					for (int k = 0; k < errLastChars.size(); k++) {
						if(word.endsWith((String)errLastChars.get(k))) {
							wordsByErrKey[errFirstChars.size()+errInterChars.size()+k].add(word);
						}
					}
				}
			}
			// Nulling workLevel leaves generateFromWords only the error buckets to draw from.
			workLevel = null;
		}
    	
    	return generateFromWords(length, workOnErrors, upperCases, workLevel);
    }
    
    /**
     * Always fills 1000 values, whatever size is. Each generated word uses the value at its
     * position both to choose a symbol or key and to choose the word in that bucket.
     */
    private static double[] randomArray(int size) {
        double[] values = new double[1000];

        for(int i = 0; i < 1000; ++i) {
            values[i] = Math.random();
        }

        return values;
    }
    
    /**
     * Upper-cases the first character and lower-cases the rest: 'hELLO' becomes 'Hello'.
     */
    private static String capitalize(String word) {
    	if(word.length() > 1) {
    		return new StringBuilder(word.substring(0, 1).toUpperCase()).append(word.substring(1).toLowerCase()).toString();
    	} else {
    		return word.toUpperCase();
    	}
    }
    
    /**
     * Builds at least length characters of lowercase words, each followed by a space, then
     * truncates to exactly length, so the result can end inside a word. Without errorMode, each
     * round of words covers every symbol of currentLevel before starting over; with errorMode,
     * getErrWord cycles through the error keys.
     */
    private static String generateFromLevel(int length, boolean errorMode) {
        randoms = randomArray(1000);
        StringBuffer result = new StringBuffer();
        boolean firstWord = true;
        
        if(!errorMode) {
        	UiHelper.log("/////////////////////////////////////////////////");
        } else {
        	UiHelper.log("*************************************************");
        }
        
        resetState();
        
        int wordIndex = 0;
        while(length >= result.length()) {
            String newWord;
            if(!errorMode) {
            	// every symbol of the level is used before the symbols start over
            	if (remainingSymbols.equals("")) {
            		remainingSymbols = currentLevel;
            	}
            	UiHelper.debug("/" + remainingSymbols);
            	UiHelper.debug(" ("+ currentLevel +")");

                // The same random value picks the symbol and the word: with value 0.123456 and
                // four remaining symbols, 12345.6 % 4 gives index 1.
                int index = (int) ((randoms[wordIndex] * 1e5) % remainingSymbols.length());
                
                UiHelper.debug(", " + remainingSymbols.charAt(index));
                
                ArrayList bucket = wordsBySymbol[symbolIndex(remainingSymbols.charAt(index))];
                newWord = (String) bucket.get((int) ((randoms[wordIndex] * 1e5) % bucket.size()));
                
                String usedSymbols = newWord;

                // All characters of the chosen word are removed from remainingSymbols, so the next
                // pick targets an uncovered symbol: 'asdf' after the word 'sad' leaves 'f'. A
                // hyphen is removed separately because inside the character class it would form a
                // range, and a word of hyphens only leaves nothing else to remove.
                removeSymbols: {
                	if (usedSymbols.contains("-")) {
                		remainingSymbols = remainingSymbols.replaceAll("-","");
                		usedSymbols = usedSymbols.replaceAll("-","");
                		if(usedSymbols.length() == 0) {
                			break removeSymbols;
                		}
                	}
                	remainingSymbols = remainingSymbols.replaceAll("[" + usedSymbols + "]{1}", "");
                }
                UiHelper.debug(", " + newWord);
                UiHelper.log("");
            } else {
                newWord = getErrWord(wordIndex);
            }
            
            result.append(formatWord(newWord, firstWord, false));
            firstWord = false;
            ++wordIndex;
        }

        randoms = null;
        return result.substring(0, length);
    }
    
    // drop error keys that have no words
    private static void dropEmptyErrKeys() {
        if(wordsByErrKey != null) {
        	// Empty buckets are removed from both errKeys and wordsByErrKey, one at a time, so that
        	// positions stay aligned for getErrWord. i-- rechecks the position after the shift.
        	for (int i = 0; i < wordsByErrKey.length; i++) {
        		if(wordsByErrKey[i].size() == 0) {
        			errKeys.remove(i);
        			ArrayList[] kept = new ArrayList[errKeys.size()];
        			// k trails j by one after the removed position: with three buckets and i = 1,
        			// kept holds old buckets 0 and 2.
        			for (int j = 0, k = 0; j < wordsByErrKey.length; j++, k++) {
        				if (j == i) {
        					k--;
        					continue;
        				}
        				kept[k] = (ArrayList)wordsByErrKey[j].clone();
        			}
    				wordsByErrKey = kept;
        			i--;
        		}
        	}
        }
    }
    
    /**
     * Builds at least length characters, then truncates to exactly length. Without errorMode, each
     * word's length is chosen by the random value at its position, and the word within that length
     * by a separate Math.random value. formatWord applies case and punctuation when upperCase is
     * set.
     */
    private static String generateFromWords(int length, boolean errorMode, boolean upperCase, ArrayList[] workLevel) {
        randoms = randomArray(1000);
        StringBuffer result = new StringBuffer();
        boolean firstWord = true;
        String newWord = "";
        
        // Error buckets are pruned here because generateMixed fills them without pruning.
        dropEmptyErrKeys();
        
        // Cumulative thresholds over lengths 1 to 11: the first length whose threshold is not
        // below the random value is used, so 0.2 selects length 3 (0.15711 < 0.2 <= 0.27629). An
        // empty group passes the choice to the next longer one, and the last threshold of 1.0
        // accepts any value from Math.random.
        double[] levelPercentMax = {0.06918, 0.15711, 0.27629, 0.34849, 0.46681, 0.57198, 0.65905, 0.7347, 0.81142, 0.88297, 1.0};
        // Fallback order of groups when nothing was taken above: lengths 5, 3, 6, 2, 7, 9, 8, 4,
        // 10, 1, then 11 and longer.
        int[] levelArray = {4, 2, 5, 1, 6, 8, 7, 3, 9, 0, 10};
        
        resetState();
        int wordIndex = 0;
        while(length >= result.length()) {
                if(!errorMode) {
                    double random = Math.random() * 1e5;
                    boolean wordWritten = false;
                    for(int i = 0; i < workLevel.length; ++i) {
                        try {
                        	if((i == 0 && errorMode) || !(randoms[wordIndex] <= levelPercentMax[i])) {
                            	continue;
                            }
                            if (!workLevel[i].isEmpty()) {
                                newWord = (String)workLevel[i].get((int)(random % workLevel[i].size()));
                                wordWritten = true;
                                break;
                            }
                        } catch (Exception e) {
                            MainWindow.logException(e);
                        }
                    }

                    if(!wordWritten) {
                        for(int i = 0; i < workLevel.length; ++i) {
                            if (!workLevel[levelArray[i]].isEmpty()) {
                                newWord = (String)workLevel[levelArray[i]].get((int)(random % workLevel[levelArray[i]].size()));
                                break;
                            }
                        }
                    }
                } else {
                	newWord = getErrWord(wordIndex);
                }
                
                result.append(formatWord(newWord, firstWord, upperCase));
                firstWord = false;
            ++wordIndex;
        }

        randoms = null;
        return result.substring(0, length);
    }

    /**
     * Returns the word plus a trailing space; without upperCase it is only lowercased. With
     * upperCase, a word after a sentence end is capitalized. Otherwise about 2 in 101 words are
     * capitalized, and the rest are lowercased and, unless first or a single character, wrapped in
     * quotes or brackets with bracketChance.
     */
    private static StringBuffer formatWord(String newWord, boolean firstWord, boolean upperCase) {
        StringBuffer formatted = new StringBuffer();
        if(upperCase) {
        	if(capitalizeNext) {
        		capitalizeNext = false;
        		formatted.append(capitalize(newWord));
        	} else {
		        // Each roll (int)(Math.random()*1e5 % 101) yields 0 to 100, so '< chance' succeeds
		        // about chance/101 of the time and '> 1' fails only for 0 and 1.
		        if((int)(Math.random()*1e5 % 101.0) > 1) {
		        	if(!firstWord&&newWord.length() > 1&&(int)(Math.random()*1e5 % 101.0) < bracketChance) {
		        		
		        		if((int)(Math.random()*1e5 % 101.0) < quoteChance) {
		        			formatted.append("\"").append(newWord.toLowerCase()).append("\"");
		        		} else {
		        			formatted.append("(").append(newWord.toLowerCase()).append(")");
		        		}
		        		
		        	} else {
		        		formatted.append(newWord.toLowerCase());
		        	}
		        	
		        } else {
		            formatted.append(capitalize(newWord));
		        }
        	}
        } else {
            formatted.append(newWord.toLowerCase());
        }

        // Punctuation is tried only with upperCase. Marks are chosen by nested rolls, so later
        // marks take what earlier ones leave: with the defaults comma 79 and semicolon 73, about
        // 78% of pauses are commas, 16% semicolons and 6% colons.
        if(upperCase && (int)(Math.random()*1e5 % 101.0) < punctuationChance) {
            if((int)(Math.random()*1e5 % 101.0) < pauseChance) {
                if((int)(Math.random()*1e5 % 101.0) < commaChance) {
                    formatted.append(",");
                } else if((int)(Math.random()*1e5 % 101.0) < semicolonChance) {
                    formatted.append(";");
                } else {
                    formatted.append(":");
                }
            } else if(newWord.length() >= 2) {
                capitalizeNext = true;
                if((int)(Math.random()*1e5 % 101.0) < pointChance) {
                    formatted.append(".");
                } else if((int)(Math.random()*1e5 % 101.0) < exclamationChance) {
                    formatted.append("!");
                } else {
                    formatted.append("?");
                }
            }
        }

        formatted.append(" ");
        return formatted;
    }

    /**
     * Removes every character of chars from target.
     */
    private static String removeChars(String target, String chars) {
        // Each pass takes the first remaining character of chars, deletes it from target, then
        // deletes all its copies from chars, so each distinct character is handled once: target
        // 'abcz' with chars 'cab' gives 'z'.
        for(String c = null; chars.length() > 0; chars = new String(chars.replace(c, ""))) {
            c = chars.substring(0, 1);
            target = new String(target.replace(c, ""));
        }

        return target;
    }
    
    /**
     * Runs at the start of each generation so that symbol and error-key rounds begin complete.
     */
    private static void resetState() {
    	remainingSymbols = "";
    	remainingErrKeys.clear();
    }
    
    /**
     * Builds one empty bucket per position of currentLevel, aligned with levelSymbols;
     * addWordToSymbols fills them afterwards.
     */
    private static void initSymList() {
    	levelSymbols = new char[currentLevel.length()];
    	for(int i = 0; i < currentLevel.length(); i++) {
    		levelSymbols[i] = currentLevel.charAt(i);
    	}
    	
    	wordsBySymbol = new ArrayList[currentLevel.length()];
    	for(int i = 0; i < currentLevel.length(); i++) {
    		wordsBySymbol[i] = new ArrayList();
    	}
    }
    
    /**
     * Linear search for the first position holding v. A character not in the level maps to
     * position 0 and shares the first symbol's bucket, and a repeated symbol always maps to its
     * first position.
     */
    private static int symbolIndex(char v) {
    	for(int i = 0; i < levelSymbols.length; i++) {
    		if (levelSymbols[i] == v) {
    			return i;
    		}
    	}
    	
    	return 0;
    }
    
    /**
     * Adds the word once for each distinct character it holds.
     */
    private static void addWordToSymbols(String word) {
    	String rest = word;
    	// Removing every copy of the character just handled makes each distinct character count
    	// once: 'banana' is added to the buckets of 'b', 'a' and 'n' one time each.
    	while(rest.length() > 0) {
    		char c = rest.charAt(0);
        	rest = rest.replace(String.valueOf(c), "");
        	wordsBySymbol[symbolIndex(c)].add(word);
    	}
    }
    
    /**
     * Concatenates starting, inner and ending fragments in that order into errKeys and makes a
     * parallel empty bucket for each. The fill loops in the generators compute bucket indexes from
     * this order.
     */
    private static void initErrList(ArrayList first, ArrayList middle, ArrayList last) {
    	errKeys = new ArrayList();
    	for (int i = 0; i < first.size(); i++) {
			errKeys.add(first.get(i));
		}
    	for (int i = 0; i < middle.size(); i++) {
    		errKeys.add(middle.get(i));
		}
    	for (int i = 0; i < last.size(); i++) {
    		errKeys.add(last.get(i));
		}
    	
    	wordsByErrKey = new ArrayList[errKeys.size()];
    	for (int i = 0; i < wordsByErrKey.length; i++) {
    		wordsByErrKey[i] = new ArrayList();
    	}
    }
    
    /**
     * Picks a random key among those not yet used this round, then a word from that key's bucket
     * with the same random value. It removes the key, so every key is used once before the round
     * restarts from a fresh copy of errKeys. The bucket is found through errKeys.indexOf, so
     * errKeys and wordsByErrKey must stay aligned.
     */
    private static String getErrWord(int i) {
    	if(remainingErrKeys.isEmpty())
    		remainingErrKeys = (ArrayList)errKeys.clone();
    	int index = (int) (randoms[i] * 1e5 % remainingErrKeys.size());
    	UiHelper.debug("workLevel_ERR.size() = " + remainingErrKeys.size());
    	String key = (String) remainingErrKeys.get(index);
    	ArrayList bucket = wordsByErrKey[errKeys.indexOf(key)];
    	UiHelper.debug(", " + remainingErrKeys.get(index));
    	String newWord = (String) bucket.get((int)(randoms[i] * 1e5 % bucket.size()));
    	UiHelper.debug(", " + newWord);
		UiHelper.log("");
		remainingErrKeys.remove(index);
		return newWord;
	}
}
