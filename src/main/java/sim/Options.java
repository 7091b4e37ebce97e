/*
 * Keeps every program setting as a string value under a string key in one map, so numbers, flags
 * and colours are all converted to and from text by the typed getters and setters. The constructor
 * reads options.ini from the user data folder, forces a few values, then fills every missing key
 * with a default, and this order is what lets saved values win over defaults. Per-mode keys follow
 * the pattern mode.<n>.<name>, and per-keyboard keys add the id from MainWindow.getKeyboardId().
 * The reset methods overwrite groups of keys with mostly the same values the defaults use, and
 * saveToFile writes the whole map back as sorted key=value lines.
 */
package sim;

import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.UIManager;

/**
 * Several defaults depend on the screen size read from the AWT Toolkit, so the same empty file
 * gives different values on different displays.
 */
public final class Options implements Serializable {
	/**
	 * Raw map whose keys and values are all Strings; every getter casts to String, and saveToFile
	 * casts both key and value.
	 */
	private HashMap settings;

	/**
	 * Built-in colours used only as defaults by refresh and resetColors; the map holds the live
	 * values as hex text.
	 */
	private final Color colorKeyL5 = new Color(0x73C8F0);
	private final Color colorKeyL4 = new Color(0xF0F073);
	private final Color colorKeyL3 = new Color(0xC49FFF);
	private final Color colorKeyL2 = new Color(0xC8F073);
	private final Color colorKeyR2 = new Color(0x9EBE5B);
	/**
	 * Each right-hand colour shares its left-hand partner's value, except R2, which has its own
	 * colour.
	 */
	private final Color colorKeyR3 = colorKeyL3;
	private final Color colorKeyR4 = colorKeyL4;
	private final Color colorKeyR5 = colorKeyL5;

	private final Color colorKeySpace = new Color(180, 180, 180);
	private final Color colorKeyOther = new Color(226, 226, 226);
	private final Color colorKeySuccess = Color.WHITE;
	private final Color colorKeyError = Color.RED;
	private final Color cursorOkColor = new Color(255, 200, 0);
	private final Color cursorErrorColor = Color.RED;
	private final Color cursorBackColor = new Color(128, 128, 128);
	private final Color progressColor = Color.WHITE;
	private final Color backgroundColor = new Color(255, 102, 0);
	private final Color fieldErrorColor = new Color(255, 213, 213);
	private final Color backFieldFirstColor = new Color(225, 225, 225);

	/**
	 * Unboxes the Integer from getInteger, so a missing key throws NullPointerException; refresh
	 * gives modes 0 to 3 a value, and other mode numbers have none. The key is spelled strLenght
	 * and must stay so to match saved files.
	 */
	public final int getStrLength(int mode) {
		return this.getInteger("mode." + mode + ".strLenght");
	}

	public final boolean getBackspace(int mode) {
		return this.getBoolean("mode." + mode + ".backspace");
	}

	public final boolean getPunctuation(int mode) {
		return this.getBoolean("mode." + mode + ".punctuation");
	}

	/**
	 * Reads the showStat flag, which the setCountdownEnabled setter writes; the count itself is
	 * under showStatAfter.
	 */
	public final boolean hasCountdown(int mode) {
		return this.getBoolean("mode." + mode + ".showStat");
	}

	public final int getCountdown(int mode) {
		return this.getInteger("mode." + mode + ".showStatAfter");
	}

	public final void setStrLength(int mode, int strLen) {
		this.setInt("mode." + mode + ".strLenght", strLen);
	}

	public final void setBackspaceEnabled(int mode, boolean enabled) {
		this.setBoolean("mode." + mode + ".backspace", enabled);
	}

	public final void setPunctuationEnabled(int mode, boolean enabled) {
		this.setBoolean("mode." + mode + ".punctuation", enabled);
	}

	private void setExactly(int mode, boolean exactly) {
		this.setBoolean("mode." + mode + ".exactly", exactly);
	}

	public final void setCountdownEnabled(int mode, boolean enabled) {
		this.setBoolean("mode." + mode + ".showStat", enabled);
	}

	public final void setCountdown(int mode, int texts) {
		this.setInt("mode." + mode + ".showStatAfter", texts);
	}

	/**
	 * Returns the same value as getStrLength; getCharCount and setCharCount below also read and
	 * write that one key.
	 */
	public final int getModeLimit(int mode) {
		return this.getStrLength(mode);
	}

	public final int getCharCount(int mode) {
		return this.getStrLength(mode);
	}

	public final void setCharCount(int mode, int strLen) {
		this.setStrLength(mode, strLen);
	}

	public final boolean isBackspace(int mode) {
		return this.getBackspace(mode);
	}

	public final boolean isPunctuation(int mode) {
		return this.getPunctuation(mode);
	}

	/**
	 * "Show statistics after N texts": the check box and spinner of the mode dialog.
	 */
	public final boolean isCountdownEnabled(int mode) {
		return this.hasCountdown(mode);
	}

	public final int getCountdownValue(int mode) {
		return this.getCountdown(mode);
	}

	/**
	 * Called with the current mode before the mode dialog opens, which reads the per-keyboard
	 * mode keys without null checks.
	 */
	public final void applyMode(int mode) {
		this.ensureLevelDefaults();
	}

	public final void saveMode(Integer mode) {
		this.saveToFile(null);
	}

	/**
	 * The postfix must start with a dot, for example hasModeSetting(1, ".backspace") tests
	 * mode.1.backspace.
	 */
	private boolean hasModeSetting(int mode, String postfix) {
		return this.settings.containsKey("mode." + mode + postfix);
	}

	/**
	 * Builds the application data path plus bases/<id>/usual_<id>.vcbl.zip; for an id of en the
	 * file part is bases/en/usual_en.vcbl.zip. Modes 0 and 1 point at this same file under
	 * different keys.
	 */
	public final void setVcblPath(String keyboardId) {
		this.setString("mode.0.path.vcbl." + keyboardId, new StringBuffer()
				.append(MainWindow.getAppDataPath()).append("bases")
				.append("/").append(keyboardId).append("/usual_")
				.append(keyboardId).append(".vcbl").append(".zip").toString());
	}

	public final void setMode1Path(String keyboardId) {
		this.setString("mode.1.path." + keyboardId, new StringBuffer()
				.append(MainWindow.getAppDataPath()).append("bases")
				.append("/").append(keyboardId).append("/usual_")
				.append(keyboardId).append(".vcbl").append(".zip").toString());
	}

	/**
	 * Modes 2 and 3 both default to bases/<id>/strings_<id>.txt.zip, stored under mode.2.path.<id>
	 * and mode.3.path.<id>.
	 */
	public final void setMode2Path(String keyboardId) {
		this.setString("mode.2.path." + keyboardId, new StringBuffer()
				.append(MainWindow.getAppDataPath()).append("bases")
				.append("/").append(keyboardId).append("/strings_")
				.append(keyboardId).append(".txt").append(".zip").toString());
	}

	public final void setMode3Path(String keyboardId) {
		this.setString("mode.3.path." + keyboardId, new StringBuffer()
				.append(MainWindow.getAppDataPath()).append("bases")
				.append("/").append(keyboardId).append("/strings_")
				.append(keyboardId).append(".txt").append(".zip").toString());
	}

	/**
	 * Resets the mode 3 text file of the keyboard to the bundled one.
	 */
	public final void resetPath(String keyboardId) {
		this.setMode3Path(keyboardId);
	}

	/**
	 * Stored under mode.3.fullLen.<id>, which ensureLevelDefaults sets to 1 when absent.
	 */
	public final void setTextLength(String keyboardId, int length) {
		this.setInt("mode.3.fullLen." + keyboardId, length);
	}

	/**
	 * Order matters: reload fills the map from the file, the forced values then replace whatever
	 * the file held, and refresh runs last so it only adds keys that are still missing. The
	 * fileName argument does not affect which file is read.
	 */
	@SuppressWarnings("unchecked")
	public Options(String fileName) {
		this.settings = new HashMap();
		this.reload();

		// alwaysOnTop, correctErrors and the punctuation flags of modes 0 and 3 are overwritten on
		// every start, whatever the file says.
		this.settings.put("alwaysOnTop", "false");
		this.settings.put("correctErrors", "true");
		this.setPunctuationEnabled(0, false);
		this.setPunctuationEnabled(3, true);
		this.refresh();
	}

	/**
	 * Reads options.ini again. Values from the file overwrite those in memory; keys that are only
	 * in memory are kept.
	 */
	@SuppressWarnings("unchecked")
	public final void reload() {
		// The path is the user data folder followed directly by options.ini, so that folder path
		// must end with a separator.
		StringBuffer buffer = new StringBuffer();
		buffer.append(MainWindow.getUserDataPath()).append("options.ini");
		File file = new File(buffer.toString());
		// With no file the map is left untouched, and refresh later supplies every default.
		if (file.exists()) {
			BufferedReader br = null;

			try {
				br = new BufferedReader(new InputStreamReader(
						new FileInputStream(new File(buffer.toString())),
						"UTF-8"));
				String next;
				boolean firstLine = true;
				int index;
				String key;
				String value;

				while ((next = br.readLine()) != null) {
					// Skips empty lines and lines with a semicolon in the first or second
					// position; the second-position check also drops a comment line that begins
					// with a byte order mark.
					if (!next.equals("") && !next.startsWith(";")
							&& (next.length() <= 1 || next.charAt(1) != ';') && next.length() != 0) {
						// Only the first line that passes the filter is checked for a byte order
						// mark, because a mark can only appear at the very start of the file.
						if (firstLine) {
							firstLine = false;

							// skip the byte order mark at the start of the file
							if (next.charAt(0) == '\ufeff') {
								// A line holding only the mark has nothing after it, so it is
								// dropped instead of becoming an empty key.
								if (next.length() < 2) {
									continue;
								}

								next = new String(next.substring(1));
							}
						}

						// The split is at the first equals sign, so values may contain more of
						// them: a=b=c gives key a and value b=c. Keys and values are not trimmed,
						// and lines without an equals sign are ignored.
						index = next.indexOf('=');
						if (index == -1) {
							continue;
						}
						key = next.substring(0, index);
						value = next.substring(index + 1);

						// An empty value, or one made of a single space, is not stored, so the
						// value already in memory, or the later default, stays in place.
						if (!value.equals("") && !value.equals(" ")) {
							this.settings.put(key, value);
						}
					}
				}
			} catch (Exception e) {
				// Any failure while reading is only logged; keys read before the failure stay in
				// the map, and the rest fall back to defaults in refresh.
				MainWindow.logException(e);
			} finally {
				if (br != null) {
					try {
						br.close();
					} catch (IOException e) {
						MainWindow.logException(e);
					}
				}
			}
		}
	}

	/**
	 * Puts the default of every absent key, so values from the file win.
	 */
	@SuppressWarnings("unchecked")
	public final void refresh() {
		// The lic.agree key starts as false until something else in the program stores another
		// value.
		if (!this.settings.containsKey("lic.agree.mySimula 2010.11.20")) {
			this.settings.put("lic.agree.mySimula 2010.11.20", "false");
		}

		// The x and y values are reset together whenever either one is missing, so a saved
		// coordinate is never paired with a default one.
		if ((!this.settings.containsKey("x"))
				|| (!this.settings.containsKey("y"))) {
			this.settings.put("x", "-1");
			this.settings.put("y", "-1");
		}

		if (!this.settings.containsKey("width")) {
			this.settings.put("width", "1045");
		}

		if (!this.settings.containsKey("height")) {
			this.settings.put("height", "21");
		}

		if (!this.settings.containsKey("language")) {
			this.settings.put("language", ResourceLoader.getDefaultLanguage());
		}

		// Holds the time in milliseconds of the first refresh that found the key missing, and
		// later runs keep that saved value.
		if (!this.settings.containsKey("when")) {
			this.settings.put("when", String.valueOf(System
					.currentTimeMillis()));
		}

		if (!this.settings.containsKey("askExit")) {
			this.settings.put("askExit", "true");
		}

		if (!this.settings.containsKey("autoCheckUpdate")) {
			this.settings.put("autoCheckUpdate", "true");
		}

		if (!this.settings.containsKey("zagged")) {
			this.settings.put("zagged", "false");
		}

		if (!this.settings.containsKey("dontControlSize")) {
			this.settings.put("dontControlSize", "false");
		}

		if (!this.settings.containsKey("dsplSecondTextArea")) {
			this.settings.put("dsplSecondTextArea", "true");
		}

		if (!this.settings.containsKey("miniWindow")) {
			this.settings.put("miniWindow", "false");
		}

		if (!this.settings.containsKey("interfaceIt")) {
			this.settings.put("interfaceIt", UIManager
					.getSystemLookAndFeelClassName());
		}

		if (!this.settings.containsKey("soundAll")) {
			this.settings.put("soundAll", "true");
		}

		if (!this.settings.containsKey("soundError")) {
			this.settings.put("soundError", "true");
		}

		if (!this.settings.containsKey("wordWrap")) {
			this.settings.put("wordWrap", "true");
		}

		if (!this.settings.containsKey("keybVisible")) {
			this.settings.put("keybVisible", "true");
		}

		if (!this.settings.containsKey("keybHelp")) {
			this.settings.put("keybHelp", "true");
		}

		if (!this.settings.containsKey("keybEarlySpace")) {
			this.settings.put("keybEarlySpace", "false");
		}

		if (!this.settings.containsKey("keybFlat")) {
			this.settings.put("keybFlat", "false");
		}

		if (!this.settings.containsKey("modeBacksp")) {
			this.settings.put("modeBacksp", "false");
		}

		if (!this.settings.containsKey("background")) {
			this.settings.put("background", "img");
		}

		// Points at background.png relative to the working directory; getBackgroundImage falls
		// back to the bundled image when that file does not exist.
		if (!this.settings.containsKey("pathBackground")) {
			this.setDefaultBackgroundPath();
		}

		if (!this.settings.containsKey("popup.flat")) {
			this.settings.put("popup.flat", "false");
		}

		// colorToHex gives lowercase hex without a leading # or padding, which getColor parses
		// back with radix 16.
		if (!this.settings.containsKey("colorBackground")) {
			this.settings.put("colorBackground",
					colorToHex(this.backgroundColor));
		}

		if (!this.settings.containsKey("colorProgress")) {
			this.settings
					.put("colorProgress", colorToHex(this.progressColor));
		}

		if (!this.settings.containsKey("cursorOk")) {
			this.settings.put("cursorOk", colorToHex(this.cursorOkColor));
		}

		if (!this.settings.containsKey("cursorError")) {
			this.settings.put("cursorError", colorToHex(this.cursorErrorColor));
		}

		if (!this.settings.containsKey("cursorBack")) {
			this.settings.put("cursorBack", colorToHex(this.cursorBackColor));
		}

		if (!this.settings.containsKey("colorBackFieldFirst")) {
			this.settings.put("colorBackFieldFirst",
					colorToHex(this.backFieldFirstColor));
		}

		if (!this.settings.containsKey("colorFieldError")) {
			this.settings.put("colorFieldError",
					colorToHex(this.fieldErrorColor));
		}

		if (!this.settings.containsKey("colorKeyL2")) {
			this.settings.put("colorKeyL2", colorToHex(this.colorKeyL2));
		}

		if (!this.settings.containsKey("colorKeyL3")) {
			this.settings.put("colorKeyL3", colorToHex(this.colorKeyL3));
		}

		if (!this.settings.containsKey("colorKeyL4")) {
			this.settings.put("colorKeyL4", colorToHex(this.colorKeyL4));
		}

		if (!this.settings.containsKey("colorKeyL5")) {
			this.settings.put("colorKeyL5", colorToHex(this.colorKeyL5));
		}

		if (!this.settings.containsKey("colorKeyR2")) {
			this.settings.put("colorKeyR2", colorToHex(this.colorKeyR2));
		}

		if (!this.settings.containsKey("colorKeyR3")) {
			this.settings.put("colorKeyR3", colorToHex(this.colorKeyR3));
		}

		if (!this.settings.containsKey("colorKeyR4")) {
			this.settings.put("colorKeyR4", colorToHex(this.colorKeyR4));
		}

		if (!this.settings.containsKey("colorKeyR5")) {
			this.settings.put("colorKeyR5", colorToHex(this.colorKeyR5));
		}

		if (!this.settings.containsKey("colorKeySpace")) {
			this.settings.put("colorKeySpace", colorToHex(this.colorKeySpace));
		}

		if (!this.settings.containsKey("colorKeyOther")) {
			this.settings.put("colorKeyOther", colorToHex(this.colorKeyOther));
		}

		if (!this.settings.containsKey("colorKeySuccess")) {
			this.settings
					.put("colorKeySuccess", colorToHex(this.colorKeySuccess));
		}

		if (!this.settings.containsKey("colorKeyError")) {
			this.settings.put("colorKeyError", colorToHex(this.colorKeyError));
		}

		if (!this.settings.containsKey("colorFontBottom")) {
			this.settings.put("colorFontBottom", colorToHex(Color.WHITE));
		}

		if (!this.settings.containsKey("colorFontTopLeft")) {
			this.settings.put("colorFontTopLeft", colorToHex(Color.BLACK));
		}

		if (!this.settings.containsKey("colorFontTopCenter")) {
			this.settings.put("colorFontTopCenter", colorToHex(Color.BLACK));
		}

		if (!this.settings.containsKey("colorFontResult")) {
			this.settings.put("colorFontResult", colorToHex(Color.BLACK));
		}

		// Default font size is 20 on screens wider than 1024 pixels, otherwise 16.
		if (!this.settings.containsKey("fontSize")) {
			this.settings.put("fontSize", this.getDefaultFontSize());
		}

		if (!this.settings.containsKey("fontBold")) {
			this.settings.put("fontBold", "true");
		}

		if (!this.settings.containsKey("maxWidthTextFields")) {
			this.settings.put("maxWidthTextFields", this.getDefaultMaxWidth());
		}

		if (!this.settings.containsKey("maxRowsCount")) {
			this.settings.put("maxRowsCount", "5");
		}

		if (!this.settings.containsKey("mode")) {
			this.settings.put("mode", "0");
		}

		if (!this.settings.containsKey("indexLayout")) {
			this.settings.put("indexLayout", "-3");
		}

		if (!this.settings.containsKey("realSpeed")) {
			this.settings.put("realSpeed", "true");
		}

		if (!this.settings.containsKey("speedVal")) {
			this.settings.put("speedVal", "100");
		}

		// Only runs on a first start with no fullScreen key. fullScreen ends as false whatever the
		// screen, while stat.fullScreen becomes true on screens 1024 pixels wide or less; because
		// stat.fullScreen is now present, its own default further down is skipped.
		if (!this.settings.containsKey("fullScreen")) {
			this.settings.put("fullScreen", this.isWideScreen() ? "false"
					: "true");
			this.settings.put("stat.fullScreen", this.isWideScreen() ? "false"
					: "true");

			this.settings.put("fullScreen", "false");
		}

		if (!this.settings.containsKey("speedPerWords")) {
			this.settings.put("speedPerWords", "false");
		}

		if (!this.settings.containsKey("rendering")) {
			this.settings.put("rendering", "true");
		}

		// Mode defaults, with values by mode 0/1/2/3: length 100/200/300/300, backspace
		// false/true/true/true, showStatAfter 5/10/10/10. Mode 0 has no punctuation default here,
		// and mode 3 has none either, because the constructor sets both flags before refresh runs.
		if (!this.hasModeSetting(0, ".strLenght")) {
			this.setStrLength(0, 100);
		}

		if (!this.hasModeSetting(0, ".backspace")) {
			this.setBackspaceEnabled(0, false);
		}

		if (!this.hasModeSetting(0, ".exactly")) {
			this.setExactly(0, true);
		}

		if (!this.hasModeSetting(0, ".showStat")) {
			this.setCountdownEnabled(0, true);
		}

		if (!this.hasModeSetting(0, ".showStatAfter")) {
			this.setCountdown(0, 5);
		}

		if (!this.hasModeSetting(1, ".strLenght")) {
			this.setStrLength(1, 200);
		}

		if (!this.hasModeSetting(1, ".backspace")) {
			this.setBackspaceEnabled(1, true);
		}

		if (!this.hasModeSetting(1, ".punctuation")) {
			this.setPunctuationEnabled(1, true);
		}

		if (!this.hasModeSetting(1, ".exactly")) {
			this.setExactly(1, false);
		}

		if (!this.hasModeSetting(1, ".showStat")) {
			this.setCountdownEnabled(1, true);
		}

		if (!this.hasModeSetting(1, ".showStatAfter")) {
			this.setCountdown(1, 10);
		}

		if (!this.hasModeSetting(2, ".strLenght")) {
			this.setStrLength(2, 300);
		}

		if (!this.hasModeSetting(2, ".backspace")) {
			this.setBackspaceEnabled(2, true);
		}

		if (!this.hasModeSetting(2, ".punctuation")) {
			this.setPunctuationEnabled(2, true);
		}

		if (!this.hasModeSetting(2, ".exactly")) {
			this.setExactly(2, false);
		}

		if (!this.hasModeSetting(2, ".showStat")) {
			this.setCountdownEnabled(2, true);
		}

		if (!this.hasModeSetting(2, ".showStatAfter")) {
			this.setCountdown(2, 10);
		}

		if (!this.hasModeSetting(3, ".strLenght")) {
			this.setStrLength(3, 300);
		}

		if (!this.hasModeSetting(3, ".backspace")) {
			this.setBackspaceEnabled(3, true);
		}

		if (!this.hasModeSetting(3, ".exactly")) {
			this.setExactly(3, false);
		}

		if (!this.hasModeSetting(3, ".showStat")) {
			this.setCountdownEnabled(3, true);
		}

		if (!this.hasModeSetting(3, ".showStatAfter")) {
			this.setCountdown(3, 10);
		}

		// The stat.x and stat.y pair is checked together, and resetStatPosition writes both, the
		// same way x and y are handled above.
		if ((!this.settings.containsKey("stat.x"))
				|| !this.settings.containsKey("stat.y")) {
			this.resetStatPosition();
		}

		// For example, a 1280-pixel-wide screen gives 1065, a 1024-wide one gives 1024, and an
		// 800-wide one gives 800; resetStatSize repeats the same choice.
		if (!this.settings.containsKey("stat.width")) {
			if (this.isMediumScreen()) {
				if (this.isWideScreen()) {
					this.settings.put("stat.width", "1065");
				} else {
					this.settings.put("stat.width", "1024");
				}
			} else {
				this.settings.put("stat.width", "800");
			}
		}

		if (!this.settings.containsKey("stat.height")) {
			if (this.isTallScreen()) {
				this.settings.put("stat.height", "635");
			} else {
				this.settings.put("stat.height", "600");
			}
		}

		if (!this.settings.containsKey("stat.divLoc1")) {
			this.settings.put("stat.divLoc1", "190");
		}

		if (!this.settings.containsKey("stat.divLoc2")) {
			this.settings.put("stat.divLoc2", "260");
		}

		if (!this.settings.containsKey("stat.divLocTable")) {
			this.settings.put("stat.divLocTable", "635");
		}

		if (!this.settings.containsKey("stat.drawCursor")) {
			this.settings.put("stat.drawCursor", "true");
		}

		if (!this.settings.containsKey("stat.interval")) {
			this.settings.put("stat.interval", String.valueOf(1));
		}

		if (!this.settings.containsKey("stat.fullScreen")) {
			this.settings.put("stat.fullScreen", "false");
		}

		if (!this.settings.containsKey("stat.smoothingValue")) {
			this.settings.put("stat.smoothingValue", "0.1");
		}

		if (!this.settings.containsKey("stat.smoothingSpeed")) {
			this.settings.put("stat.smoothingSpeed", "false");
		}

		if (!this.settings.containsKey("stat.smoothingArhyt")) {
			this.settings.put("stat.smoothingArhyt", "false");
		}

		if (!this.settings.containsKey("stat.smoothingError")) {
			this.settings.put("stat.smoothingError", "false");
		}

		if (!this.settings.containsKey("stat.stepAuto")) {
			this.settings.put("stat.stepAuto", "true");
		}

		if (!this.settings.containsKey("stat.stepValue")) {
			this.settings.put("stat.stepValue", "3");
		}

		if (!this.settings.containsKey("stat.maxErrorValue")) {
			this.settings.put("stat.maxErrorValue", "10.0");
		}

		if (!this.settings.containsKey("stat.divOnlyMode")) {
			this.settings.put("stat.divOnlyMode", "false");
		}

		if (!this.settings.containsKey("stat.version")) {
			this.settings.put("stat.version", "0");
		}

		if ((!this.settings.containsKey("help.x"))
				|| !this.settings.containsKey("help.y")) {
			this.resetHelpPosition();
		}

		// On a screen no more than 800 pixels wide, resetHelpSize never writes help.width, so this
		// check finds it missing and calls resetHelpSize on every refresh.
		if ((!this.settings.containsKey("help.width"))
				|| !this.settings.containsKey("help.height")) {
			this.resetHelpSize();
		}

		if (!this.settings.containsKey("help.fullScreen")) {
			this.settings.put("help.fullScreen", "false");
		}
	}

	/**
	 * On a screen 1024 wide the result is 1024 - 40 = 984; any wider screen gets the fixed 1040.
	 */
	private String getDefaultMaxWidth() {
		if (this.isWideScreen()) {
			return "1040";
		} else {
			return String.valueOf(Toolkit.getDefaultToolkit().getScreenSize().width - 40);
		}
	}

	private String getDefaultFontSize() {
		if (this.isWideScreen()) {
			return "20";
		} else {
			return "16";
		}
	}

	/**
	 * All three size tests query the current screen each time, so the defaults chosen depend on
	 * the display in use when a key is first filled.
	 */
	private static boolean isWideScreen() {
		return (Toolkit.getDefaultToolkit().getScreenSize().width > 1024);
	}

	private static boolean isMediumScreen() {
		return (Toolkit.getDefaultToolkit().getScreenSize().width > 800);
	}

	private static boolean isTallScreen() {
		return (Toolkit.getDefaultToolkit().getScreenSize().height > 600);
	}

	/**
	 * Masking with 0xffffff drops the alpha byte: Color.RED gives ff0000 and Color.WHITE gives
	 * ffffff. Black gives just 0, and Color(180,180,180) gives b4b4b4.
	 */
	private static String colorToHex(Color color) {
		return Integer.toHexString(color.getRGB() & 0xffffff);
	}

	public final void resetStatPosition() {
		this.settings.put("stat.x", "-1");
		this.settings.put("stat.y", "-1");
	}

	public final void resetHelpPosition() {
		this.settings.put("help.x", "-1");
		this.settings.put("help.y", "-1");
	}

	/**
	 * Unlike the defaults in refresh, this overwrites the values even when they exist, and it also
	 * sets stat.fullScreen from the screen width.
	 */
	public final void resetStatSize() {
		if (this.isMediumScreen()) {
			if (this.isWideScreen()) {
				this.settings.put("stat.width", "1065");
			} else {
				this.settings.put("stat.width", "1024");
			}
		} else {
			this.settings.put("stat.width", "800");
		}

		if (this.isTallScreen()) {
			this.settings.put("stat.height", "635");
		} else {
			this.settings.put("stat.height", "600");
		}

		this.settings.put("stat.fullScreen",
				this.isWideScreen() ? "false" : "true");
	}

	/**
	 * help.fullScreen becomes true when the screen is 800 pixels wide or less, or 600 high or
	 * less. help.width is written only on wider screens and help.height only on taller ones, so on
	 * a small screen the old value, if any, is kept.
	 */
	public final void resetHelpSize() {
		this.settings.put("help.fullScreen", this.isMediumScreen() ? "false"
				: "true");

		if (this.isMediumScreen()) {
			this.settings.put("help.width", "860");
		} else {
			this.settings.put("help.fullScreen", "true");
		}

		if (this.isTallScreen()) {
			this.settings.put("help.height", "700");
		} else {
			this.settings.put("help.fullScreen", "true");
		}
	}

	/**
	 * Clears the saved sizes and positions of the statistics window.
	 */
	public final void resetLayout() {
		this.resetStatPosition();
		this.resetStatSize();
		this.resetStatDivLocations();
	}

	/**
	 * No column state of the statistics table is stored, so there is nothing to reset.
	 */
	public final void resetColumns() {
	}

	/**
	 * Writes the same three divider positions that refresh uses as defaults.
	 */
	public final void resetStatDivLocations() {
		this.settings.put("stat.divLoc1", "190");
		this.settings.put("stat.divLoc2", "260");
		this.settings.put("stat.divLocTable", "635");
	}

	/**
	 * Only the maximum error value is reset; the smoothing and step settings keep their values.
	 */
	public final void resetStats() {
		this.settings.put("stat.maxErrorValue", "10.0");
	}

	/**
	 * Fills the per-keyboard keys for the current MainWindow keyboard id, but only those still
	 * missing, so values already chosen for that keyboard are kept. Because the id is read again
	 * for each key, all of them land under one keyboard only if the id does not change during the
	 * call.
	 */
	public final void ensureLevelDefaults() {
		// getInteger returns null for a missing key, but it throws NumberFormatException if the
		// stored text is not a whole number.
		if (this.getInteger("mode.0.level."
				+ MainWindow.getKeyboardId()) == null) {
			this.setInt("mode.0.level."
					+ MainWindow.getKeyboardId(), 1);
		}

		if (this.getString("mode.0.path.vcbl."
				+ MainWindow.getKeyboardId()) == null) {
			this.setVcblPath(MainWindow.getKeyboardId());
		}

		if (this.getString("mode.1.path." + MainWindow.getKeyboardId()) == null) {
			this.setMode1Path(MainWindow.getKeyboardId());
		}

		if (this.getBoolean("mode.1.IS.path."
				+ MainWindow.getKeyboardId()) == null) {
			this.setBoolean("mode.1.IS.path."
					+ MainWindow.getKeyboardId(), true);
		}

		if (this.getString("mode.2.path." + MainWindow.getKeyboardId()) == null) {
			this.setMode2Path(MainWindow.getKeyboardId());
		}

		if (this.getString("mode.2.source."
				+ MainWindow.getKeyboardId()) == null) {
			this.setString("mode.2.source."
					+ MainWindow.getKeyboardId(), "path");
		}

		if (this.getString("mode.3.path." + MainWindow.getKeyboardId()) == null) {
			this.setMode3Path(MainWindow.getKeyboardId());
		}

		if (this.getString("mode.3.source."
				+ MainWindow.getKeyboardId()) == null) {
			this.setString("mode.3.source."
					+ MainWindow.getKeyboardId(), "path");
		}

		if (this.getInteger("mode.3.pointer."
				+ MainWindow.getKeyboardId()) == null) {
			this.setInt("mode.3.pointer."
					+ MainWindow.getKeyboardId(), 0);
		}

		// A missing text length starts at 1 and the pointer at 0 (set just above); setTextLength
		// writes the real length later.
		if (this.getInteger("mode.3.fullLen."
				+ MainWindow.getKeyboardId()) == null) {
			this.setTextLength(MainWindow.getKeyboardId(), 1);
		}

		if (this.getBoolean("mode.3.useBR."
				+ MainWindow.getKeyboardId()) == null) {
			this.setBoolean("mode.3.useBR."
					+ MainWindow.getKeyboardId(), true);
		}
	}

	/**
	 * Restores the general-page values; unlike refresh, it overwrites what is there. The font size
	 * and field width are chosen again from the current screen.
	 */
	public final void resetGeneral() {
		this.settings.put("language", ResourceLoader.getDefaultLanguage());
		this.settings.put("alwaysOnTop", "false");
		this.settings.put("askExit", "true");
		this.settings.put("autoCheckUpdate", "true");
		this.settings.put("zagged", "false");
		this.settings.put("dontControlSize", "false");
		this.settings.put("dsplSecondTextArea", "true");
		this.settings.put("miniWindow", "false");
		this.settings.put("interfaceIt", UIManager
				.getSystemLookAndFeelClassName());
		this.settings.put("soundAll", "true");
		this.settings.put("soundError", "true");
		this.settings.put("wordWrap", "true");
		this.settings.put("fontSize", this.getDefaultFontSize());
		this.settings.put("fontBold", "true");
		this.settings.put("maxWidthTextFields", this.getDefaultMaxWidth());
		this.settings.put("maxRowsCount", "5");
	}

	/**
	 * Also resets correctErrors, which the constructor forces to true on every start.
	 */
	public final void resetBehavior() {
		this.settings.put("keybVisible", "true");
		this.settings.put("keybHelp", "true");
		this.settings.put("keybEarlySpace", "false");
		this.settings.put("keybFlat", "false");
		this.settings.put("speedPerWords", "false");
		this.settings.put("realSpeed", "true");
		this.settings.put("speedVal", "100");
		this.settings.put("correctErrors", "true");
		this.settings.put("modeBacksp", "false");
	}

	/**
	 * Besides the colours, this sets the background back to the bundled image mode and turns
	 * rendering back on.
	 */
	public final void resetColors() {
		this.settings.put("colorBackground",
				colorToHex(this.backgroundColor));
		this.settings.put("background", "img");
		this.setDefaultBackgroundPath();

		this.settings.put("rendering", "true");

		this.settings.put("colorProgress", colorToHex(this.progressColor));
		this.settings.put("cursorBack", colorToHex(this.cursorBackColor));
		this.settings.put("cursorOk", colorToHex(this.cursorOkColor));
		this.settings.put("cursorError", colorToHex(this.cursorErrorColor));
		this.settings.put("colorBackFieldFirst",
				colorToHex(this.backFieldFirstColor));
		this.settings.put("colorFieldError",
				colorToHex(this.fieldErrorColor));
		this.settings.put("colorKeyL5", colorToHex(this.colorKeyL5));
		this.settings.put("colorKeyL4", colorToHex(this.colorKeyL4));
		this.settings.put("colorKeyL3", colorToHex(this.colorKeyL3));
		this.settings.put("colorKeyL2", colorToHex(this.colorKeyL2));
		this.settings.put("colorKeyR2", colorToHex(this.colorKeyR2));
		this.settings.put("colorKeyR3", colorToHex(this.colorKeyR3));
		this.settings.put("colorKeyR4", colorToHex(this.colorKeyR4));
		this.settings.put("colorKeyR5", colorToHex(this.colorKeyR5));
		this.settings.put("colorKeySuccess", colorToHex(this.colorKeySuccess));
		this.settings.put("colorKeyError", colorToHex(this.colorKeyError));
		this.settings.put("colorKeySpace", colorToHex(this.colorKeySpace));
		this.settings.put("colorKeyOther", colorToHex(this.colorKeyOther));
	}

	private void setDefaultBackgroundPath() {
		this.settings.put("pathBackground", "background.png");
	}

	/**
	 * Needs pathBackground to be set, which refresh guarantees. As a side effect it records
	 * background as def when the file is missing, or img when it exists, so the stored mode
	 * follows what was actually loaded.
	 */
	public final Image getBackgroundImage() {
		String pathBackground = this.getString("pathBackground");

		if (!new File(pathBackground).exists()) {
			this.setString("background", "def");
			return ResourceLoader.loadImageIcon("background.png").getImage();
		} else {
			this.setString("background", "img");
			return new ImageIcon(pathBackground).getImage();
		}
	}

	/**
	 * Passing null writes options.ini in the user data folder, the same file reload reads; any
	 * other path is used as given.
	 */
	public final void saveToFile(String path) {
		StringBuffer buffer = new StringBuffer();
		if (path != null) {
			buffer.append(path);
		} else {
			buffer.append(MainWindow.getUserDataPath()).append("options.ini");
		}

		BufferedWriter bufferedWriter = null;
		try {
			// The file is opened for overwriting, so the old content is replaced even if writing
			// fails partway.
			bufferedWriter = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(new File(buffer.toString())), "UTF-8"));
		} catch (Exception e) {
			// Nothing can be written when the file cannot be opened.
			MainWindow.logException(e);
			return;
		}

		// Collects every entry as a key=value line and sorts the lines as plain strings before
		// writing, so the file order is alphabetical by key and does not depend on the map's
		// order.
		try {
			Set set = this.settings.entrySet();
			Iterator it = set.iterator();
			ArrayList arrayList = new ArrayList();

			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();

				String key = (String) entry.getKey();
				String value = (String) entry.getValue();
				arrayList.add(new StringBuilder(String.valueOf(key)).append("=").append(value)
						.append("\n").toString());
			}

			// Sorting is by the whole line, which for distinct keys matches key order unless one
			// key is a prefix of another followed by characters below '='.
			Collections.sort(arrayList);

			for (int i = 0, size = arrayList.size(); i < size; i++) {
				bufferedWriter.write((String) arrayList.get(i));
			}
		} catch (IOException e) {
			MainWindow.logException(e);
		} finally {
			if (bufferedWriter != null) {
				try {
					bufferedWriter.close();
				} catch (IOException e) {
					MainWindow.logException(e);
				}
			}
		}
	}

	public final void save() {
		this.saveToFile(null);
	}

	public final void saveAll() {
		this.saveToFile(null);
	}

	/**
	 * Stores the colour in the same hex form that refresh uses, without alpha.
	 */
	public final void setColor(String key, Color color) {
		this.settings.put(key, colorToHex(color));
	}

	public final void setString(String key, String value) {
		this.settings.put(key, value);
	}

	public final void setBoolean(String key, boolean value) {
		this.settings.put(key, String.valueOf(value));
	}

	public final void setInt(String key, int value) {
		this.settings.put(key, String.valueOf(value));
	}

	public final void setLong(String key, long value) {
		this.settings.put(key, String.valueOf(value));
	}

	public final void setFloat(String key, float value) {
		this.settings.put(key, String.valueOf(value));
	}

	/**
	 * The key must exist, since a null value throws NullPointerException at contains. Two forms
	 * are accepted: decimal r,g,b, as in 180,180,180, or hex as written by colorToHex, as in
	 * b4b4b4; both give the same colour.
	 */
	public final Color getColor(String key) {
		String colorStr = (String) this.settings.get(key);

		if (colorStr.contains(",")) {
			String[] strs = colorStr.split(",");
			return new Color(Integer.parseInt(strs[0]), Integer
					.parseInt(strs[1]), Integer.parseInt(strs[2]));
		}

		return new Color(Integer.parseInt(colorStr, 16));
	}

	public final String getString(String key) {
		return (String) this.settings.get(key);
	}

	/**
	 * Returns null only when the key is missing; any text other than true, in any letter case,
	 * gives false.
	 */
	public final Boolean getBoolean(String key) {
		if (this.settings.get(key) != null) {
			return Boolean.parseBoolean((String) this.settings.get(key));
		}

		return null;
	}

	/**
	 * Returns null for a missing key and throws NumberFormatException for text that is not a
	 * base-10 int, for example 10.0.
	 */
	public final Integer getInteger(String key) {
		if (this.settings.get(key) != null) {
			return Integer.valueOf((String) this.settings.get(key));
		}

		return null;
	}

	public final Integer getInt(String key) {
		return this.getInteger(key);
	}

	/**
	 * Same null rule as getInteger, parsing the text as a long.
	 */
	public final Long getLong(String key) {
		if (this.settings.get(key) != null) {
			return Long.parseLong((String) this.settings.get(key));
		}

		return null;
	}

	/**
	 * Reads values such as the stat.smoothingValue of 0.1 or the stat.maxErrorValue of 10.0; it
	 * returns null when the key is missing.
	 */
	public final Float getFloat(String key) {
		if (this.settings.get(key) != null) {
			return Float.parseFloat((String) this.settings.get(key));
		}

		return null;
	}

	/**
	 * Returns the same value as getFloat, including null when the key is missing.
	 */
	public final Float getNumber(String key) {
		return this.getFloat(key);
	}
}
