/*
 * Runs a typing practice window. main picks or registers a user, creates the per-user data folders
 * and starts a launcher thread. The constructor shows a splash, takes a per-user file lock, loads
 * settings and translations, and builds an absolutely positioned Swing layout. Each practice text
 * comes from generateText, which wraps the generated string in a TextBuffer session and clears the
 * per-text state through resetSession. addCharEvent compares every accepted key with the expected
 * character and updates highlights, counters and the keyboard picture; after the last character it
 * computes speed and rhythm and appends one line to the keyboard's statistics file. Settings,
 * translations, the keyboard panel and the data paths are static and shared with the static
 * helpers, so main must set userDataPath before the constructor reads it.
 */
package sim;

import java.applet.AudioClip;
import java.awt.AWTException;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseMotionAdapter;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultCaret;
import javax.swing.text.DefaultHighlighter;

import app.stats.StatsWindow;
import app.widgets.BasePanel;
import app.widgets.ImagePanel;
import app.widgets.MessageDialog;
import app.widgets.MessageDialogs;
import app.widgets.ProgressBar;
import app.widgets.TextLabel;

/**
 * The frame keeps its running state in instance fields, but settings, translations, keyboard and
 * the paths are static, so the static accessors below work only after main and the constructor
 * have filled them in.
 */
@SuppressWarnings({ "serial", "rawtypes","unchecked" })
public class MainWindow extends JFrame {
	
	// Set from the command line in main: print_info_about turns on the environment dump in the
	// constructor.
	private static boolean printAbout = false;
	// Set by the print_stack_trace argument in main. Every catch block that goes through
	// logException stays silent unless this is true.
	private static boolean printStack = false;
	
	// Shared sink for the handled exceptions in this class; it prints a stack trace only when
	// printStack was enabled at startup.
	public static void logException(Exception ex){
		if(printStack){
			ex.printStackTrace();
		}
	}

	// Only forwards to logException, so it follows the same printStack switch.
	public static void reportError(Exception ex) {
		logException(ex);
	}

	private static int YEAR;
	static final String copyright;
	
	static {
		YEAR = 2010;
		int currentYear = Calendar.getInstance().get(Calendar.YEAR);
		YEAR = currentYear > YEAR ? currentYear : YEAR;
		copyright = "Copyright \u00a9 2008\u2013" + YEAR + " John Sample, mySimula.";
	}

	// Visible text rows of both text areas, recomputed by calculateRowCount from charCount and
	// columns and capped by maxRowsCount.
	private int rowCount = 1;
	// Loaded once when the class initialises and shared by the static icon getters and the login
	// dialogs in main.
	private static final ImageIcon appIcon = ResourceLoader.loadImageIcon("mySimula.png"),
			userSelectIcon = ResourceLoader.loadImageIcon("jop/user.select.png"),
			userAddIcon = ResourceLoader.loadImageIcon("jop/user.add.png"),
			splashIcon = ResourceLoader.loadImageIcon("ss5.png");
	
	// Day boundaries used by the statistics getters below. They stay null until the constructor
	// fills them, so those getters may only be called after the window exists.
	private static Calendar today = null, midnight = null, yesterday = null, lastWeek = null, lastMonth = null;

	// Each clip stays null when its resource fails to load or when sound is switched off in
	// toggleSound; every player checks for null first.
	AudioClip startSound = null;
	AudioClip exitSound = null;
	private AudioClip typeSound = null;

	// Layout file of the selected keyboard layout. It is chosen in initialiseUserInterface and
	// passed to the KeyboardPanel constructor.
	static String fName;
	final Locale locale = new Locale("en", "US");

	// Modifier states passed to keyboard.getCharFor in addCharEvent; resetSession clears all of
	// them except leftAltPressed at the start of each text.
	boolean altPressed = false;
	boolean leftAltPressed = false;
	boolean leftShiftPressed = false;
	boolean rightShiftPressed = false;
	boolean metaPressed = false;

	KeyListener keyListener;

	// Rebuilt from fontBold and fontSize in initialiseUserInterface and reloadFont; both text
	// areas use it.
	private static Font monoFont;
	// Created by the constructor with new Options(null); nearly every method reads it, so none of
	// them may run before the constructor.
	public static Options settings = null;
	// Key-to-text map read by translate. main loads the default language first, so the dialogs
	// shown before the window exists are translated; the constructor then reloads the language
	// chosen in the settings.
	private static HashMap translations = null;

	// root app data directory
	private static String appDataPath = null;
	// app data of the current user
	static String userDataPath = null;
	// folder the app was started from
	private static String startupPath = null;
	// URI of the folder the app was started from
	private static String startupUri = null;

	// Becomes true only at the end of the constructor, after instance is set and the timers are
	// started.
	boolean ready = false;
	// The constructor calls setProgress on it after queueing the splash runnable and sleeping 700
	// ms, without a null check, so it must be assigned by then.
	SplashDialog splash = null;
	private UpdateChecker updateChecker;
	MenuItem trayItem = null;

	// Pixel offsets fixed in initialiseUserInterface and read by layoutComponents. textBottom is
	// recomputed there on every layout pass.
	private int keyboardMarginY;
	private int topOffset, modeY, textY, gapY, textBottom;
	private int leftMargin;
	private int rightOffset, rightMargin;

	// Keeps paint from calling layoutComponents until initialiseUserInterface has created every
	// component it positions.
	private boolean layoutReady = false;
	SpeedPanel speedPanel;
	TextLabel topCenterLabel;
	MouseAdapter mouseHandler;
	MouseMotionAdapter motionHandler;
	int lastDragX = 0;
	int lastDragY = 0;
	// Target length of the next text in characters. It also caps the column count in layoutWindow
	// and feeds calculateRowCount.
	int charCount = 100;
	// When true, a wrong key leaves the cursor in place until the right key is typed. When false,
	// the wrong key consumes the expected character.
	boolean backspaceMode = true;
	boolean punctuationMode = false;
	// Number of finished texts before statistics open automatically, or null when the mode has no
	// countdown; resetCountdown copies it into countdown.
	Integer savedCount = null;
	// Vertical pixel offset for each character index of the current text, built by
	// calculateCursorOffsets and read by scrollToCursor.
	int[] cursorOffsets;
	Rectangle scrollRect;
	private String resultText = null;
	boolean generating = false;
	// Passed to the page generator of mode 3; set by every startSpeedTimer call.
	boolean keepPointer = false;
	HtmlTextFormatter errorLog;
	private long startNanos = 0;
	// Counts down on each finished text; showStatistics is opened when it reaches zero.
	Integer countdown = null;
	private Timer speedTimer = null;
	private ActionListener timerAction = null;
	// Error counts indexed by lower-cased char code. resetSession allocates one slot for every
	// possible char value.
	private int[] charErrorCounts;
	int layoutIndex = 0;
	private int scrollStep = 0;
	long lastTick = 0;
	private Timer realSpeedTimer = null;
	String timeText = "";
	Timer clockTimer = null;
	long elapsedMillis;
	long elapsedTenths;
	long elapsedSeconds;
	long elapsedMinutes;

	// Held for the whole run to keep a second copy from starting for the same user; confirmExit
	// releases it.
	static FileLock lockHandle = null;
	static String lockSuffix = ".tmp";
	// Set near the end of the constructor. The license dialog, the statistics window and other
	// dialogs use it as their owner.
	public static MainWindow instance = null;
	private static String userName;

	private Insets insets;
	private Dimension size;
	ImagePanel canvas;
	int mouseX;
	int mouseY;
	// Cleared by resetSession; read through getDragStart by the drag listeners.
	private Point dragStart = null;
	// Character columns of both text areas. layoutWindow derives it from maxWidthTextFields and
	// never lets it exceed charCount.
	private int columns = 100;
	float scale = 1.0f;
	// Character sequences typed wrongly in the last text; generateText feeds shortened forms of
	// them into the next text.
	Set errorSymbols = new HashSet();
	// State of the current text: original text, cursor, typed output and error history. Every
	// painting and keyboard-hint method reads it, so generateText must create it before they run.
	TextBuffer session;
	private DefaultCaret caret;
	DefaultHighlighter.DefaultHighlightPainter okPainter;
	DefaultHighlighter.DefaultHighlightPainter errorPainter;
	private DefaultHighlighter.DefaultHighlightPainter backPainter;
	private DefaultHighlighter.DefaultHighlightPainter whitePainter;
	// True while the last key did not match and has not yet been corrected; it selects the painter
	// and the backspace hint.
	boolean inError;
	long startTime = 0;
	long endTime = 0;
	int cpm = 0;
	boolean started;
	char nextChar;
	// Milliseconds between consecutive accepted keys, used for the rhythm figure when a text ends.
	ArrayList intervals = new ArrayList();
	long lastKeyTime;
	long currentKeyTime;
	JLabel bottomLabel;
	TextLabel modeLabel, speedLabel, averageLabel, ratioLabel, timeLabel, errorsLabel;
	JComboBox layoutCombo;
	ProgressBar progressBar;
	private SlidePanel keyboardPanel;
	private SlidePanel modePanel;
	private SlidePanel layoutPanel;
	SlidePanel overlayPanel;
	DualColumnLabel modeInfoPanel;
	private ValueBar statusPanel;
	private JPanel typedAreaSpacer;
	private JPanel headerSpacer;
	private JPanel mainPanel;
	JTextArea inputArea;
	JTextArea typedArea;
	private JScrollPane inputScroll = new JScrollPane();
	private JScrollPane typedScroll = new JScrollPane();
	private BasePanel headerPanel;
	private BasePanel bottomPanel;
	StatsWindow statsWindow;
	private HelpWindow helpWindow = null;
	boolean statsSkip = false;
	// Static so that the static getters for levels, country and variant can reach the current
	// layout.
	static KeyboardPanel keyboard;

	public static String blankText() {
		return "";
	}

	public static ImageIcon getAppIcon() {
		return appIcon;
	}

	public static ImageIcon getSplashIcon() {
		return splashIcon;
	}

	public static String[] getMonths() {
		// The MONTHS translation holds the month names as one comma-separated string.
		return translate("MONTHS").split(",");
	}

	public static String getFileName() {
		return fName;
	}

	public static Font getMonoFont() {
		return monoFont;
	}

	public final void playTypeSound() {
		if (typeSound != null) {
			typeSound.play();
		}
	}

	// Each load is bracketed by startNanos and logTiming so the log shows how long every clip
	// took.
	final void loadSounds() {
		startNanos = System.nanoTime();
		startSound = ResourceLoader.loadSound("start.wav");
		logTiming();
		startNanos = System.nanoTime();
		exitSound = ResourceLoader.loadSound("exit.wav");
		logTiming();
		startNanos = System.nanoTime();
		typeSound = ResourceLoader.loadSound("tyu.wav");
		logTiming();
		startNanos = System.nanoTime();

		// Sound stays enabled when at least one of the three clips loaded, so a single missing
		// file does not switch sound off.
		settings.setBoolean("soundAll", (startSound != null) || (exitSound != null) || (typeSound != null));

		logTiming();
		startNanos = System.nanoTime();
	}

	// modifier 1 gives a decoded file path, otherwise the URI form is kept
	private static String resourceBase(int modifier) {
		// Builds the folder the application runs from out of the URL of a bundled image. Example,
		// unpacked: file:/home/u/app/classes/sim/images/mySimula.png loses three trailing segments
		// to become file:/home/u/app/classes, and the last cut leaves file:/home/u/app/. From a
		// jar, jar:file:/home/u/app/x.jar!/sim/images/mySimula.png becomes file:/home/u/app/x.jar
		// and then file:/home/u/app/.
		String str = null;

		String jarPrefix = "jar:", filePrefix = "file:";
		String slash = "/", empty = "";

		// Records how far the method got, so the error printout shows which step failed.
		int counter = 0;
		try {
			counter += 1;
			str = MainWindow.class.getResource("images" + slash + "mySimula.png")
					.toURI().toString();

			if (modifier == 1) {
				counter += 1;
				// Decoding happens before the jar check, so percent-escaped characters such as
				// spaces in the path come back as plain characters for file use.
				str = new String(URLDecoder.decode(str, "UTF-8"));
			}

			counter += 1;
			if (str.lastIndexOf(jarPrefix) == -1) // startup class not packed
			{
				if (modifier == 1) {
					counter += 1;
					str = new String(str.replaceAll(filePrefix, empty));
				}

				// The resource lies two folders below the package root, so three cuts remove the
				// file name, images and the package folder.
				for (int i = 0; i < 3; i++) {
					counter += 1;
					str = new String(str.substring(0, str.lastIndexOf(slash))); // remove
																					// unneeded
																					// part
																					// of
																					// resource
																					// name
				}
			} else // packed jar resources found
			{
				counter += 1;
				str = new String(str.replaceAll(jarPrefix, empty));

				if (modifier == 1) {
					counter += 1;
					str = new String(str.replaceAll(filePrefix, empty));
				}

				counter += 1;
				// In a jar URL the part after the exclamation mark is the entry inside the
				// archive, so everything from it on is dropped.
				if (str.lastIndexOf("!") != -1) {
					str = new String(str.substring(0, str.lastIndexOf("!")));
				}
			}

			counter += 1;
			// The trailing slash is kept so callers can append a relative name directly. Any
			// exception ends in the null return below.
			return str = new String(str.substring(0, str.lastIndexOf(slash) + 1));
		} catch (URISyntaxException uriSintaxEx) {
			uriSintaxEx.printStackTrace();

			System.out.println();
			System.out.println("Error (URIS): str == " + str);
			System.out.println("   counter == " + counter);
			System.out.println("  modifier == " + modifier);
		} catch (Exception ex) {
			ex.printStackTrace();

			System.out.println();
			System.out.println("Error: str == " + str);
			System.out.println("   counter == " + counter);
			System.out.println("  modifier == " + modifier);
		}

		return null;
	}

	public static String getAppDataPath() {
		return appDataPath;
	}

	public static String getUserDataPath() {
		return userDataPath;
	}

	public static String getDataDir() {
		return userDataPath;
	}

	public MainWindow(String userName) {
		// The splash is created on the event thread. The short sleep gives it time to exist before
		// the first splash.setProgress below.
		SwingUtilities.invokeLater(new SplashDialogRunnable(this));

		try {
			Thread.sleep(700);
		} catch (InterruptedException ex) {
			logException(ex);
		}

		// The tray icon offers a menu item that hides the window and a mouse listener that brings
		// it back. When the tray cannot take the icon, a message is shown and startup goes on
		// without it.
		if (SystemTray.isSupported()) {
			final SystemTray systemTray = SystemTray.getSystemTray();
			final TrayIcon icon = new TrayIcon(appIcon.getImage());

			PopupMenu popUpMenu = new PopupMenu();

			trayItem = new MenuItem(translate("tray_1"));
			trayItem.setFont(UiHelper.fontNormal);
			popUpMenu.add(trayItem);

			icon.setPopupMenu(popUpMenu);

			icon.setImageAutoSize(true);
			icon.setToolTip("mySimula 2010.11.20");
			icon.addMouseListener(new WindowActivateListener(this));
			trayItem.addActionListener(new HideWindowActionListener(this));
			try {
				systemTray.add(icon);
			} catch (AWTException exception) {
				MessageDialogs.showMessage(null, translate("tray_2"), Integer.valueOf(0));
				logException(exception);
			}
		}

		// The progress values only increase, from 5 to 100, and mark how far startup has got.
		splash.setProgress(5);

		MainWindow.userName = userName;

		// Settings must exist before the language check, the lock and every later setting read in
		// this constructor.
		settings = new Options(null);

		splash.setProgress(7);

		// An unknown stored language is replaced by the default before translations are loaded, so
		// translate always has a map.
		if (!ResourceLoader.hasLanguage(settings.getString("language"))) {
			settings.setString("language", ResourceLoader.getDefaultLanguage());
		}

		translations = ResourceLoader.loadLanguage(settings.getString("language"));

		splash.setProgress(12);

		// only one running instance per user
		try {
			// The lock file sits next to the user's folder contents as userDataPath plus .tmp, so
			// different users can run at the same time while one user cannot run twice.
			FileChannel fc = new FileOutputStream(new File(userDataPath + lockSuffix)).getChannel();
			try {
				// A null from tryLock, meaning another process holds the lock, makes release throw
				// and lands in the catch, which reports a running copy and exits. The blocking
				// lock taken afterwards is kept for the whole run and released in confirmExit.
				lockHandle = fc.tryLock();
				lockHandle.release();
				lockHandle = fc.lock();
			} catch (Exception e) {
				MessageDialogs.showMessage(null, "mySimula is already running...<br>mySimula уже запущена...",
						Integer.valueOf(0));
				System.exit(0);
			}
		} catch (IOException error) {
			logException(error);
		}

		splash.setProgress(14);

		// Diagnostic dump requested by the print_info_about argument.
		if (printAbout) {
			System.out.println("======================= about info: =========");
			System.out.println("os.name=" + System.getProperties().get("os.name"));
			System.out.println("java.version=" + System.getProperties().get("java.version"));
			System.out.println("java.class.path=" + System.getProperties().get("java.class.path"));
			System.out.println("user.home=" + System.getProperties().get("user.home"));
			System.out.println("user.dir=" + System.getProperties().get("user.dir"));
			System.out.println("prog.version=mySimula 2010.11.20");
			System.out.println("prog.portable=false");
			System.out.println("prog.startupPath=" + startupPath);
			System.out.println("prog.startupURI=" + startupUri);
			System.out.println("stats.version=1");
			System.out.println("stats.version=" + settings.getInteger("stat.version"));
			System.out.println("=============================================");
		}

		// enabling selected look & feel
		try {
			// Replaces the system look and feel that main set with the one stored in the settings;
			// a failure keeps the previous one.
			UIManager.setLookAndFeel(settings.getString("interfaceIt"));
		} catch (Exception e) {
			logException(e);
		}

		splash.setProgress(17);

		// Day boundaries for the statistics getters. Midnight is today at 00:00:00.000, and
		// yesterday, lastWeek and lastMonth go back by fixed spans of 1, 7 and 31 days of
		// milliseconds from that midnight.
		today = Calendar.getInstance();
		midnight = Calendar.getInstance();
		yesterday = Calendar.getInstance();
		lastWeek = Calendar.getInstance();
		lastMonth = Calendar.getInstance();

		midnight.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		midnight.set(Calendar.MILLISECOND, 0);
		yesterday.setTimeInMillis(midnight.getTimeInMillis() - (60 * 60 * 24 * 1000l));
		lastWeek.setTimeInMillis(midnight.getTimeInMillis() - (60 * 60 * 24 * 7 * 1000l));
		lastMonth.setTimeInMillis(midnight.getTimeInMillis() - (60 * 60 * 24 * 31 * 1000l));

		splash.setProgress(20);

		// Painters for the cursor cell in the correct and error states and for the part already
		// typed. reloadColors rebuilds the three configurable ones.
		okPainter = new DefaultHighlighter.DefaultHighlightPainter(settings.getColor("cursorOk"));
		errorPainter = new DefaultHighlighter.DefaultHighlightPainter(settings.getColor("cursorError"));
		backPainter = new DefaultHighlighter.DefaultHighlightPainter(settings.getColor("cursorBack"));
		whitePainter = new DefaultHighlighter.DefaultHighlightPainter(Color.WHITE);

		if (settings.getBoolean("fullScreen")) {
			setExtendedState(JFrame.MAXIMIZED_BOTH);
		}

		// An x of -1 is the stored marker for a window never placed, which is centred instead.
		if (settings.getInteger("x") == -1) {
			centerWindow();
		} else {
			setLocation(settings.getInteger("x"), settings.getInteger("y"));
		}

		splash.setProgress(30);

		// Builds every component; the listener wiring below depends on the labels and panels it
		// creates.
		initialiseUserInterface();

		splash.setProgress(40);

		// Frame-level listeners cover resizing, state changes, focus and dragging the
		// undecorated-looking window by its background.
		addComponentListener(new MainWindowResizeListener(this));
		addWindowStateListener(new WindowStateHandler(this));
		addWindowListener(new NoOpWindowAdapter(this));
		addWindowFocusListener(new FocusInputMethodListener(this));
		addMouseListener(new DragStartListener(this));
		addMouseMotionListener(new FrameDragListener(this));
		
		setFocusable(true);
		
		// The caret listeners are attached only when the second text area is visible at startup.
		if (typedArea != null && typedArea.isVisible()) {
			typedArea.addMouseListener(new CaretPositionMouseListener(this));
			typedArea.addMouseMotionListener(new CaretDragListener(this));
		}

		// Keys reach addCharEvent through this listener; startSpeedTimer removes every key
		// listener while a new text is prepared.
		keyListener = new MainWindowKeyListener(this);
		addKeyListener(keyListener);
		
		layoutCombo.addActionListener(new LayoutChangeListener(this));
		
		// One shared listener on all six top-left labels; DoubleClickListener is added to the
		// speed label only.
		FontTopLeftColorListener fontTopLeftColorListener = new FontTopLeftColorListener(this);
		modeLabel.addMouseListener(fontTopLeftColorListener);
		speedLabel.addMouseListener(fontTopLeftColorListener);
		averageLabel.addMouseListener(fontTopLeftColorListener);
		ratioLabel.addMouseListener(fontTopLeftColorListener);
		timeLabel.addMouseListener(fontTopLeftColorListener);
		errorsLabel.addMouseListener(fontTopLeftColorListener);
		speedLabel.addMouseListener(new DoubleClickListener(this));

		FontTopCenterColorListener fontTopCenterColorListener = new FontTopCenterColorListener(this);
		speedPanel.addMouseListener(fontTopCenterColorListener);
		topCenterLabel.addMouseListener(fontTopCenterColorListener);

		FontBottomColorListener fontBottomColorListener = new FontBottomColorListener(this);
		bottomPanel.addMouseListener(fontBottomColorListener);

		// The same drag pair is attached to most panels and labels, so dragging on them moves the
		// window.
		this.mouseHandler = new WindowDragStartListener(this);
		this.motionHandler = new WindowDragListener(this);
		
		progressBar.addMouseListener(mouseHandler);
		progressBar.addMouseMotionListener(motionHandler);
		keyboard.addMouseListener(mouseHandler);
		keyboard.addMouseMotionListener(motionHandler);
		
		speedPanel.addMouseListener(mouseHandler);
		speedPanel.addMouseMotionListener(motionHandler);
		modePanel.addMouseListener(mouseHandler);
		modePanel.addMouseMotionListener(motionHandler);
		
		modeLabel.addMouseListener(mouseHandler);
		modeLabel.addMouseMotionListener(motionHandler);
		speedLabel.addMouseListener(mouseHandler);
		speedLabel.addMouseMotionListener(motionHandler);
		averageLabel.addMouseListener(mouseHandler);
		averageLabel.addMouseMotionListener(motionHandler);

		ratioLabel.addMouseListener(mouseHandler);
		ratioLabel.addMouseMotionListener(motionHandler);
		timeLabel.addMouseListener(mouseHandler);
		timeLabel.addMouseMotionListener(motionHandler);
		errorsLabel.addMouseListener(mouseHandler);
		errorsLabel.addMouseMotionListener(motionHandler);

		bottomPanel.addMouseListener(mouseHandler);
		bottomPanel.addMouseMotionListener(motionHandler);

		splash.setProgress(50);

		// Second layout pass now that listeners exist; true lets it apply the stored or centred
		// position.
		layoutWindow(true);

		splash.setProgress(60);

		validate();

		// Level defaults must be present before updateModeInfo or generateText read the
		// per-keyboard level keys.
		settings.ensureLevelDefaults();

		splash.setProgress(63);

		// Statistics are converted before anything reads them, and stat.version then marks the
		// conversion as done.
		migrateStatistics();

		splash.setProgress(70);

		// Sounds load later on the event thread, so slow audio loading does not hold up the
		// window.
		EventQueue.invokeLater(new SoundLoadRunnable(this));

		splash.setProgress(72);

		splash.setProgress(74);

		SwingUtilities.updateComponentTreeUI(this);

		setVisible(true);

		splash.setProgress(80);

		splash.setProgress(90);

		splash.setProgress(95);

		// Starts generation of the first text; the speed timer is created here with a one-second
		// initial delay.
		startTimers();

		splash.setProgress(99);

		// instance must be set before the dialogs below and before PlayRunnable runs on the event
		// thread.
		instance = this;

		ready = true;

		EventQueue.invokeLater(new PlayRunnable(this));

		splash.setProgress(100);

		try {
			// Leaves the completed splash on screen for a second before it is disposed.
			Thread.sleep(1000);
		} catch (InterruptedException ex) {
			logException(ex);
		}

		splash.dispose();

		instance.setAlwaysOnTop(settings.getBoolean("alwaysOnTop"));

		// The agreement flag key carries a version string, so a new version asks again. On Windows
		// an extra note about layout switchers is shown, and help always opens after the license
		// dialog.
		if (!settings.getBoolean("lic.agree.mySimula 2010.11.20")) {
			new LicenseDialog(instance);

			if (System.getProperties().get("os.name").toString().toLowerCase().contains("windows")) {
				StringBuffer s =
						new StringBuffer()
								.append("<br>")
								.append("<p style='text-indent:12px;text-align:justify;'>")
								.append("<b>1.</b> <span style='text-decoration:underline;'>For Windows:</span> <span style='color:#505050;'>")
								.append(translate("FOR_WINDOWS"))
								.append("</p>")
								.append("<div style='text-align:center;margin:7px;'>"
										+ "<img src='"
										+ ResourceLoader.loadImageIcon("layouts.gif")
										+ "'></div>")
								.append("<br>")
								.append("<p style='text-indent:12px;text-align:justify;'>")
								.append("<b>2.</b> Если в системе установлен автоматический переключатель раскладок "
										+ "клавиатуры (например, <b>Punto Switcher</b>) – обязательно добавьте в его список "
										+ "программ-исключений тренажёр mySimula:").append("</p>")
								.append("<p style='text-indent:21px;'>")
								.append(" – <span style='text-decoration:underline;'>лучше</span> – по заголовку окна или его части "
										+ "(например, «mySimula»);").append("</p>")
								.append("<p style='text-indent:21px;'>")
								.append(" – <span style='text-decoration:underline;'>тоже сойдёт</span> – по списку запущенных приложений "
										+ "(выбрать нужно javaw.exe, например, «C:\\Program Files\\Java\\jre1.6.0_10\\bin\\javaw.exe»);")
								.append("</p>").append("<p style='text-indent:21px;'>")
								.append(" – <span style='text-decoration:underline;'>тоже сойдёт</span> – по файлу приложения "
										+ "(также как и в предыдущем варианте выбрать нужно javaw.exe);").append("</p>")
								.append("<p style='text-indent:21px;'>")
								.append(" – <span style='text-decoration:underline;'>не работает</span> – по самому jar-файлу "
										+ "приложения (например, «mySimula.jar»).").append("</p>");
				MessageDialogs.showMessage(instance, s.toString(), Integer.valueOf(0));
			}

			showHelp(null);
		}

		// The update check runs on its own thread so startup is not held up by the network.
		if (settings.getBoolean("autoCheckUpdate")) {
			updateChecker = null;
			updateChecker = new StartupUpdateChecker(this);
			updateChecker.start();
		}
	}

	// Each getter dereferences a calendar set in the constructor, so calling one earlier fails
	// with a NullPointerException.
	public static long getTodayMillis() {
		return today.getTimeInMillis();
	}

	public static long getMidnightMillis() {
		return midnight.getTimeInMillis();
	}

	public static long getYesterdayMillis() {
		return yesterday.getTimeInMillis();
	}

	public static long getLastWeekMillis() {
		return lastWeek.getTimeInMillis();
	}

	public static long getLastMonthMillis() {
		return lastMonth.getTimeInMillis();
	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);
		// Components are repositioned on every paint, so size changes that skip a layout event
		// still place everything correctly.
		if (layoutReady) {
			layoutComponents();
		}
	}

	public final void layoutComponents() {
		// Positions on the null-layout canvas are computed by hand: most parts are centred at w /
		// 2 minus half their preferred width. Example: content width 1023 gives w 1024, so a
		// 900-pixel mainPanel starts at 512 - 450 - 1 = 61 plus insets.left.
		int w = getContentPane().getWidth() + 1;
		size = topCenterLabel.getPreferredSize();
		// Right-aligned 12 pixels from the edge, 7 pixels below the top.
		topCenterLabel.setBounds(w - 12 - size.width + insets.left, 7 + insets.top, size.width, size.height);
		size = overlayPanel.getPreferredSize();
		overlayPanel.setBounds(w / 2 - size.width / 2 + insets.left, 0 + insets.top, size.width, size.height);
		size = speedPanel.getPreferredSize();
		speedPanel.setBounds(0 + w / 2 - size.width / 2 + insets.left, -10 + insets.top,
				size.width, size.height);
		size = keyboardPanel.getPreferredSize();
		keyboardPanel.setBounds(leftMargin + insets.left, keyboardMarginY + insets.top, size.width,
				size.height);
		size = bottomPanel.getPreferredSize();
		// Anchored 33 pixels above the frame's bottom edge, so it follows the window height rather
		// than the content.
		bottomPanel.setBounds(w / 2 - size.width / 2 + insets.left, getHeight() - size.height - 33 + insets.top,
				size.width, size.height);
		size = mainPanel.getPreferredSize();

		mainPanel.setBounds(w / 2 - size.width / 2 - 1 + insets.left, textY + insets.top, size.width,
				size.height);
		// The keyboard is placed gapY pixels under the text block, so textBottom must be
		// recomputed before the keyboard's bounds are set.
		textBottom = mainPanel.getBounds().y + mainPanel.getPreferredSize().height;

		size = keyboard.getPreferredSize();
		keyboard.setBounds(w / 2 - size.width / 2 - 1 + insets.left, textBottom + gapY + insets.top, size.width,
				size.height);
		size = modePanel.getPreferredSize();
		modePanel.setBounds(rightMargin + w - size.width - 1 + insets.left, modeY + insets.top,
				size.width, size.height);

		Dimension bSize = headerPanel.getPreferredSize();
		Insets bIns = headerPanel.getInsets();

		Dimension dSize = layoutPanel.getPreferredSize();
		// layoutPanel lives inside headerPanel, so its position uses the header's size and insets,
		// 45 pixels in from the header's right edge.
		layoutPanel.setBounds(bSize.width - dSize.width - 45 + bIns.left, 0 + bIns.top, dSize.width, dSize.height);
	}

	private void initialiseUserInterface() {
		// The fixed offsets must be set before any layout pass, because layoutComponents reads
		// them directly.
		keyboardMarginY = 21;
		topOffset = 0;
		modeY = 27;
		textY = 143;
		gapY = 12;
		textBottom = 0;
		leftMargin = 10;
		rightOffset = 0;
		rightMargin = 10;

		// Read before layoutWindow, because setSize there adds these insets to the stored width
		// and height.
		insets = getInsets();

		calculateRowCount();
		monoFont = new Font("Monospaced", (settings.getBoolean("fontBold").booleanValue() ? Font.BOLD : Font.PLAIN),
				settings.getInteger("fontSize").intValue());
		// At this point typedArea, progressBar and headerPanel are still null, and layoutWindow's
		// null checks skip those parts, so this pass only sizes the frame.
		layoutWindow(true);
		setFocusable(false);
		setIconImage(appIcon.getImage());
		// Closing does not end the program; HideOnCloseListener decides what happens, and exit
		// goes through confirmExit.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new HideOnCloseListener(this));
		// The background is either a plain colour or an image whose smoothing follows the
		// rendering setting; reloadBackground applies the same choice later.
		if (settings.getString("background").equals("color")) {
			canvas = new ImagePanel(settings.getColor("colorBackground"));
		} else {
			canvas = new ImagePanel(settings.getBackgroundImage(), settings.getBoolean("rendering").booleanValue());
		}
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(canvas, BorderLayout.CENTER);
		// A null layout means nothing moves until layoutComponents sets explicit bounds.
		canvas.setLayout(null);

		topCenterLabel = new TextLabel(UiHelper.fontTiny, Color.BLACK, null);
		topCenterLabel.setForeground(settings.getColor("colorFontTopCenter"));
		topCenterLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 1, 0));

		topCenterLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		topCenterLabel.addMouseListener(new AboutLinkListener(this));

		speedPanel = new SpeedPanel(true);
		// A three-by-two grid holding the six statistic labels added below.
		keyboardPanel = new SlidePanel(4, new Dimension(325, 90), new GridLayout(3, 2), false, 10, -1);
		keyboardPanel.setSpeeds(0, 0, 7, 14);

		modeLabel = new TextLabel(UiHelper.fontMonoLarge, settings.getColor("colorFontTopLeft"), null,
				SwingConstants.RIGHT, null,
				Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		speedLabel = new TextLabel(UiHelper.fontMonoLarge, settings.getColor("colorFontTopLeft"), "...");
		averageLabel = new TextLabel(UiHelper.fontMonoLarge, settings.getColor("colorFontTopLeft"), null,
				SwingConstants.RIGHT);
		ratioLabel = new TextLabel(UiHelper.fontMonoLarge, settings.getColor("colorFontTopLeft"), "...");
		timeLabel = new TextLabel(UiHelper.fontMonoLarge, settings.getColor("colorFontTopLeft"), null,
				SwingConstants.RIGHT);
		errorsLabel = new TextLabel(UiHelper.fontMonoLarge, settings.getColor("colorFontTopLeft"),
				"<html><b>0</b> (<b>0,0</b> %)");
		keyboardPanel.addContent(modeLabel);
		keyboardPanel.addContent(speedLabel);
		keyboardPanel.addContent(averageLabel);
		keyboardPanel.addContent(ratioLabel);
		keyboardPanel.addContent(timeLabel);
		keyboardPanel.addContent(errorsLabel);

		modeInfoPanel = new DualColumnLabel();
		modeInfoPanel.setPreferredSize(new Dimension(300, 60));

		modeInfoPanel.addActionListener(new ModeChangeActionListener(this));

		modePanel = new SlidePanel(2, new Dimension(343, 76), new FlowLayout(FlowLayout.CENTER, 10, 8), true, 10, 0);
		modePanel.setGradientBounds(0, 0, 0, 0, 16, 16);
		modePanel.addContent(modeInfoPanel);
		modePanel.setSpeeds(0, 0, 7, 14);

		// The flow layout stacks the children by wrapping at the panel's width. layoutWindow sets
		// that width to the input scroll width plus 100, so each child lands on its own row.
		mainPanel = new BasePanel(Boolean.valueOf(false), new FlowLayout(FlowLayout.CENTER, 0, 0), null);
		statusPanel = new ValueBar(false, null, null);
		typedAreaSpacer = new BasePanel(Boolean.valueOf(false), null);
		headerSpacer = new BasePanel(Boolean.valueOf(false), null);

		progressBar = new ProgressBar();
		progressBar.setStringPainted(true);
		progressBar.setMinimum(0);
		progressBar.setMaximum(100);
		progressBar.setValue(0);
		progressBar.setFont(UiHelper.fontMonoMedium);
		progressBar.setBackground(settings.getColor("colorProgress"));
		progressBar.setForeground(Color.BLACK);

		mainPanel.add(progressBar);
		mainPanel.add(statusPanel);

		inputScroll = new JScrollPane();
		typedScroll = new JScrollPane();

		inputArea = new JTextArea();
		// Child order in mainPanel is progress bar, status, input, optional typed area spacer and typed
		// area, then header and header spacer. applySecondTextArea keeps this order.
		mainPanel.add(inputScroll);

		// The spacer and second text area are added only when the setting is on;
		// applySecondTextArea changes this later.
		if (settings.getBoolean("dsplSecondTextArea")) {
			mainPanel.add(typedAreaSpacer);
		}

		inputArea.setRows(rowCount);
		inputArea.setColumns(columns);
		inputArea.setEditable(false);
		inputArea.setFocusable(false);
		inputArea.setFont(monoFont);
		inputArea.setBorder(BorderFactory.createEmptyBorder(4, 0, 4, 0));
		inputArea.setWrapStyleWord(settings.getBoolean("wordWrap"));
		inputArea.setLineWrap(true);
		inputArea.setBackground(settings.getColor("colorBackFieldFirst"));

		typedArea = new JTextArea();

		if (settings.getBoolean("dsplSecondTextArea")) {
			mainPanel.add(typedScroll);
		}

		typedArea.setRows(rowCount);
		typedArea.setColumns(columns);
		typedArea.setEditable(false);
		typedArea.setFocusable(false);
		typedArea.setFont(monoFont);
		typedArea.setBorder(BorderFactory.createEmptyBorder(4, 0, 4, 0));
		typedArea.setWrapStyleWord(settings.getBoolean("wordWrap"));
		typedArea.setLineWrap(true);

		caret = new DefaultCaret();
		caret.setBlinkRate(400);
		typedArea.setCaret(caret);
		caret.setVisible(true);

		inputScroll.setViewportView(inputArea);
		typedScroll.setViewportView(typedArea);

		inputScroll.setBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, UiHelper.colorDarkGray));
		typedScroll.setBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, UiHelper.colorDarkGray));

		inputScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		typedScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

		// Width passed to the combo factory; layoutPanel's size below is derived from the combo's
		// preferred size.
		layoutCombo = LayoutComboBox.createLayoutBox(253);
		layoutCombo.setFocusable(false);
		layoutCombo.setFont(UiHelper.fontSansSerif);

		// -3: pick the layout of the system country, falling back to Russian
		if (settings.getInteger("indexLayout") == -3) {
			Integer index = null;
			// Tries the system country's basic layout first, then the Russian one. Each miss sets
			// index to 0, so when neither file is found the first layout is used. Example: country
			// DE without DE.basic.xml falls through to the index of RU.basic.xml.
			String[] locales = { Locale.getDefault().getCountry() + ".basic.xml", "RU.basic.xml" };

			for (int i = 0; i < locales.length; i++) {
				index = LayoutComboBox.indexOfLayout(locales[i]);

				if (index != null) {
					break;
				} else {
					index = 0;
				}
			}

			settings.setInt("indexLayout", index);
		}

		// The stored index is clamped into the combo's range. Example: a stored 7 with five
		// layouts is stepped down to 4. With an empty combo it goes to -1, and the final check
		// brings it back to 0.
		if (settings.getInteger("indexLayout") < 0) {
			settings.setInt("indexLayout", 0);
		}

		while (settings.getInteger("indexLayout") > (layoutCombo.getItemCount() - 1)) {
			settings.setInt("indexLayout", settings.getInteger("indexLayout") - 1);
		}

		if (settings.getInteger("indexLayout") < 0) {
			settings.setInt("indexLayout", 0);
		}

		layoutCombo.setSelectedIndex(settings.getInteger("indexLayout"));
		// Called before fName is read so layoutIndex matches the selected entry from the start.
		setLayoutIndex(layoutCombo.getSelectedIndex());
		fName = LayoutComboBox.getLayoutFile(layoutCombo.getSelectedIndex());

		// A first header size taken from the input scroll; layoutWindow later resets it to 50
		// pixels high and 33 narrower.
		Dimension p = inputScroll.getPreferredSize();
		p.height = 40;
		p.width -= 20;

		headerPanel = new BasePanel(Boolean.valueOf(false), null, p);

		layoutPanel = new SlidePanel(1, new Dimension(layoutCombo.getPreferredSize().width + 18,
				layoutCombo.getPreferredSize().height + 16), new FlowLayout(FlowLayout.CENTER, 0, 7), true, 0, 3);
		layoutPanel.setGradientBounds(0, -10, 0, 10, 16, 16);
		layoutPanel.addContent(layoutCombo);

		// Overlay starts hidden with its gradient off; its hover listener handles showing it.
		overlayPanel = new SlidePanel(1, new Dimension(300, 55), new BorderLayout(0, 0), true, 15, 3);
		overlayPanel.setGradientBounds(0, -9, 0, 9, 16, 16);
		overlayPanel.addHoverListener();
		overlayPanel.setGradientVisible(false);
		overlayPanel.setGradientColors(new Color(1.0f, 1.0f, 1.0f, 0.7f), new Color(1.0f, 1.0f, 1.0f, 1.0f));
		overlayPanel.setVisible(false);

		mainPanel.add(headerPanel);
		mainPanel.add(headerSpacer);

		// An exception while loading the layout file is only logged, and keyboard keeps its
		// previous value.
		try {
			keyboard = new KeyboardPanel(fName, scale);
			JPanel emptyPanel = new JPanel();
			emptyPanel.setPreferredSize(new Dimension(300, 100));
		} catch (Exception error) {
			logException(error);
		}

		// The first height estimate allows three status rows and two text areas; layoutWindow
		// replaces it with the real figure.
		mainPanel.setPreferredSize(new Dimension(inputScroll.getPreferredSize().width + 100,
				progressBar.getPreferredSize().height + (statusPanel.getPreferredSize().height * 3)
						+ (inputScroll.getPreferredSize().height * 2) + headerPanel.getPreferredSize().height + 7));

		bottomPanel = new BasePanel(Boolean.valueOf(false), new FlowLayout());
		bottomLabel = new TextLabel(UiHelper.fontNormal, settings.getColor("colorFontBottom"), null);
		bottomPanel.add(bottomLabel);

		// The text refresh is queued for the event thread, while the layout below runs at once,
		// before the components are added to the canvas.
		refreshLater();
		layoutComponents();
		layoutReady = true;

		headerPanel.add(layoutPanel);
		canvas.add(overlayPanel);
		canvas.add(topCenterLabel);
		canvas.add(bottomPanel);
		canvas.add(mainPanel);
		canvas.add(modePanel);
		canvas.add(keyboardPanel);
		canvas.add(speedPanel);

		// The keyboard is added only when visible; toggleKeyboard adds and removes it later.
		if (settings.getBoolean("keybVisible")) {
			canvas.add(keyboard);
		}
	}

	private void refreshLater() {
		// Texts are refreshed later on the event thread so the call can come from any thread.
		SwingUtilities.invokeLater(new UiTextRefresher(this));
	}

	// Static bridges like this one let the separate listener classes reach private members.
	static void refreshWindow(MainWindow w) {
		w.refreshLater();
	}

	static void showAbout(MainWindow w) {
		w.playTypeSound();
		new AboutDialog(w);
	}

	// the dialog open over this window, if any
	static Window getActiveDialog(MainWindow w) {
		// Returns the first owned window that is a Dialog and currently showing, or null when none
		// is.
		for (Window owned : w.getOwnedWindows()) {
			if (owned instanceof Dialog && owned.isShowing()) {
				return owned;
			}
		}

		return null;
	}

	static Point getDragStart(MainWindow w) {
		return w.dragStart;
	}

	public final void refreshTexts() {
		// Also refreshes the statistics window, when one exists, so a language change reaches both
		// windows.
		refreshLater();
		if (statsWindow != null) {
			statsWindow.refresh();
		}
	}

	public static String getPointerText() {
		// Pointer and full length are stored per keyboard country. Example: pointer 250 with
		// length 1000 shows 250 / 1000 and 25 percent with two decimals.
		int cursor = settings.getInteger("mode.3.pointer." + keyboard.getCountry());
		int length = settings.getInteger("mode.3.fullLen." + keyboard.getCountry());
		return cursor + " / " + length + " ("
				+ UiHelper.formatDecimal(((double) cursor / (double) length) * 100, 2) + "%)";
	}

	public static void editPointer(Component parent) {
		// The dialog starts at the stored pointer of the current keyboard, and its result is
		// written straight back as the new pointer.
		Integer res = MessageDialog.showDialog(
				parent,
				"Изменение значения указателя:",
				TextGenerator.getText().toString(),
				2,
				settings.getInteger("mode.3.pointer." + keyboard.getCountry()),
				null);
		settings.setInt("mode.3.pointer." + keyboard.getCountry(), res);
	}

	public static void resetPointer() {
		settings.setInt("mode.3.pointer." + keyboard.getCountry(), 0);
		// fullLen is reset to 1, not 0, so the percentage in getPointerText always has a non-zero
		// divisor.
		settings.setInt("mode.3.fullLen." + keyboard.getCountry(), 1);
	}

	// ************************************************
	// *** v statistics file version migration ***
	// ************************************************
	private void migrateStatistics() {
		// The conversion runs only while stat.version differs from 1, and the version is set to 1
		// afterwards, so each user's files are converted at most once.
		if (settings.getInteger("stat.version") != 1) {
			File statsFolder = new File(userDataPath + "statistics");

			// Expected layout: statistics, then a folder per keyboard holding variant.N.stat
			// files.
			if (statsFolder.isDirectory()) {
				File[] keyboardFolders = statsFolder.listFiles();

				if ((keyboardFolders != null) && (keyboardFolders.length > 0)) {
					for (File keyboardFolder : keyboardFolders) {
						if (keyboardFolder.isDirectory()) {
							File[] variantFiles = keyboardFolder.listFiles();

							for (File variantFile : variantFiles) {
								if (!variantFile.isDirectory()
										&& variantFile.getName().startsWith("variant.")
										&& variantFile.getName().endsWith(".stat")) {
									// variant.N.stat is converted to <folder name>.N.stat
									convertStatFile(keyboardFolder.getName(), variantFile);
								}
							}
						}
					}
				}
			}
		}

		settings.setInt("stat.version", (1));
	}

	private static void convertStatFile(String prefix, File statFile) {
		BufferedReader statReader = null;
		BufferedWriter statWriter = null;
		boolean first = true;

		// The target file lives in the same folder, with variant in the name replaced by the
		// keyboard folder name. Example: RU/variant.2.stat is written as RU/RU.2.stat.
		String sourceName = statFile.getAbsolutePath(), targetName;

		targetName = sourceName.substring(0, sourceName.lastIndexOf(statFile.getName()))
				+ statFile.getName().replace("variant", prefix);

		try {
			statReader = new BufferedReader(new InputStreamReader(new FileInputStream(sourceName), "UTF-8"));
			statWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(targetName), "UTF-8"));

			String line;

			while ((line = statReader.readLine()) != null) {
				// Lines that are empty, a single space or a newline are skipped and not written.
				if (!(line.equals("\n") || line.equals(" ") || (line.length() == 0))) {
					if (first) {
						first = false;

						// The byte order mark is checked only on the first kept line. A line
						// holding nothing else is skipped; otherwise the mark is cut off.
						if (line.charAt(0) == '\uFEFF') // skip the byte order mark
						{
							if (line.length() < 2) {
								continue;
							}

							line = new String(line.substring(1));
						}
					}

					// Old format: head text, two spaces, then space-separated code:value pairs.
					// Example: abc  97:3,1 98:2 becomes abc¤¤a®3¤1©b®2, with each char code
					// written as its character and commas turned into ¤.
					String[] token = line.split("  "), entries;

					StringBuffer buffer = new StringBuffer(token[0]).append("¤¤");

					entries = token[1].split(" ");
					boolean firstValue = true;

					for (String entry : entries) {
						if (firstValue) {
							firstValue = false;
						} else {
							buffer.append("©");
						}

						String[] parts = entry.split(":");

						buffer.append((char) Integer.valueOf(parts[0]).intValue())
								.append("®")
								.append(parts[1].replace(',', '¤'));
					}

					buffer.append("\n");

					statWriter.write(buffer.toString());
				}
			}
		} catch (IOException exception) {
			logException(exception);
		} finally {
			if (statReader != null) {
				try {
					statReader.close();
				} catch (IOException exception) {
					logException(exception);
				}
			}

			if (statWriter != null) {
				try {
					statWriter.close();
				} catch (IOException exception) {
					logException(exception);
				}
			}
		}

		// The source is renamed with a .back suffix after the streams are closed, whether or not
		// an IOException happened.
		statFile.renameTo(new File(statFile.getAbsolutePath() + ".back"));
	}

	public static String translate(String text) {
		// A missing or empty translation falls back to the key itself. Example: translate of WPM
		// with no entry returns WPM.
		String result = (String) translations.get(text);

		if ((result == null) || (result.equals(""))) {
			result = text;
		} else {
			result = (String) translations.get(text);
		}

		return result;
	}

	public final void showHelp(String id) {
		// One help window is reused; later calls only switch its page.
		if (helpWindow != null) {
			helpWindow.showPage(id);
		} else {
			helpWindow = new HelpWindow(id);
		}
	}

	final void showStatistics() {
		// Without this keyboard's statistics file a message is shown instead of the window.
		if (new File(statsFilePath()).exists()) {

			// A new window is built when there is none, when statsSkip asks for a rebuild, or when
			// the old one was closed. A window that reports itself closed right after construction
			// is disposed at once.
			if ((statsWindow == null) || statsSkip || statsWindow.isClosed()) {
				statsSkip = false;

				if (statsWindow != null) {
					statsWindow.dispose();
					statsWindow = null;
				}

				statsWindow = new StatsWindow(instance);

				if (statsWindow.isClosed()) {
					statsWindow.dispose();
					statsWindow = null;
				}
			} else {
				// A hidden window reloads its data before it is shown, so results added meanwhile
				// appear.
				if (!statsWindow.isVisible()) {
					statsWindow.reload();
				}

				if (statsWindow.isClosed()) {
					statsWindow.dispose();
					statsWindow = null;
				} else {
					statsWindow.setVisible(true);

					if (statsWindow.getExtendedState() == Frame.ICONIFIED) {
						statsWindow.setExtendedState(Frame.NORMAL);
					}

					statsWindow.toFront();
				}
			}

			// Opening statistics, automatically or by hand, restarts the countdown to the next
			// automatic opening.
			resetCountdown();
		} else {
			MessageDialogs.showMessage(instance, translate("s_1"), Integer.valueOf(0));
		}
	}

	public final KeyAdapter keyAdapterFor(final String helpPage) {
		return new FunctionKeyListener(this,helpPage);
	}

	final void scrollToCursor() {
		// Requires calculateCursorOffsets to have run for the current session; it sets both
		// cursorOffsets and scrollRect.
		scrollRect.y = cursorOffsets[session.getCursor()];
		inputArea.scrollRectToVisible(scrollRect);
	}

	public final void refreshDisplay() {
		// StartupWaiter is queued on the event thread.
		EventQueue.invokeLater(new StartupWaiter(this));
	}

	final void setHighlightPainter(DefaultHighlighter.DefaultHighlightPainter cursorPainter) {
		paintCursor(cursorPainter);
	}

	final void setErrorState(boolean value) {
		inError = value;
	}

	private void paintCursor(DefaultHighlighter.DefaultHighlightPainter cursorPainter) {
		// Marker, highlight cursor and caret index all come from the session. Every highlight is
		// removed and redrawn from scratch on each call.
		int markerPosition = session.getMarkedCursor();
		int cursorPosition = session.getHighlightCursor();
		int typedCursorPosition = session.getCaretIndex();

		ArrayList cursorHistory = session.getCursorHistory();
		ArrayList typedCursorHistory = session.getOutCursorHistory();

		// The typed-area history is read with the same indexes, so it must hold at least as many
		// entries as cursorHistory.
		int errors = cursorHistory.size();
		inputArea.getHighlighter().removeAllHighlights();
		typedArea.getHighlighter().removeAllHighlights();
		typedArea.setCaretPosition(typedCursorPosition);
		// In backspace mode the caret always uses the correct colour; otherwise it takes the
		// painter's colour.
		typedArea.setCaretColor(backspaceMode ? okPainter.getColor()
				: cursorPainter.getColor());

		try {
			// Everything before the marker is shaded as already passed.
			inputArea.getHighlighter().addHighlight(0, markerPosition, backPainter);
		} catch (BadLocationException exception) {
			logException(exception);
		}

		// In backspace mode only the typed area shows errors. Example: typed error offsets 4, 5, 6
		// and 9 produce the spans 4 to 7 and 9 to 10.
		if (settings.getBoolean("modeBacksp")) {
			try {
				inputArea.getHighlighter().addHighlight(markerPosition, cursorPosition, cursorPainter);
			} catch (BadLocationException exception) {
				logException(exception);
			}

			// contiguous typed errors are joined into one highlight
			int inRun = 0, runStart = 0, nextOffset = 0;

			for (int i = 0; i < errors; ++i) {
				int offset = ((Integer) typedCursorHistory.get(i)).intValue();

				// nextOffset keeps the previous value on the last entry, so the last-entry test
				// must come first in the conditions below.
				if ((i + 1) != errors) {
					nextOffset = ((Integer) typedCursorHistory.get(i + 1)).intValue();
				}

				if (((i + 1) != errors) && (offset == (nextOffset - 1))) {
					if (inRun == 0) {
						runStart = offset;
						inRun = 1;
					}
				} else if (((i + 1) == errors) || (offset != (nextOffset - 1))) {
					if (inRun == 0) {
						runStart = offset;
					}

					try {
						typedArea.getHighlighter().addHighlight(runStart, offset + 1, errorPainter);
					} catch (BadLocationException exception) {
						logException(exception);
					}

					if (offset != (nextOffset - 1)) {
						inRun = 0;
					}
				}
			}
		} else {
			// Without backspace, each run of consecutive error positions in the input area gets an
			// error span, and a white span from the run start to the next error or to the cursor.
			// The typed area gets its own error runs.
			int errorRun = 0, whiteRun = 0, errorStart = 0, whiteStart = 0, nextOffset = 0;
			int typedRun = 0, typedStart = 0, nextTypedOffset = 0;

			for (int i = 0; i < errors; ++i) {
				int offset = ((Integer) cursorHistory.get(i)).intValue();
				int typedOffset = ((Integer) typedCursorHistory.get(i)).intValue();

				if ((i + 1) != errors) {
					nextOffset = ((Integer) cursorHistory.get(i + 1)).intValue();
					nextTypedOffset = ((Integer) typedCursorHistory.get(i + 1)).intValue();
				}

				// Example: cursor 10 and errors at 3, 4 and 8 give an error span 3 to 5 with white
				// 3 to 8, then an error span 8 to 9 with white 8 to 10.
				if (((i + 1) != errors) && (offset == (nextOffset - 1))) {
					if (errorRun == 0) {
						errorStart = offset;
						errorRun = 1;
					}

					if (whiteRun == 0) {
						whiteStart = offset;
						whiteRun = 1;
					}
				} else if (((i + 1) == errors) || (offset != (nextOffset - 1))) {
					if (errorRun == 0) {
						errorStart = offset;
					}

					if (whiteRun == 0) {
						whiteStart = offset;
					}

					// The last run's white span always reaches the cursor.
					int whiteEnd = cursorPosition;

					if ((i + 1) == errors) {
						whiteEnd = cursorPosition;
					} else if (offset != (nextOffset - 1)) {
						// contiguous errors finished
						whiteEnd = nextOffset;
						errorRun = 0;
						whiteRun = 0;
					}

					try {
						inputArea.getHighlighter().addHighlight(errorStart, offset + 1, errorPainter);
						inputArea.getHighlighter().addHighlight(whiteStart, whiteEnd, whitePainter);
					} catch (BadLocationException exception) {
						logException(exception);
					}
				}

				// Typed-area runs are tracked separately, because typed offsets need not run in
				// step with the input offsets.
				if (((i + 1) != errors) && (typedOffset == (nextTypedOffset - 1))) {
					if (typedRun == 0) {
						typedStart = typedOffset;
						typedRun = 1;
					}
				} else if (((i + 1) == errors) || (typedOffset != (nextTypedOffset - 1))) {
					if (typedRun == 0) {
						typedStart = typedOffset;
					}

					try {
						typedArea.getHighlighter().addHighlight(typedStart, typedOffset + 1, errorPainter);
					} catch (BadLocationException exception) {
						logException(exception);
					}

					if (typedOffset != (nextTypedOffset - 1)) {
						typedRun = 0;
					}
				}
			}
		}

		try {
			// Text after the cursor is painted white up to the marked length, and the cursor cell
			// is drawn last so it shows on top.
			inputArea.getHighlighter().addHighlight(cursorPosition + 1, session.getMarkedLength(),
					whitePainter);
			// In backspace mode the cursor cell stays in the correct colour even during an error.
			inputArea.getHighlighter().addHighlight(cursorPosition, cursorPosition + 1,
					backspaceMode ? okPainter : cursorPainter);
		} catch (BadLocationException exception) {
			logException(exception);
		}
	}

	public final void toggleKeyboard(Boolean state) {
		// A null state toggles the setting and clicks; an explicit state sets it silently.
		if (state == null) {
			playTypeSound();
			settings.setBoolean("keybVisible", (!settings.getBoolean("keybVisible")));
		} else {
			settings.setBoolean("keybVisible", state);
		}

		if (settings.getBoolean("keybVisible")) {
			canvas.add(keyboard);
			// added once: the listeners from the start or an earlier showing are taken off first
			keyboard.removeMouseListener(mouseHandler);
			keyboard.removeMouseMotionListener(motionHandler);
			keyboard.addMouseListener(mouseHandler);
			keyboard.addMouseMotionListener(motionHandler);
		} else {
			// Held keys are released before the keyboard is removed, so it does not come back with
			// keys drawn pressed.
			keyboard.releaseAllKeys();
			canvas.remove(keyboard);
		}

		// A maximized window keeps its size; otherwise the height is recomputed with or without
		// the keyboard.
		if (getExtendedState() != Frame.MAXIMIZED_BOTH) {
			layoutWindow(false);
		}

		repaintAll();
	}

	public final void refreshKeyboard() {
		// Clears all key marks, then draws the hint for the next character again.
		keyboard.resetAllKeys();
		updateKeyboardHint();
	}

	public static void highlightKey(String finger) {
		keyboard.highlightFinger(finger);
	}

	private void repaintAll() {
		// Repaint and validate come first so the hint is drawn on the new layout.
		repaint();
		getContentPane().validate();
		updateKeyboardHint();
	}

	public final void toggleKeyboardHelp(Boolean state) {
		// Ignored while the keyboard is hidden, so the help flag can only change while it is
		// shown.
		if (settings.getBoolean("keybVisible")) {
			if (state == null) {
				settings.setBoolean("keybHelp", (!settings.getBoolean("keybHelp")));
			} else {
				settings.setBoolean("keybHelp", state);
			}

			playTypeSound();

			if (settings.getBoolean("keybHelp")) {
				updateKeyboardHint();
			} else {
				// Turning help off clears the backspace, shift and right-alt marks, but still
				// shows the finger for the next character.
				keyboard.releaseBackspaceKey();
				keyboard.resetShiftKeys();
				keyboard.resetRightAltKey();

				if (hasNextChar()) {
					keyboard.highlightFingerFor(nextChar);
				}
			}
		}
	}

	private boolean hasNextChar() {
		// Also stores the expected character in nextChar as a side effect, which callers read
		// right after a true result.
		if (session.getOriginalLength() > session.getCursor()) {
			nextChar = session.getOriginalText().charAt(session.getCursor());

			return true;
		}

		return false;
	}

	final void updateKeyboardHint() {
		if (settings.getBoolean("keybVisible") && settings.getBoolean("keybHelp")) {
			// While an error is pending in backspace mode, the only hint is the backspace key.
			if (inError && backspaceMode) {
				keyboard.highlightBackspaceKey();
				return;
			}

			if (!hasNextChar()) {
				return;
			}

			// Before a space, the key of the previous character is handed to pressCharKey with
			// false, and no finger hint is drawn.
			if ((nextChar == ' ') && (session.getCursor() != 0)) {
				try {
					char previousChar = session.getOriginalText().charAt(session.getCursor() - 1);

					keyboard.pressCharKey(Character.valueOf(previousChar), false);
				} catch (Exception exception) {
					logException(exception);
				}
				return;
			}

			// A newline highlights Enter and then also the finger for the newline character.
			if (nextChar == '\n') {
				keyboard.highlightEnterKey();
			}

			keyboard.highlightFingerFor(nextChar);
		}
	}

	public final void applyEarlySpace() {
		updateEarlySpace();
	}

	public final void updateEarlySpace() {
		// The status bar gets -1 when the feature is off or no space lies ahead; otherwise it gets
		// the 0 or 1 from pressCharKey for the character before the next space. Example: text ab
		// cd with cursor 0 looks up b.
		int value = -1;

		if (settings.getBoolean("keybEarlySpace")) {
			String text = session.getOriginalText();
			int index = text.indexOf(' ', session.getCursor());

			if (index != -1) {
				char charBeforeSpace = text.charAt(index - 1);

				switch (keyboard.pressCharKey(Character.valueOf(charBeforeSpace), true)) {
				case 0:
					value = 0;

					break;
				case 1:
					value = 1;

					break;
				}
			}
		}

		statusPanel.setValue(value);
	}

	private void resetSession() {
		// Clears all per-text state. It needs the new session, because the error log is sized by
		// the text length and paintCursor reads the session.
		errorSymbols.clear();
		intervals.clear();
		errorLog = new HtmlTextFormatter(session.getOriginalLength());
		// 65536 entries cover every char value, so any character can be counted without a bounds
		// check.
		charErrorCounts = new int[65536];
		startTime = 0;
		inError = false;
		started = false;
		altPressed = false;
		leftShiftPressed = false;
		rightShiftPressed = false;
		metaPressed = false;
		dragStart = null;
		inputArea.setCaretPosition(0);
		paintCursor(okPainter);
		typedArea.setBackground(Color.WHITE);
		progressBar.setValue(0);
		progressBar.updateString(null);

		if (settings.getBoolean("keybVisible")) {
			// Keys are released only when the keyboard is shown, since it is not on the canvas
			// otherwise.
			keyboard.releaseAllKeys();
		}

		updateKeyboardHint();
		updateEarlySpace();
	}

	public final void generateText() {
		// resultText starts empty, so when a generator throws, the session is built from an empty
		// text.
		generating = true;
		// Generate a text for practicing
		resultText = "";

		int mode = settings.getInteger("mode");
		ArrayList errorSequences = new ArrayList();

		if (errorSymbols.isEmpty() == false) {
			for (Iterator i = errorSymbols.iterator(); i.hasNext();) {
				String str = (String) i.next();
				UiHelper.log("---error|"+str);
				
				// Remembered error sequences are cut to fit the mode and speed: in mode 0 or below
				// 130 CPM only the last character stays, below 410 CPM the last two. Example: abc
				// at 200 CPM becomes bc. Spaces and sequences with an underscore are dropped.
				if (mode == 0) {
					if (str.length() > 1) {
						str = str.substring(str.length() - 1);
					}
				} else if (cpm < 130) {
					if (str.length() > 1) {
						str = str.substring(str.length() - 1);
					}
				} else if (cpm < 410) {
					if (str.length() > 2) {
						str = str.substring(str.length() - 2);
					}
				}

				if (str.equals(" ") == false && str.contains("_") == false) {
					UiHelper.log("---error add|"+str);
					errorSequences.add(str);
				}
			}
		}
		try {
			if (mode == 0) {
				// A vocabulary path that no longer exists is reset to the keyboard's default
				// before use.
				if (!new File(settings.getString("mode.0.path.vcbl." + keyboard.getCountry()))
						.exists()) {
					settings.setVcblPath(keyboard.getCountry());
				}

				resultText = TextGenerator.generateWithErrors(
						settings.getString("mode.0.path.vcbl." + keyboard.getCountry()),
						charCount,
						errorSequences,
						keyboard.getLevelCount() > 0 ? keyboard.getLevel(settings.getInteger("mode.0.level." + keyboard.getCountry())
								.intValue())
								: null
						);
			} else if (mode == 1) {
				String path = "";

				// Mode 1 reads a file only when the per-keyboard flag says so; an empty path means
				// no file.
				if (settings.getBoolean("mode.1.IS.path." + keyboard.getCountry())) {
					if (!new File(settings.getString("mode.1.path." + keyboard.getCountry()))
							.exists()) {
						settings.setMode1Path(keyboard.getCountry());
					}

					path = settings.getString("mode.1.path." + keyboard.getCountry());
				}

				resultText = TextGenerator.generateMixed(path, punctuationMode, charCount, errorSequences);
			} else if (mode == 2) {
				String path = "";
				String pathType;

				if ((pathType = settings.getString("mode.2.source." + keyboard.getCountry()))
						.equals("path")) {
					if (!new File(settings.getString("mode.2.path." + keyboard.getCountry()))
							.exists()) {
						settings.setMode2Path(keyboard.getCountry());
					}

					path = settings.getString("mode.2.path." + keyboard.getCountry());
				}

				resultText = TextGenerator.generateText(path, punctuationMode, charCount, false);
			} else if (mode == 3) {
				String path = "";
				String pathType;

				// Mode 3 pages through a file. keepPointer and the line-break flag control where
				// the page starts and how breaks are kept.
				if ((pathType = settings.getString("mode.3.source." + keyboard.getCountry()))
						.equals("path")) {
					if (!new File(settings.getString("mode.3.path." + keyboard.getCountry()))
							.exists()) {
						settings.setMode3Path(keyboard.getCountry());
					}

					path = settings.getString("mode.3.path." + keyboard.getCountry());
				}

				resultText = TextGenerator.generatePage(path, punctuationMode, charCount,
						settings.getBoolean("mode.3.useBR." + keyboard.getCountry()).booleanValue(), keepPointer);
			}
		} catch (UnsupportedEncodingException exception) {
			logException(exception);
			MessageDialogs.showMessage(this, translate("UNSUPPORTED_ENCODING"),
					Integer.valueOf(1));
		} catch (FileNotFoundException exception) {
			logException(exception);
			MessageDialogs.showMessage(this,
					translate("ERROR_1") + " " + translate("ERROR_0"), Integer.valueOf(1));
		} catch (StringIndexOutOfBoundsException exception) {
			logException(exception);
			MessageDialogs.showMessage(this,
					translate("ERROR_2") + " " + translate("ERROR_0"), Integer.valueOf(1));
		} catch (IOException exception) {
			logException(exception);
			MessageDialogs.showMessage(this, translate("IO_ERROR"), Integer.valueOf(1));
		} catch (Exception exception){
			logException(exception);
		}

		// The areas are filled from the new session before resetSession repaints the highlights.
		session = new TextBuffer(resultText, settings.getBoolean("soundError"));
		inputArea.setText(session.getMarkedText());
		typedArea.setText(session.getOutput().toString());
		resetSession();
		playTypeSound();

		refreshDisplay();
		// generating goes back to false only after the display refresh is queued.
		generating = false;
		System.gc();
	}

	final void saveWindowPosition() {
		// The position is not saved while maximized, so restoring later goes back to the normal
		// placement.
		if (getExtendedState() != Frame.MAXIMIZED_BOTH) {
			settings.setInt("x", getX());
			settings.setInt("y", getY());
		}
	}

	final void saveFullScreen() {
		settings.setBoolean("fullScreen", getExtendedState() == Frame.MAXIMIZED_BOTH);
	}

	// Switches between normal and maximized where the toolkit supports MAXIMIZED_BOTH. The layout
	// is redone either way.
	final void toggleFullScreen() {
		Toolkit tk = Toolkit.getDefaultToolkit();
		if (tk.isFrameStateSupported(JFrame.MAXIMIZED_BOTH)) {
			// An unsupported maximized state leaves the window as it is, but the layout is still
			// redone.
			if (getExtendedState() == JFrame.NORMAL) setExtendedState(JFrame.MAXIMIZED_BOTH);
			else setExtendedState(JFrame.NORMAL);
			saveFullScreen();
		}
		layoutWindow(false);
	}

	final void saveWindowState() {
		// Size and position are saved only in the normal state; the full-screen flag is saved in
		// both states.
		if (getExtendedState() != Frame.MAXIMIZED_BOTH) {
			saveWindowPosition();
			settings.setInt("width", getSize().width);
			settings.setInt("height", getSize().height);
		}

		saveFullScreen();
	}

	public static void clearSettings(String val) {
		// Writes the settings to their file; the argument is not used.
		settings.saveToFile(null);
	}

	public final void toggleSpeedPerWords() {
		// Flips between characters and words per minute. The label changes only when a finished
		// result is showing, and an open statistics window is refreshed on the event thread.
		settings.setBoolean("speedPerWords", (!settings.getBoolean("speedPerWords")));
		refreshSpeedLabel();
		speedPanel.repaint();

		if ((statsWindow != null) && statsWindow.isVisible()) {
			EventQueue.invokeLater(new StatsRefreshRunnable(this));
		}
	}

	public final void setCharLimit(Integer add, Integer set) {
		// add steps the stored length by 100 characters, while set stores a value directly.
		// Example: add -1 on a stored 300 gives 200. With both null only the layout and the text
		// are redone.
		if ((add != null) || (set != null)) {
			int value;

			if (add != null) {
				value = settings.getStrLength(settings.getInteger("mode").intValue())
						+ (add.intValue() * 100);
			} else {
				value = set.intValue();
			}

			settings.setStrLength(settings.getInteger("mode").intValue(), value);
			charCount = value;
		}

		SwingUtilities.invokeLater(new RefreshRunnable(this));

		// calculate height
		calculateRowCount();
		inputArea.setRows(rowCount);
		typedArea.setRows(rowCount);

		inputScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		typedScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

		layoutWindow(false);
		// A new text with the new length starts at once.
		startSpeedTimer(0, true);
	}

	private void recordError(String typedChar) {
		// The sequence ends at the expected character and is at most three characters long.
		// Example: cursor 5 takes original characters 3 to 5; cursor 1 takes 0 and 1.
		int cursor = session.getCursor();
		String combination;

		if (cursor >= 2) {
			combination = session.getOriginalSubstring(cursor - 2, 3);
		} else if (cursor == 1) {
			combination = session.getOriginalSubstring(cursor - 1, 2);
		} else {
			combination = session.getOriginalSubstring(cursor, 1);
		}

		// Both the expected sequence and the wrongly typed character go into the set for the next
		// text.
		errorSymbols.add(combination);
		UiHelper.log(combination+" = addErrorCombination");
		errorSymbols.add(typedChar);
		UiHelper.log(typedChar+" = addErrorSymbol");
	}

	private void logTiming() {
		UiHelper.log("time (n) = " + (System.nanoTime() - startNanos));
	}

	final void removeLastTyped() {
		// Drops the last character of the typed area; on empty text the exception is only logged.
		try {
			typedArea.setText(typedArea.getText(0, typedArea.getText().length() - 1));
		} catch (Exception exception) {
			logException(exception);
		}
	}

	final void resetCountdown() {
		countdown = savedCount;
	}
	
	final void startTimers() {
		// Stops the live speed and clock timers before a new text is requested.
		stopRealSpeedTimer();
		stopClockTimer();
		startSpeedTimer(1000, true);
	}

	// Abandons the running text; with clear the time display starts again from zero.
	final void modeStopped(boolean clear) {
		// startTime 0 marks no text in progress, which refreshSpeedLabel checks.
		stopRealSpeedTimer();
		stopClockTimer();
		startTime = 0;

		if (clear) {
			speedPanel.setTime("00:00.0");
		}
	}

	// After a layout change: the per-keyboard mode defaults of the new layout, its mode summary,
	// then a text.
	final void restartMode() {
		// Level defaults for the new layout must exist before updateModeInfo reads them.
		settings.ensureLevelDefaults();
		updateModeInfo();
		startTimers();
	}

	final void enableAllButtons(boolean value) {
		// Disabling both keeps layout and mode from changing while a text is in progress.
		layoutCombo.setEnabled(value);
		modeInfoPanel.setEnabled(value);
	}

	public final void startSpeedTimer(int timingDelay, boolean keepPointer) {
		// Stored for the worker thread and the page generator of mode 3.
		this.keepPointer = keepPointer;

		stopSpeedTimer();
		// The text panels stay hidden while a new text is prepared.
		setTextPanelsVisible(false);

		if (timerAction == null) {
			timerAction = new StartListener(this);
		}

		// Every key listener is removed, so no key reaches addCharEvent through them while the
		// text is being made.
		KeyListener keyListeners[] = getKeyListeners();

		for (int i = 0; i < keyListeners.length; ++i) {
			removeKeyListener(keyListeners[i]);
		}

		generating = true;
		// Text generation runs on a low-priority worker thread, and generating stays true until
		// generateText finishes.
		Thread th = new WorkerThread(this);
		th.setPriority(Thread.MIN_PRIORITY);
		th.start();

		// The Timer is created only once, so timingDelay takes effect on the first call only;
		// later calls restart the same timer.
		if (speedTimer == null) {
			speedTimer = new Timer(100, timerAction);
			speedTimer.setInitialDelay(timingDelay);
		}

		speedTimer.start();
	}

	final void stopSpeedTimer() {
		// Stops only a running timer, so calling it twice is harmless.
		if ((speedTimer != null) && speedTimer.isRunning()) {
			speedTimer.stop();
		}
	}

	static void showTextPanels(MainWindow w, boolean value) {
		w.setTextPanelsVisible(value);
	}

	private void setTextPanelsVisible(boolean value) {
		// The progress bar and header stay visible while the text parts are hidden.
		statusPanel.setVisible(value);
		inputScroll.setVisible(value);
		typedAreaSpacer.setVisible(value);
		typedScroll.setVisible(value);

		repaint();
		getContentPane().validate();
	}

	public static int getLevelCount() {
		return keyboard.getLevelCount();
	}

	public static String getLevel(int level) {
		return keyboard.getLevel(level);
	}

	public static String getLevelsHtml() {
		return keyboard.levelsToHtml();
	}

	// Lower-casing means A and a share one count.
	private void countCharError(int position) {
		// The count goes to the expected character at that position, not to the key that was
		// pressed, lower-cased as buildStatString reads it. The array is indexed by char code and
		// must be allocated by resetSession first.
		charErrorCounts[Character.toLowerCase(session.getOriginalText().charAt(position))]++;
	}

	// per distinct character: char®occurrences¤errors, entries joined by ©
	private String buildStatString(String str) {
		// Empty or null input gives an empty string. Example: Aab plus a newline, with one error
		// on a, becomes a®2¤1©b®1©¶®1.
		if ((str == null) || str.equals("")) {
			return "";
		}
		char separatorChar = '©';
		String separator = "©", blank = "";
		
		char curChar;
		int curCharErrors = 0;

		StringBuffer sb = new StringBuffer();
		// Lower-cased the same way as countCharError, so the lookups below match.
		str = new String(str.toLowerCase());
		
		String prefix = "";
		while(!str.equals(blank)) {
			curChar = str.charAt(0);
			int lengthBefore = str.length();
			
			// Every occurrence of the current character is turned into the separator and then
			// removed. The length drop is its count, and the loop ends once the string is empty.
			str = new String(str.replace(curChar, separatorChar).replaceAll(separator,blank));
			int lengthAfter = str.length();
			
			// Error counts are looked up by the lower-cased character, as countCharError stores them.
			curCharErrors = charErrorCounts[curChar];
			
			// The ¤ error part is written only for characters with errors.
			String errString = curCharErrors==0? "" : "¤" + curCharErrors;
			
			// A newline is written as ¶ so the entry stays on one line of the file.
			curChar = curChar=='\n' ? '¶' : curChar;
			
			sb.append(prefix + curChar + "®" + (lengthBefore - lengthAfter) + errString);
			prefix = separator;
		}
		
		return sb.toString();
	}

	final boolean setLayoutIndex(int value) {
		// Returns true only when the index changed, so callers can skip reloading an unchanged
		// layout.
		if (layoutIndex != value) {
			layoutIndex = value;

			return true;
		}

		return false;
	}

	public static String getKeyboardId() {
		return keyboard.getCountry();
	}

	public static String getVariant() {
		return keyboard.getVariant();
	}

	static StringBuffer statsDirectory() {
		// The folder is per keyboard country under the user's statistics folder.
		return new StringBuffer().append(userDataPath).append("statistics")
			.append("/").append(keyboard.getCountry());
	}
	
	public static String statsFilePath() {
		// File name is country.variant.stat inside that folder, so each layout variant keeps its
		// own history.
		return new StringBuffer(statsDirectory()).append("/").append(new StringBuffer().append(keyboard.getCountry()).append(".").append(keyboard.getVariant()).toString()).append(".stat").toString();
	}

	// Rows are the ceiling of charCount over columns, capped by maxRowsCount. Example: 250
	// characters in 100 columns gives 3 rows.
	private void calculateRowCount() {
		// calculate height
		int rows = charCount / columns;

		if ((charCount % columns) != 0) {
			rows += 1;
		}

		rowCount = rows > settings.getInteger("maxRowsCount") ? settings.getInteger("maxRowsCount") : rows;
	}

	final void resizeHeaders() {
		// Skipped until the status panel exists.
		if (statusPanel != null) {
			// Status and spacers take the screen width minus 21 pixels, so they never limit the
			// centred layout.
			int maxWidth = (Toolkit.getDefaultToolkit().getScreenSize().width);
			maxWidth -= 21;

			statusPanel.setPreferredSize(new Dimension(maxWidth, statusPanel.getPreferredSize().height));
			typedAreaSpacer.setPreferredSize(new Dimension(maxWidth, 7));
			headerSpacer.setPreferredSize(new Dimension(maxWidth, 7));
		}
	}

	public final void layoutWindow(boolean placeWindow) {
		// Example: a maxWidthTextFields of 900 gives 100 columns, but an 80-character text lowers
		// that to 80.
		columns = settings.getInteger("maxWidthTextFields") / 9;

		if (columns > charCount) {
			columns = charCount;
		}

		// Preferred sizes are cleared first, so they are measured from the new column count rather
		// than the old fixed size.
		if (typedArea != null) {
			inputScroll.setPreferredSize(null);
			typedScroll.setPreferredSize(null);
			typedArea.setColumns(columns);
			inputArea.setColumns(columns);

			// shrink the text fields until they fit into the configured width
			while (((double) inputScroll.getPreferredSize().width / settings.getInteger("maxWidthTextFields").intValue()) >= 1.0) {
				// One column is dropped per pass until the scroll pane is narrower than the
				// configured width.
				columns -= 1;
				typedArea.setColumns(columns);
				inputArea.setColumns(columns);
			}

			calculateRowCount();
			typedArea.setRows(rowCount);
			inputArea.setRows(rowCount);
			// About 80 percent of one column's width is added to both scroll panes as room for the
			// vertical scroll bar.
			scrollStep = (int) (inputArea.getPreferredSize().width / columns * 0.8);
			inputScroll.setPreferredSize(new Dimension(inputScroll.getPreferredSize().width
					+ scrollStep, inputScroll.getPreferredSize().height));

			typedScroll.setPreferredSize(new Dimension(typedScroll.getPreferredSize().width
					+ scrollStep, typedScroll.getPreferredSize().height));
		}

		// Falls back to 9 pixels when there is no input scroll.
		int height = 9;

		if (inputScroll != null) {
			height = inputScroll.getPreferredSize().height;

			if (progressBar != null) {
				int width = inputScroll.getPreferredSize().width;

				progressBar.setPreferredSize(new Dimension(width, 15));
				resizeHeaders();
			}

			if (headerPanel != null) {
				Dimension p = inputScroll.getPreferredSize();
				p.height = 50;
				p.width -= 33;

				headerPanel.setPreferredSize(p);
			}
		}

		int h;

		if (settings.getBoolean("dsplSecondTextArea")) {
			// Example: a 60-pixel text area gives 321 + 60 = 381 with one area, or 321 + 127 = 448
			// with the second area shown.
			h = 321 + ((height * 2) + 7);
		} else {
			h = height + 321;
		}

		int keyboardHeight = 240;

		// Keyboard height is added when the keyboard is shown or the mini window is off. Before
		// the keyboard exists, 240 pixels is assumed.
		if (settings.getBoolean("keybVisible") || !settings.getBoolean("miniWindow")) {
			if (keyboard != null) {
				keyboardHeight = keyboard.getPreferredSize().height;
			}

			h += keyboardHeight;
		}

		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();

		// The window is never wider than 1040 pixels.
		if (screen.width > 1040) {
			screen.width = 1040;
		}

		Dimension pref = new Dimension(screen.width, h);
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

		if ((pref.width + 10) > screenSize.width) {
			pref.width = screenSize.width + 10;
		}

		if ((pref.height + 30) > screenSize.height) {
			pref.height = (screenSize.height - 30);
		}

		// Unless dontControlSize is set, the computed size replaces the stored one. On screens of
		// 1040 pixels or wider the width follows the input scroll plus 24.
		if (!settings.getBoolean("dontControlSize")) {
			settings.setInt("height", h);

			if (screen.width == 1040) {
				settings.setInt("width", (inputScroll != null ? inputScroll.getPreferredSize().width + 24 : screen.width));
			} else {
				settings.setInt("width", screen.width);
			}
		}

		// mainPanel must fit the progress bar, the header and one or two status-plus-text blocks
		// before layoutComponents positions it.
		if (progressBar != null) {
			int statusHeight = statusPanel.getPreferredSize().height + inputScroll.getPreferredSize().height;

			if (settings.getBoolean("dsplSecondTextArea")) {
				statusHeight <<= 1;
			}

			mainPanel.setPreferredSize(new Dimension(	inputScroll.getPreferredSize().width + 100,
														progressBar.getPreferredSize().height + statusHeight + headerPanel.getPreferredSize().height));
			layoutComponents();
		}

		if (settings.getBoolean("fullScreen")) {
			// asked only when not yet maximized: a second request before the window manager has
			// done the first would undo it
			if (getExtendedState() != Frame.MAXIMIZED_BOTH) setExtendedState(Frame.MAXIMIZED_BOTH);
			saveFullScreen();
		} else {
			// The stored size is the content size, so the frame insets are added.
			setSize(	settings.getInteger("width").intValue() + insets.left + insets.right,
						settings.getInteger("height").intValue() + insets.top + insets.bottom);
		}

		repaint();
		getContentPane().validate();
		validate();
		
		// A maximized window keeps its position. A new placement happens only when placeWindow is set,
		// and a stored x of -1 means centre the window.
		if (getExtendedState() == Frame.MAXIMIZED_BOTH) {
			return;
		}
		
		if (placeWindow) {
			if (settings.getInteger("x") == -1) {
				centerWindow();
				return;
			}

			setLocation(settings.getInteger("x"), settings.getInteger("y"));
		}
	}

	final void centerWindow() {
		// Centres on the screen minus 30 pixels of height, and clamps to 0 when the window is
		// bigger. Example: a 1040 by 700 window on 1280 by 800 goes to 120, 35.
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();

		d.height -= 30;

		Dimension m = getSize();
		int w;

		if (((w = (d.width - m.width) / 2)) < 0) {
			w = 0;
		}

		int h;

		if (((h = (d.height - m.height) / 2)) < 0) {
			h = 0;
		}

		setLocation(w, h);
	}

	final void startRealSpeedTimer() {
		// The live speed timer ticks every speedVal milliseconds; any earlier timer is stopped
		// first, so only one runs.
		RealSpeedTimerListener realListener = new RealSpeedTimerListener(this);

		stopRealSpeedTimer();
		realSpeedTimer = new Timer(settings.getInteger("speedVal"), realListener);
		realSpeedTimer.start();
	}

	final void stopRealSpeedTimer() {
		if (realSpeedTimer != null) {
			realSpeedTimer.stop();
			realSpeedTimer = null;
		}
	}

	final void stopClockTimer() {
		if (clockTimer != null) {
			clockTimer.stop();
			clockTimer = null;
		}
	}

	public static void reloadLanguage() {
		if (!ResourceLoader.hasLanguage(settings.getString("language")))
		// fall back to the default language if the selected one is missing
		{
			settings.setString("language", ResourceLoader.getDefaultLanguage());
		}

		// Called after a language change; a missing language falls back to the default first.
		translations = ResourceLoader.loadLanguage(settings.getString("language"));
	}

	private static String askUserName(String names[]) {
		// The OS login name is offered first, then whatever the user typed last, so a rejected
		// name can be edited rather than retyped.
		String suggestedName = System.getProperties().get("user.name").toString();
		String s = "";
		boolean isError = false, hasOuterSpace = false, nameTaken = false;

		// The loop repeats until a name of 3 to 25 allowed characters is entered, with no outer
		// spaces, not already in names.
		while (s == "" || s.length() < 3 || s.length() > 25 || isError || hasOuterSpace || nameTaken) {
			hasOuterSpace = nameTaken = isError = false;

			s = MessageDialogs.showInput(	null,
											"<b>" + translate("ENTER_YOUR_NAME") + "</b>" + "<br><br>"
													+ translate("login_1") + "<br>" + translate("login_2")
													+ "<br> .,_+-=(){}!@#$%^&'`~",
											0,
											userAddIcon,
											null,
											null,
											suggestedName,
											UiHelper.colorOrange);
			suggestedName = s;

			// Cancelling the dialog ends the program.
			if (s == null) {
				UiHelper.log("null");
				System.exit(0);
				continue;
			}

			if (s.equals("")) {
				UiHelper.log("\"\"");
				MessageDialogs.showMessage(	null,
											translate("login_3"),
											Integer.valueOf(0));
				continue;
			}

			if (s.length() < 3 || s.length() > 25) {
				UiHelper.log("3-25");
				MessageDialogs.showMessage(	null,
											translate("login_4"),
											Integer.valueOf(0));
				continue;
			}

			if (s.startsWith(" ") || s.endsWith(" ")) {
				UiHelper.log("space");
				hasOuterSpace = true;
				MessageDialogs.showMessage(	null,
											translate("login_5"),
											Integer.valueOf(0));
				continue;
			}

			// The repeat count equals the input length, so every single character must come from
			// the allowed set.
			boolean validChars = Pattern.matches("[ a-zA-Z0-9'`~!@#$%^&}{)(.,_+=-]{" + s.length() + "}", s);

			if (!validChars) {
				UiHelper.log("rus *");
				isError = true;
				MessageDialogs.showMessage(null,
											translate("login_6") + "<br>" + translate("login_2")
													+ "<br> .,_+-=(){}!@#$%^&'`~",
											Integer.valueOf(0));
				continue;
			}

			if (names != null) {
				for (int i = 0; i < names.length; i++) {
					// Names are compared exactly, including case.
					if (names[i].equals(s)) {
						nameTaken = true;
						UiHelper.log("exists");
						MessageDialogs.showMessage(null,
													translate("login_7"),
													Integer.valueOf(0));
						break;
					}
				}
			}
		}

		return s;
	}

	private static ArrayList readWordList(String pathURI) {
		// Returns the names found, possibly none. A read failure shows a message and returns what
		// was read so far.
		BufferedReader bufferedReader = null;
		String line = null;

		ArrayList list = new ArrayList();

		boolean first = true;

		try {
			bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(pathURI), "UTF-8"));

			int lineLength;

			while ((line = bufferedReader.readLine()) != null) {
				if ((lineLength = line.length()) != 0) {
					if (first) {
						first = false;

						// A byte order mark is removed from the first non-empty line only, and a
						// line holding nothing else is skipped.
						if (line.charAt(0) == '\uFEFF') // byte order mark
						{
							if (lineLength < 2) {
								continue;
							}

							line = new String(line.substring(1));
							lineLength = line.length();
						}
					}

					// skip comment lines
					if (line.equals("") || line.equals("\n") || line.startsWith(";")
							|| line.length() > 1 && line.charAt(1) == ';') {
						// A semicolon in the first or second position marks a comment line.
						continue;
					}

					// Lines of 3 to 25 characters drawn from the Latin, Cyrillic, digit and
					// punctuation set are kept; others are only logged.
					if ((lineLength >= 3) && (lineLength <= 25)
							&& Pattern.matches("[ \u0430-\u044f\u0410-\u042f\u0451\u0401a-zA-Z0-9'`~!@#$%^&}{)(.,_+=-]{"
									+ lineLength + "}", line)) {
						list.add(line);
					} else {
						UiHelper.log(line);
					}
				}
			}
		} catch (final Exception error) {
			MessageDialogs.showMessage(	null,
										translate("ERROR_AT_FILE_READING") + " «" + pathURI
												+ "»!",
										Integer.valueOf(1));
		} finally {
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (IOException exception) {
					logException(exception);
				}
			}
		}

		return list;
	}

	private static void writeUserFile(String pathURI, String chosenName, ArrayList names) {
		// The chosen name is written first and other copies of it are dropped, so the last user
		// becomes the list's default on the next start.
		BufferedWriter writer = null;

		try {
			writer = new BufferedWriter(new OutputStreamWriter(	new FileOutputStream(pathURI),
																"UTF-8"));

			writer.write(chosenName + "\n");

			if (names != null) {
				for (int i = 0; i < names.size(); i++) {
					String str = (String) names.get(i);

					if (!str.equals(chosenName)) {
						writer.write(str + "\n");
					}
				}
			}
		} catch (Exception ex) {
			logException(ex);
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException exception) {
					logException(exception);
				}
			}
		}
	}

	public static void main(String[] stringsArgs) {
		// print_stack_trace and print_info_about are the only recognised arguments; anything else
		// is ignored.
		for (String s : stringsArgs) {
			if(s.equals("print_stack_trace")){
				System.out.println("print_stack_trace == true");
				printStack = true;
			} else if(s.equals("print_info_about")){
				printAbout = true;
			}
		}
		
		// The decoded file path and the URI form of the startup folder.
		startupPath = resourceBase(1);
		startupUri = resourceBase(2);
					
		// default language loading
		translations = ResourceLoader.loadLanguage(ResourceLoader.getDefaultLanguage());
		
		// The application folder is .mySimula under the user's home, or under the startup folder
		// when the home path is empty.
		String appFolder = new StringBuffer().append(File.separator).append(".mySimula").append(File.separator).toString();
		
		if ((appDataPath = System.getProperties().get("user.home").toString()) != null
				&& !appDataPath.equals("")) {
			appDataPath = appDataPath + appFolder;
		} else {
			appDataPath = startupPath + appFolder;
		}

		if (!(new File(appDataPath).isDirectory())) {
			(new File(appDataPath)).mkdir();
		}
		
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			logException(e);
		}
				
		// true when a new user was registered
		boolean newUserRegistered = false;

		// User.ini means single-user mode and Users.ini multi-user mode; neither file means a
		// first start.
		final String singleUserPath = appDataPath + "User.ini", multiUserPath = appDataPath + "Users.ini";

		File singleUserFile = new File(singleUserPath), multiUserFile = new File(multiUserPath);

		ArrayList list = null;
		boolean isExists = false;
		String chosenName = null;
		String userFilePath = "";

		if (!singleUserFile.exists() && !multiUserFile.exists()) {
			// The selection dialog's answer is parsed as a boolean; true picks single-user mode.
			boolean singleUser = Boolean.parseBoolean(MessageDialogs.showSelect(null,
					translate("SELECT_USER_MODE"), translate("SINGLE_USER_MODE"), translate("MULTI_USER_MODE"),
					0, 2, null, null));
			userFilePath = singleUser ? singleUserPath : multiUserPath;
			chosenName = askUserName(null);
			list = null;
			newUserRegistered = true;
		} else {
			// search single user file and take its user
			if (singleUserFile.exists() && (list = readWordList(singleUserPath)).size() > 0) {
				// Single-user mode takes the first listed name without asking. An empty User.ini
				// falls through to Users.ini when it exists.
				isExists = true;
				userFilePath = singleUserPath;
				chosenName = (String) list.get(0);
			}

			if (!isExists && multiUserFile.exists()) {
				list = readWordList(multiUserPath);
				// entry for registering a new user, placed second in the list
				String newUser = new StringBuffer().append("<html><b style='color:#2B91F7'>").append(translate("NEW_USER"))
						.toString();

				String names[];

				// The new-user entry goes in second place. Example: names user1 and user2 become
				// user1, new user, user2, so the last user stays the preselected first entry.
				if (list.size() != 0) {
					names = new String[list.size() + 1];
					names[1] = newUser;
					for (int i = 0, j = 0; i < list.size() + 1; i++, j++) {
						if (i == 1) {
							j--;
						} else {
							names[i] = (String) list.get(j);
						}
					}
				} else {
					names = new String[1];
					names[0] = newUser;
				}

				// Cancel ends the program; choosing the new-user entry asks for a name that must
				// differ from every listed one.
				if ((chosenName = MessageDialogs.showInput(null,
														"<b>" + translate("SELECT_YOUR_NAME") + "</b><br><br>",
														0,
														userSelectIcon,
														null,
														names,
														names[0],
														UiHelper.colorOrange)) == null) {
					System.exit(0);
				} else if (chosenName.equals(newUser)) {
					chosenName = askUserName(names);
					newUserRegistered = true;
				}

				userFilePath = multiUserPath;
			}
		}

		// Only reached with a null name when a single-user file exists but holds no usable name
		// and there is no multi-user file.
		if (chosenName == null) {
			UiHelper.log("File \u00abUser.ini\u00bb exists but it's empty!");
			System.exit(0);
		}

		// Rewrites the user file with the chosen name first.
		writeUserFile(userFilePath, chosenName, list);

		System.gc();

		// Each user gets their own folder under the application folder, and the lock file and
		// statistics live there.
		String userFolder = new StringBuffer().append(File.separator).append(".mySimula").append(File.separator).append(chosenName).append(File.separator).toString();
				
		if ((userDataPath = System.getProperties().get("user.home").toString()) != null
				&& !userDataPath.equals("")) {
			userDataPath = userDataPath + userFolder;
		} else {
			userDataPath = startupPath + userFolder;
		}
		
		if (!(new File(userDataPath).isDirectory())) {
			(new File(userDataPath)).mkdir();
		}

		// Resource subfolders are created before extractBases writes into them.
		String folders[] = new String[] { "languages", "layouts", "help", "sounds", "images", "flags" };

		for (int i = 0; i < folders.length; i++) {
			if (!(new File(userDataPath + folders[i]).isDirectory())) {
				(new File(userDataPath + folders[i])).mkdir();
			}
		}
		
		// The launcher thread gets the chosen name and the new-user flag.
		ResourceLoader.extractBases();
		
		(new LauncherThread(chosenName, newUserRegistered)).start();
	}

	public static String getUserName() {
		return userName;
	}

	public final void updateAlwaysOnTop() {
		// Applies the setting to the statistics window as well, so neither window covers the
		// other.
		if (statsWindow != null) {
			statsWindow.setAlwaysOnTop(settings.getBoolean("alwaysOnTop"));
		}

		setAlwaysOnTop(settings.getBoolean("alwaysOnTop"));
	}

	public final void reloadFont() {
		// Both areas get the new font, and the window is relaid because the column widths change.
		monoFont = new Font("Monospaced", (settings.getBoolean("fontBold").booleanValue() ? Font.BOLD : Font.PLAIN),
				settings.getInteger("fontSize").intValue());
		inputArea.setFont(monoFont);
		typedArea.setFont(monoFont);
		layoutWindow(true);
	}

	public final void reloadBackground() {
		// Same colour-or-image choice as in initialiseUserInterface, applied to the existing
		// canvas.
		if (settings.getString("background").equals("color")) {
			canvas.setColor(settings.getColor("colorBackground"));
		} else {
			canvas.setImage(settings.getBackgroundImage(), settings.getBoolean("rendering"));
		}
	}

	public final void applySecondTextArea() {
		if (settings.getBoolean("dsplSecondTextArea")) {
			// Header and header spacer are taken out and re-added so the second text area lands
			// above them rather than at the end.
			mainPanel.remove(headerSpacer);
			// Removes the header and its spacer only after the header spacer, so both can be
			// re-added below the second text area in their usual order.
			mainPanel.remove(headerPanel);

			mainPanel.add(typedAreaSpacer);
			mainPanel.add(typedScroll);

			mainPanel.add(headerPanel);
			mainPanel.add(headerSpacer);
		} else {
			mainPanel.remove(typedAreaSpacer);
			mainPanel.remove(typedScroll);
		}

		layoutWindow(false);
		repaintAll();
		// Refreshing the component UI and highlights afterwards restyles the added components and
		// redraws the errors.
		SwingUtilities.updateComponentTreeUI(this);
		updateHighlights();
	}

	public final void reloadWrapStyle() {
		// Line wrapping stays on; this only switches between word and character boundaries.
		inputArea.setWrapStyleWord(settings.getBoolean("wordWrap"));
		typedArea.setWrapStyleWord(settings.getBoolean("wordWrap"));
	}

	public final void reloadColors() {
		// The white painter is fixed and not rebuilt. The typed area turns to the error colour
		// only when the session has error history, so a session must exist.
		progressBar.setBackground(settings.getColor("colorProgress"));
		backPainter = new DefaultHighlighter.DefaultHighlightPainter(settings.getColor("cursorBack"));
		okPainter = new DefaultHighlighter.DefaultHighlightPainter(settings.getColor("cursorOk"));
		errorPainter = new DefaultHighlighter.DefaultHighlightPainter(settings.getColor("cursorError"));
		inputArea.setBackground(settings.getColor("colorBackFieldFirst"));

		if (!(session.getHistoryPositions().isEmpty())) {
			typedArea.setBackground(settings.getColor("colorFieldError"));
		}

		updateHighlights();
	}

	public final void updateHighlights() {
		// An error history selects the error painter; otherwise the correct painter is used.
		if (!(session.getHistoryPositions().isEmpty())) {
			paintCursor(errorPainter);
		} else {
			paintCursor(okPainter);
		}
	}

	public final void updateUiTree() {
		SwingUtilities.updateComponentTreeUI(this);

		if (statsWindow != null) {
			SwingUtilities.updateComponentTreeUI(statsWindow);
		}
	}

	public final void toggleRendering() {
		// Flips smoothing and passes it to the canvas at once.
		settings.setBoolean("rendering", !settings.getBoolean("rendering"));
		canvas.setSmooth(settings.getBoolean("rendering"));
	}

	public final void updateSpeedLabel() {
		if (settings.getBoolean("speedPerWords")) {
			// cpm / 5 is integer division. Example: 298 CPM shows as 59 WPM.
			speedLabel.setText("<html><b>" + Math.round(cpm / 5) + "</b> " + translate("WPM"));
		} else {
			speedLabel.setText("<html><b>" + cpm + "</b> " + translate("CPM"));
		}
	}

	public final void refreshSpeedLabel() {
		// Updates only between texts, when startTime is 0 and a result exists, so the live figure
		// is not overwritten during typing.
		if ((startTime == 0) && (cpm != 0)) {
			updateSpeedLabel();
		}
	}

	public final void toggleSound() {
		// Sound on reloads all clips; sound off drops them. The click plays only when a clip was
		// loaded.
		if (settings.getBoolean("soundAll")) {
			loadSounds();
		} else {
			startSound = null;
			exitSound = null;
			typeSound = null;

			settings.setBoolean("soundAll", false);
		}

		playTypeSound();
	}

	public final void toggleRealSpeed() {
		if (settings.getBoolean("realSpeed")) {
			startRealSpeedTimer();
		} else {
			// The ellipsis replaces a live value that would no longer update.
			speedLabel.setText("...");
			stopRealSpeedTimer();
		}
	}

	public final void applySpeedValue() {
		// A running live timer takes the new interval at once; a stopped one uses it when started
		// next.
		if ((realSpeedTimer != null) && realSpeedTimer.isRunning()) {
			realSpeedTimer.setDelay(settings.getInteger("speedVal"));
		}
	}

	static void hideWindow(MainWindow w) {
		w.toggleVisibility();
	}

	static void restoreWindow(MainWindow w) {
		// Hidden windows are restored; visible ones are only brought to the front.
		if (!w.isVisible()) {
			w.toggleVisibility();
		} else {
			w.toFront();
		}
	}

	final void toggleVisibility() {
		// Hiding also saves whether statistics was maximized and disposes that window.
		if (isVisible()) {
			setVisible(false);

			if (statsWindow != null) {
				settings.setBoolean("stat.fullScreen", statsWindow.getExtendedState() == Frame.MAXIMIZED_BOTH);
				statsWindow.dispose();
				statsWindow = null;
				return;
			}
		} else {
			// Restoring reapplies the stored full-screen state before the window is shown.
			if (settings.getBoolean("fullScreen")) {
				setExtendedState(Frame.MAXIMIZED_BOTH);
			} else {
				setExtendedState(Frame.NORMAL);
			}

			setVisible(true);
			toFront();
		}
	}

	final void confirmExit() {
		// The exit sound plays before the question, so it is heard even when the exit is declined.
		if (exitSound != null) {
			exitSound.play();
		}

		// Only when the exit is confirmed are the state saved, the lock
		// released and the lock file deleted.
		if (!settings.getBoolean("askExit")
				|| MessageDialogs.showConfirm(this, translate("EXIT_MYSIMULA"), 2, null, null) == JOptionPane.YES_OPTION) {
			saveWindowState();
			settings.saveToFile(null);

			try {
				lockHandle.release();
				lockHandle.channel().close();
			} catch (Exception exception) {
				logException(exception);
			}

			new File(userDataPath + lockSuffix).delete();
			setVisible(false);
			System.exit(0);
		}
	}

	final void showModeDialog() {
		// The mode dialog is opened with this window as owner, after the click sound.
		playTypeSound();
		new ModeSettingsDialog(this);
	}

	static void updateModeText(MainWindow w) {
		w.updateModeInfo();
	}

	final void updateModeInfo() {
		// Loads the mode's length, backspace, punctuation and countdown into the fields the next
		// text uses, then rebuilds the two-column summary.
		int mode = settings.getInteger("mode");

		// A missing level for this keyboard defaults to 1 before the title reads it.
		if (settings.getInteger("mode.0.level." + keyboard.getCountry()) == null) {
			settings.setInt("mode.0.level." + keyboard.getCountry(), 1);
		}

		charCount = settings.getStrLength(mode);
		backspaceMode = settings.getBackspace(mode);
		punctuationMode = settings.getPunctuation(mode);
		savedCount = null;

		if (settings.hasCountdown(mode)) {
			savedCount = settings.getCountdown(mode);
		}

		resetCountdown();
		settings.getInteger("mode");

		StringBuffer title = new StringBuffer();
		StringBuffer details = new StringBuffer();
		int currentMode = settings.getInteger("mode").intValue();

		// Modes 0 and 1 generate text; modes 2 and 3 read it from a file.
		if (currentMode != 0 && currentMode != 1) {
			title.append("\u00ab").append(translate("TEXT_FROM_A_FILE")).append("\u00bb");
		} else {
			title.append("<b>\u00ab").append(translate("GENERATION")).append("\u00bb</b>");
		}

		title.append("<br>");

		if (currentMode == 0) {
			title.append(translate("mode_learn_1"));

			if (settings.getInteger("mode.0.level." + keyboard.getCountry()) != null && keyboard.getLevelCount() > 0) {
				int level = settings.getInteger("mode.0.level." + keyboard.getCountry());
				title.append(" <b style='font-size:14px;'>").append(level).append("</b>").append("/")
						.append(keyboard.getLevelCount());
			}
		} else if (currentMode == 1) {
			title.append(translate("mode_learn_2"));
		} else if (currentMode == 2) {
			title.append(translate("mode_easy_1"));
			settings.getString("mode.2.source." + keyboard.getCountry());
		} else if (currentMode == 3) {
			title.append(translate("mode_easy_2"));
			settings.getString("mode.3.source." + keyboard.getCountry());
		}

		StringBuffer chars = new StringBuffer().append("<b>").append(charCount).append("</b> ")
				.append(translate("CHARS")).append("<br>");

		// Mode 3 shows the length with a tilde, as pages are cut only near the target length.
		if (settings.getInteger("mode").intValue() == 3) {
			details.append("~ ").append(chars);
		} else {
			details.append(chars);
		}

		if (backspaceMode) {
			details.append("<b>Backspace</b><br>");
		} else {
			details.append("<span style='text-decoration:line-through;'>").append("Backspace").append("</span><br>");
		}

		if (punctuationMode) {
			details.append(translate("PUNCTUATION"));
		} else {
			details.append("<span style='text-decoration:line-through;'>").append(translate("PUNCTUATION"))
					.append("</span>");
		}

		modeInfoPanel.setTexts(title, details);

		String icon;

		// Icon files are numbered from 1, so mode 0 uses mode.1.png; an unknown mode passes an
		// empty name.
		switch (settings.getInteger("mode")) {
		case 0:
			icon = "mode.1.png";
			break;
		case 1:
			icon = "mode.2.png";
			break;
		case 2:
			icon = "mode.3.png";
			break;
		case 3:
			icon = "mode.4.png";
			break;
		default:
			icon = "";
			break;
		}

		modeInfoPanel.setIcon(ResourceLoader.loadImageIcon(icon));
	}

	final void recenterWindow(KeyEvent event) {
		// Ignored while maximized, since a maximized window has no free position.
		if (getExtendedState() != Frame.MAXIMIZED_BOTH) {
			playTypeSound();
			centerWindow();
		}
	}

	final void addCharEvent(KeyEvent event) {
		Integer location = event.getKeyLocation();
		Integer keyCode = event.getKeyCode();
		Character character;

		// The keyboard's own mapping is tried first. The event's character is used only when that
		// mapping gives null and either the event shows no Alt or altPressed is false.
		if ((character = keyboard.getCharFor(keyCode.intValue(), rightShiftPressed, metaPressed, leftShiftPressed, altPressed)) != null
				|| (!event.isAltDown() || !altPressed) && (character = event.getKeyChar()) != null) {
			// The first accepted key starts the clock, the optional live speed timer and the 45 ms
			// clock timer.
			if (!started) {
				startTime = System.currentTimeMillis();
				lastKeyTime = startTime;
				speedLabel.setText("...");
				ratioLabel.setText("...");
				started = true;

				if (settings.getBoolean("realSpeed")) {
					startRealSpeedTimer();
				} else {
					speedPanel.repaint();
				}

				ClockTimerListener clockListener = new ClockTimerListener(this);
				stopClockTimer();
				clockTimer = new Timer(45, clockListener);
				clockTimer.start();
			}

			// Every accepted key adds one interval. The first one is close to zero, because
			// lastKeyTime was set to startTime just above.
			currentKeyTime = System.currentTimeMillis();
			intervals.add(Long.valueOf(currentKeyTime - lastKeyTime));
			lastKeyTime = currentKeyTime;
			// Scrolls to the current cursor line before the key is judged.
			scrollToCursor();

			// Keys after the end of the text change no text state, but the error label and
			// progress bar below still update.
			if (session.getCursor() < session.getOriginalLength()) {
				char expected = session.getOriginalText().charAt(session.getCursor());

				if (backspaceMode) {
					if (character.equals(expected)) {
						if (inError) {
							session.acceptCorrection();
						} else {
							session.acceptChar();
							typedArea.setBackground(Color.WHITE);
						}

						keyboard.markSuccess(location.intValue(), keyCode);
					} else {
						// recordError runs only for the first wrong key of an error streak, while
						// countCharError and the error log count every wrong key.
						if (!inError) {
							inError = true;
							recordError(String.valueOf(character));
						}

						countCharError(session.getCursor());
						errorLog.addError(character.charValue(), session.getCursor());
						session.addWrongChar(character.charValue());
						// The typed area turns to the error colour until a correct key restores
						// white.
						typedArea.setBackground(settings.getColor("colorFieldError"));

						if (settings.getBoolean("keybVisible") && settings.getBoolean("keybHelp")) {
							if (nextChar == '\n') {
								keyboard.highlightEnterKey();
							} else {
								keyboard.highlightFingerFor(nextChar);
							}
						}

						keyboard.markError(location.intValue(), keyCode);
					}

					// A tab is shown as a space in the typed text, after it has been judged as
					// typed.
					switch (character) {
					case '\t':
						character = ' ';
						break;
					default:
						break;
					}
				} else if (character.equals(expected)) {
					// Without backspace, a correct key after an error also removes the last typed
					// wrong character and ends the error state.
					session.acceptChar();
					keyboard.markSuccess(location.intValue(), keyCode);

					if (inError) {
						removeLastTyped();
						inError = false;
					}
				} else {
					// Repeated wrong keys replace the previous wrong character in the typed area,
					// so only the latest one stays.
					if (inError) {
						removeLastTyped();
					} else {
						inError = true;
						recordError(String.valueOf(character));
					}

					keyboard.markError(location.intValue(), keyCode);

					// make control characters visible in the typed text
					switch (character) {
					case '\b':
						character = '\u2190';
						break;
					case '\t':
						character = ' ';
						break;
					case '\n':
						character = '\u00b6';
						break;
					default:
						break;
					}

					countCharError(session.getCursor());
					errorLog.addError(character.charValue(), session.getCursor());
					// The wrong key consumes the expected character, and the cursor moves on.
					session.skipChar();
				}

				// The typed character goes through the session's output conversion before it is
				// appended.
				typedArea.append(session.toOutput(character));

				// The painter follows inError after this key's change.
				if (inError) {
					paintCursor(errorPainter);
				} else {
					paintCursor(okPainter);
				}
			}

			// There are three error-rate bases. With backspace and correctErrors it is errors /
			// (correct + errors). With backspace only it is errors / cursor. Without backspace it
			// is errors / (cursor + errors), because wrong keys still advance the cursor. Example:
			// 5 errors at cursor 95 without backspace gives 5 * 100 / 100 = 5.00 %. Errors before
			// the first right key count against one character.
			double errorRate = backspaceMode
					? settings.getBoolean("correctErrors").booleanValue()
							? (double) (session.getErrorCount() * 100) / (session.getCorrectCount() + session.getErrorCount())
							: (double) (session.getErrorCount() * 100) / Math.max(session.getCursor(), 1)
					: (double) (session.getErrorCount() * 100) / (session.getCursor() + session.getErrorCount());
			errorsLabel.setText("<html><b>" + session.getErrorCount() + "</b> (<b>"
					+ UiHelper.formatDecimal(errorRate, 2) + "</b> %)");
			// Integer percent of the text passed. Example: cursor 37 of 150 gives 24.
			progressBar.setValue(session.getCursor() * 100 / session.getOriginalLength());

			// A text ends when the cursor reaches its end; with correctErrors, every character
			// must also have been typed correctly.
			if (session.getCursor() == session.getOriginalLength()
					&& (!settings.getBoolean("correctErrors") || session.getCursor() == session.getCorrectCount())) {
				// The end time is taken first, and both timers are stopped before the speed is
				// computed.
				endTime = System.currentTimeMillis();
				stopRealSpeedTimer();
				stopClockTimer();
				keyboard.releaseAllKeys();
				// Characters per minute from typed characters and elapsed seconds. Example: 250
				// characters in 50.0 s gives 300 CPM.
				cpm = (int) Math.round(session.getTypedCount() * 60 / ((endTime - startTime) / 1000.0));
				updateSpeedLabel();
				speedPanel.repaint();

				// rhythm: mean deviation of the key intervals from their average
				Collections.sort(intervals);
				// After sorting, the smallest interval is dropped; that is the near-zero first
				// interval. Example: 0, 200, 300, 100, 200 become 100, 200, 200, 300 with average
				// 200.
				intervals.remove(0);
				int count = intervals.size();
				double sum = 0.0;

				for (int i = 0; i < count; i++) {
					sum += (double) (Long) intervals.get(i);
				}

				double average = sum / count;
				ArrayList deviations = new ArrayList();

				for (int i = 0; i < count; i++) {
					// Each interval's deviation is a percentage of the average. Example: 100, 200,
					// 200, 300 give 50, 0, 0, 50, so the rhythm is 25.
					deviations.add(Double.valueOf(Math.abs(average - ((Long) intervals.get(i)).longValue()) * 100.0 / average));
				}

				double deviationSum = 0.0;

				for (int i = 0; i < count; i++) {
					deviationSum += (Double) deviations.get(i);
				}

				double rhythm;

				// Values above 100 percent are capped. With no intervals left the average is 0 /
				// 0, which gives NaN.
				if ((rhythm = deviationSum / count) > 100.0) {
					rhythm = 100.0;
				}

				ratioLabel.setText("<html><b>" + UiHelper.formatDecimal(rhythm, 0) + "</b> %");
				long currentTimeMillis = System.currentTimeMillis();

				// Nothing is saved for an empty text or a NaN rhythm, such as a one-key text left
				// with no intervals.
				if (!session.getOriginalText().equals("") && !Double.isNaN(rhythm)) {
					// the typing time in tenths of a second
					int time = (int) ((endTime - startTime) / 100);
					int length = session.getOriginalLength();
					int errorCount = session.getErrorCount();
					String errorText = UiHelper.formatDecimal(errorRate, 2);
					String rhythmText = UiHelper.formatDecimal(rhythm, 0);
					int speed = cpm;
					String charStats = buildStatString(session.getOriginalText());
					String errorStats = errorLog.format(session.getOriginalText()).toString();
					// The folder is created on demand on the first saved result.
					StringBuffer directory = statsDirectory();

					if (!new File(directory.toString()).exists()) {
						new File(directory.toString()).mkdirs();
					}

					File file = new File(statsFilePath());
					RandomAccessFile statFile = null;

					try {
						// Opened read-write and positioned at the end, so each result is appended.
						statFile = new RandomAccessFile(file, "rw");

						try {
							statFile.seek(statFile.length());
						} catch (IOException exception) {
							logException(exception);
						}

						// Record format, separated by spaces: mode, an optional 0 for a source,
						// time stamp, time in tenths, length, errors, rate with a dot, rhythm and
						// speed. Character and error statistics follow, each after ¤¤.
						StringBuffer line = new StringBuffer().append(settings.getInteger("mode")).append(" ");

						// The 0 marker is written for mode 0 and for file-based sources of the
						// other modes; otherwise nothing is written there.
						switch (settings.getInteger("mode")) {
						case 0:
							line.append(0);
							break;
						case 1:
							if (settings.getBoolean("mode.1.IS.path." + keyboard.getCountry())) {
								line.append(0);
							}
							break;
						case 2:
							if (settings.getString("mode.2.source." + keyboard.getCountry()).equals("path")) {
								line.append(0);
							}
							break;
						case 3:
							if (settings.getString("mode.3.source." + keyboard.getCountry()).equals("path")) {
								line.append(0);
							}
							break;
						default:
							break;
						}

						line.append(" ").append(currentTimeMillis).append(" ").append(time)
								.append(" ").append(length).append(" ").append(errorCount)
								.append(" ").append(errorText.replace(',', '.'))
								.append(" ").append(rhythmText).append(" ").append(speed)
								.append("\u00a4\u00a4").append(charStats)
								.append("\u00a4\u00a4").append(errorStats).append("\n");

						try {
							// The record is written as UTF-8, and write failures are only logged.
							statFile.write(line.toString().getBytes("UTF-8"));
						} catch (IOException exception) {
							logException(exception);
						}
					} catch (FileNotFoundException exception) {
						logException(exception);
					} finally {
						if (statFile != null) {
							try {
								statFile.close();
							} catch (IOException exception) {
								logException(exception);
							}
						}
					}
				}

				// The finishing step runs on the event thread, after the result is saved.
				SwingUtilities.invokeLater(new FinishRunnable(this));

				// An open statistics window is updated with the new result.
				if (statsWindow != null && statsWindow.isVisible()) {
					EventQueue.invokeLater(new StatsUpdateRunnable(this));
				}

				// open the statistics after the configured number of texts
				if (countdown != null && (countdown = Integer.valueOf(countdown.intValue() - 1)).intValue() == 0) {
					// Reached when the countdown hits zero; showStatistics then resets it from
					// savedCount.
					showStatistics();
				}
			}
		}
	}

	final void downloadAndInstallLayouts() {
		try {
			// Opens the additions page in the system browser; failures are only logged.
			Desktop.getDesktop().browse(new URI("http://www.typing-trainer.example/?page=additions"));
		} catch (IOException exception) {
			logException(exception);
		} catch (URISyntaxException exception) {
			logException(exception);
		}
	}

	static void finishStartup(MainWindow w) {
		// Cursor offsets need the final size of the text area, so they are computed after startup.
		w.calculateCursorOffsets();
	}

	// vertical scroll offset of every character of the text
	final void calculateCursorOffsets() {
		// Row height is the visible height without the margins divided by the row count, trimmed
		// slightly for two to four rows.
		cursorOffsets = new int[session.getOriginalLength()];
		int lineHeight = (inputArea.getVisibleRect().height - inputArea.getMargin().top - inputArea.getMargin().bottom)
				/ inputArea.getRows();

		if (inputArea.getRows() == 2) {
			lineHeight -= 2;
		} else if (inputArea.getRows() == 3 || inputArea.getRows() == 4) {
			lineHeight--;
		}

		int line = 0;
		int lineLength = 0;
		int lineStart = 0;
		int last = 0;

		while (last == 0) {
			int lineEnd;

			// A line spans the column count from lineStart. The last line is the one that reaches
			// the end of the text with no newline left.
			if ((lineEnd = (lineStart += lineLength) + inputArea.getColumns()) >= session.getOriginalLength()) {
				lineEnd = session.getOriginalLength() - 1;

				if (session.getText(lineStart, lineEnd).indexOf('\n') == -1) {
					last = 1;
				}
			}

			String text = session.getText(lineStart, lineEnd);

			if (last == 0) {
				int newline = text.indexOf('\n');
				int space = text.lastIndexOf(' ');
				int maxIndex = inputArea.getColumns() - 1;

				// A line breaks at a newline within reach, else at the last space when word wrap
				// is on, else after columns minus 1 characters.
				if (newline != -1 && (space >= newline || maxIndex >= newline)) {
					lineLength = newline;
				} else if (settings.getBoolean("wordWrap") && space != -1) {
					lineLength = space;
				} else {
					lineLength = maxIndex;
				}
			} else {
				lineLength = text.length();
			}

			float step = (float) lineHeight / (lineLength + 1);

			for (int i = 0; i <= lineLength; i++) {
				int offset;

				// Everything on the first line scrolls to 0.
				if (line == 0) {
					offset = 0;
				} else {
					offset = (int) (lineHeight * (line - 1) + step * (i + 1));
				}

				cursorOffsets[lineStart + i] = offset;
			}

			// The break character belongs to the finished line, so the next line starts after it.
			lineLength++;
			line++;
		}

		// The scroll target is as tall as the visible area, so scrollRectToVisible moves whole
		// views.
		scrollRect = new Rectangle(0, 0, 0, inputArea.getVisibleRect().height);
	}

	static String formatElapsed(MainWindow w) {
		return w.formatElapsedTime();
	}

	// elapsed time as mm:ss.t
	final String formatElapsedTime() {
		// Example: 83450 ms gives tenths 4 and 83 seconds, that is 1 minute 23 seconds, shown as
		// 01:23.4. Minutes above 99 are printed in full.
		elapsedTenths = elapsedMillis / 100L % 10L;
		elapsedSeconds = elapsedMillis / 1000L;
		elapsedMinutes = 0L;
		elapsedMinutes += elapsedSeconds / 60L;
		elapsedSeconds %= 60L;
		return (elapsedMinutes <= 9L ? "0" + elapsedMinutes : Long.valueOf(elapsedMinutes)) + ":"
				+ (elapsedSeconds <= 9L ? "0" + elapsedSeconds : Long.valueOf(elapsedSeconds)) + "."
				+ elapsedTenths;
	}

}
