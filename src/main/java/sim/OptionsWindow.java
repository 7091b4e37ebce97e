/*
 * Builds and shows a three-tab settings dialog, and keeps MainWindow.settings, the dialog's
 * controls and the main window in step. The constructor reads the starting state of the controls
 * from MainWindow.settings and lays them out in titled panels. It then attaches listeners to the
 * interactive controls, each built with this window, and fills in the translated texts through
 * refreshTexts before positioning and showing itself. The static handle methods take the window
 * and the event, write the changed value into the settings, and then ask the main window or a
 * helper to apply it. Each tab has a restore button that resets its group of settings and re-syncs
 * the controls, and the restore-all button runs the three resets in turn after one confirmation.
 */
package sim;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.filechooser.FileNameExtensionFilter;

import app.widgets.BackgroundTask;
import app.widgets.BasePanel;
import app.widgets.ColorSwatch;
import app.widgets.FlagRenderer;
import app.widgets.GradientButton;
import app.widgets.ImagePreview;
import app.widgets.MessageDialogs;
import app.widgets.NumberSpinner;
import app.widgets.OptionCheckBox;
import app.widgets.TextFieldWithButton;
import app.widgets.TextLabel;

/**
 * The controls are kept in fields so that refreshTexts, the restore methods and the static
 * handlers can reach them after the constructor has returned.
 */
public final class OptionsWindow extends FloatingDialog {
	/**
	 * Background color shared by the three tab panels; the constructor sets it on the general,
	 * behavior and colors panels.
	 */
	private final Color tabBackground = Color.WHITE;
	
	/**
	 * Owner window. Most changes are applied by calling its methods, and its position on screen is
	 * used to place this dialog.
	 */
	MainWindow mainWindow = null;
	
	/**
	 * Display names, one per language resource. createLanguageCombo keeps this list index-aligned
	 * with languageCodes and languageIcons, and the combo shows the names in this order.
	 */
	private ArrayList languageNames = new ArrayList();
	/**
	 * Language codes in the same order as the combo items. handleLanguage maps the selected index
	 * back to a code through this list, and the constructor maps the stored code to an index with
	 * indexOf.
	 */
	ArrayList languageCodes = new ArrayList();
	/**
	 * Flag icons in the same order as languageNames, handed to the combo's FlagRenderer by index.
	 */
	private ArrayList languageIcons = new ArrayList();
	JTabbedPane tabbedPane;
	NumberSpinner fontSizeSpinner;
	NumberSpinner maxWidthSpinner;
	NumberSpinner maxRowsSpinner;

	OptionCheckBox realSpeedCheck;
	private OptionCheckBox wordWrapCheck;
	private OptionCheckBox keyboardVisibleCheck;
	private OptionCheckBox keyboardFlatCheck;
	private OptionCheckBox keyboardHelpCheck;
	OptionCheckBox keyboardEarlySpaceCheck;
	private OptionCheckBox alwaysOnTopCheck;
	OptionCheckBox askExitCheck;
	OptionCheckBox zaggedCheck;
	private OptionCheckBox secondTextAreaCheck;
	OptionCheckBox miniWindowCheck;
	OptionCheckBox dontControlSizeCheck;
	private JComboBox lookAndFeelCombo;
	private OptionCheckBox soundAllCheck;
	private OptionCheckBox soundErrorCheck;
	OptionCheckBox fontBoldCheck;
	private JPanel backspacePanel;
	OptionCheckBox correctErrorsCheck;
	private TextLabel backspaceLabel;
	JRadioButton backspaceRadio;
	JRadioButton deleteRadio;
	private ButtonGroup modeGroup;
	private TextLabel languageLabel;
	private TextLabel interfaceLabel;
	private TextLabel successLabel;
	private TextLabel fingerL5Label;
	private TextLabel fingerL4Label;
	private TextLabel fingerL3Label;
	private TextLabel fingerL2Label;
	private TextLabel fingerR2Label;
	private TextLabel fingerR3Label;
	private TextLabel fingerR4Label;
	private TextLabel fingerR5Label;
	private TextLabel errorLabel;
	private TextLabel fieldFirstLabel;
	private TextLabel progressLabel;
	private TextLabel cursorOkLabel;
	private TextLabel fieldErrorLabel;
	private TextLabel cursorErrorLabel;
	private TextLabel cursorBackLabel;
	private TextLabel spaceLabel;
	private TextLabel otherLabel;
	
	private JPanel generalPanel;
	private TextLabel fontLabel;
	private TextLabel maxWidthLabel;
	private TextLabel maxRowsLabel;
	/**
	 * Holds the speed caption. refreshTexts and restoreBehaviorDefaults rebuild its text, ending
	 * in the WPM or CPM translation depending on the speedPerWords setting.
	 */
	BackgroundTask speedLabel;
	/**
	 * Shows the rendering state text. It is enabled only while the background setting is not
	 * "color", a rule kept by the constructor, handleBackgroundType and restoreColorDefaults.
	 */
	BackgroundTask renderingLabel;
	private JPanel colorsPanel;
	private JPanel speedPanel;
	private JPanel behaviorPanel;
	private JPanel keyboardOptionsPanel;
	private JPanel textPanel;
	private JPanel backgroundPanel;
	private JPanel soundPanel;
	private BasePanel windowPanel;
	private BasePanel languagePanel;
	private BasePanel windowSizePanel;
	private BasePanel limitsPanel;
	private BasePanel fontPanel;
	JSlider speedSlider;
	JRadioButton colorBackgroundRadio;
	JRadioButton imageBackgroundRadio;
	private ButtonGroup backgroundGroup;
	private ColorSwatch backgroundSwatch;
	TextFieldWithButton backgroundPathField;
	private JPanel colorsGridPanel;
	private ColorSwatch progressSwatch;
	private ColorSwatch cursorBackSwatch;
	private ColorSwatch cursorOkSwatch;
	private ColorSwatch cursorErrorSwatch;
	private ColorSwatch fieldFirstSwatch;
	private ColorSwatch fieldErrorSwatch;
	private JPanel keyColorsPanel;
	private ColorSwatch keyL5Swatch;
	private ColorSwatch keyL4Swatch;
	private ColorSwatch keyL3Swatch;
	private ColorSwatch keyL2Swatch;
	private ColorSwatch keyR2Swatch;
	private ColorSwatch keyR3Swatch;
	private ColorSwatch keyR4Swatch;
	private ColorSwatch keyR5Swatch;
	private ColorSwatch successSwatch;
	private ColorSwatch errorSwatch;
	private ColorSwatch spaceSwatch;
	private ColorSwatch otherSwatch;
	private GradientButton restoreGeneralButton;
	private GradientButton restoreBehaviorButton;
	private GradientButton restoreColorsButton;
	private GradientButton restoreAllButton;

	/**
	 * Every starting value is read from the static MainWindow.settings, so the settings must be
	 * loaded before this is built. The dialog makes itself visible as the last step of
	 * construction, so creating it also shows it.
	 */
	public OptionsWindow(MainWindow main) {
		super(main, true, true, true, true, Color.WHITE, Color.WHITE, new Color(120, 120, 120));		
		this.mainWindow = main;
		
		// Closing the dialog disposes it rather than hiding it, so a later open builds a fresh
		// instance that re-reads the settings.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setSize(808, 340);
		setPreferredSize(new Dimension(808, 340));
		
		tabbedPane = new JTabbedPane();
		alwaysOnTopCheck = new OptionCheckBox(null, false, false);
		// The always-on-top check box is created and later kept in sync, but the user cannot
		// toggle it.
		alwaysOnTopCheck.setEnabled(false);
		askExitCheck = new OptionCheckBox(null, false, false);
		zaggedCheck = new OptionCheckBox(null, false, false);
		secondTextAreaCheck = new OptionCheckBox(null, false, false);
		miniWindowCheck = new OptionCheckBox(null, false, false);
		dontControlSizeCheck = new OptionCheckBox(null, false, false);
		fontBoldCheck = new OptionCheckBox(null, false, false);
		soundAllCheck = new OptionCheckBox(null, false, false);
		soundErrorCheck = new OptionCheckBox(null, false, false);
		wordWrapCheck = new OptionCheckBox(null, false, false);
		keyboardFlatCheck = new OptionCheckBox(null, false, false);
		keyboardHelpCheck = new OptionCheckBox(null, false, false);
		keyboardEarlySpaceCheck = new OptionCheckBox(null, false, false);
		realSpeedCheck = new OptionCheckBox(null, false, false);
		keyboardVisibleCheck = new OptionCheckBox(null, false, false);
		correctErrorsCheck = new OptionCheckBox(null, false, false);
		// correctErrorsCheck cannot be toggled by the user either; restoreBehaviorDefaults still
		// sets its state from the settings.
		correctErrorsCheck.setEnabled(false);
		lookAndFeelCombo = new JComboBox();
		backspaceRadio = new JRadioButton();
		deleteRadio = new JRadioButton();
		modeGroup = new ButtonGroup();
		generalPanel = new JPanel();
		colorsPanel = new JPanel();
		behaviorPanel = new JPanel();
		generalPanel.setBackground(tabBackground);
		colorsPanel.setBackground(tabBackground);
		behaviorPanel.setBackground(tabBackground);
		backspaceLabel = new TextLabel(null);
		languageLabel = new TextLabel(null);
		interfaceLabel = new TextLabel(null);
		progressLabel = new TextLabel(null);
		cursorOkLabel = new TextLabel(null);
		cursorErrorLabel = new TextLabel(null);
		cursorBackLabel = new TextLabel(null);
		spaceLabel = new TextLabel(null);
		otherLabel = new TextLabel(null);
		successLabel = new TextLabel(null);
		fingerL5Label = new TextLabel(null);
		fingerL4Label = new TextLabel(null);
		fingerL3Label = new TextLabel(null);
		fingerL2Label = new TextLabel(null);
		fingerR2Label = new TextLabel(null);
		fingerR3Label = new TextLabel(null);
		fingerR4Label = new TextLabel(null);
		fingerR5Label = new TextLabel(null);
		errorLabel = new TextLabel(null);
		fieldFirstLabel = new TextLabel(null);
		fieldErrorLabel = new TextLabel(null);
		speedSlider = new JSlider();
		colorBackgroundRadio = new JRadioButton();
		imageBackgroundRadio = new JRadioButton();
		backgroundGroup = new ButtonGroup();
		backgroundSwatch = new ColorSwatch();
		progressSwatch = new ColorSwatch();
		cursorBackSwatch = new ColorSwatch();
		cursorOkSwatch = new ColorSwatch();
		cursorErrorSwatch = new ColorSwatch();
		fieldFirstSwatch = new ColorSwatch();
		fieldErrorSwatch = new ColorSwatch();
		keyL5Swatch = new ColorSwatch();
		keyL4Swatch = new ColorSwatch();
		keyL3Swatch = new ColorSwatch();
		keyL2Swatch = new ColorSwatch();
		keyR2Swatch = new ColorSwatch();
		keyR3Swatch = new ColorSwatch();
		keyR4Swatch = new ColorSwatch();
		keyR5Swatch = new ColorSwatch();
		successSwatch = new ColorSwatch();
		errorSwatch = new ColorSwatch();
		spaceSwatch = new ColorSwatch();
		otherSwatch = new ColorSwatch();
		restoreGeneralButton = new GradientButton();
		restoreBehaviorButton = new GradientButton();
		restoreColorsButton = new GradientButton();
		restoreAllButton = new GradientButton();
		tabbedPane.setFocusable(false);
		
		lookAndFeelCombo.setFocusable(false);
		backspaceRadio.setFocusable(false);
		backspaceRadio.setOpaque(false);
		deleteRadio.setFocusable(false);
		deleteRadio.setOpaque(false);
		speedSlider.setFocusable(false);
		speedSlider.setOpaque(false);
		colorBackgroundRadio.setFocusable(false);
		colorBackgroundRadio.setOpaque(false);
		imageBackgroundRadio.setFocusable(false);
		imageBackgroundRadio.setOpaque(false);
		// Each swatch starts with its stored color. restoreColorDefaults repeats this same
		// key-to-swatch mapping, so a new swatch needs an entry in both places and a handler that
		// writes the same key.
		backgroundSwatch.setBackground(MainWindow.settings.getColor("colorBackground"));
		progressSwatch.setBackground(MainWindow.settings.getColor("colorProgress"));
		cursorBackSwatch.setBackground(MainWindow.settings.getColor("cursorBack"));
		cursorOkSwatch.setBackground(MainWindow.settings.getColor("cursorOk"));
		cursorErrorSwatch.setBackground(MainWindow.settings.getColor("cursorError"));
		fieldFirstSwatch.setBackground(MainWindow.settings.getColor("colorBackFieldFirst"));
		fieldErrorSwatch.setBackground(MainWindow.settings.getColor("colorFieldError"));
		keyL5Swatch.setBackground(MainWindow.settings.getColor("colorKeyL5"));
		keyL4Swatch.setBackground(MainWindow.settings.getColor("colorKeyL4"));
		keyL3Swatch.setBackground(MainWindow.settings.getColor("colorKeyL3"));
		keyL2Swatch.setBackground(MainWindow.settings.getColor("colorKeyL2"));
		keyR2Swatch.setBackground(MainWindow.settings.getColor("colorKeyR2"));
		keyR3Swatch.setBackground(MainWindow.settings.getColor("colorKeyR3"));
		keyR4Swatch.setBackground(MainWindow.settings.getColor("colorKeyR4"));
		keyR5Swatch.setBackground(MainWindow.settings.getColor("colorKeyR5"));
		successSwatch.setBackground(MainWindow.settings.getColor("colorKeySuccess"));
		errorSwatch.setBackground(MainWindow.settings.getColor("colorKeyError"));
		spaceSwatch.setBackground(MainWindow.settings.getColor("colorKeySpace"));
		otherSwatch.setBackground(MainWindow.settings.getColor("colorKeyOther"));
		
		lookAndFeelCombo.setFont(UiHelper.fontNormal);
		backspaceRadio.setFont(UiHelper.fontNormal);
		deleteRadio.setFont(UiHelper.fontNormal);
		speedSlider.setFont(UiHelper.fontNormal);
		colorBackgroundRadio.setFont(UiHelper.fontNormal);
		imageBackgroundRadio.setFont(UiHelper.fontNormal);

		// The order of these two items matters. The constructor and restoreGeneralDefaults select
		// by index (0 and 1), and handleLookAndFeel compares the item text exactly against these
		// two strings.
		lookAndFeelCombo.setModel(new DefaultComboBoxModel(new String[] { "Java «Metal»", "System" }));
		// The finger digits are fixed text and are not translated, which is why refreshTexts never
		// touches these eight labels.
		fingerL5Label.setText("5");
		fingerL4Label.setText("4");
		fingerL3Label.setText("3");
		fingerL2Label.setText("2");
		fingerR2Label.setText("2");
		fingerR3Label.setText("3");
		fingerR4Label.setText("4");
		fingerR5Label.setText("5");

		// Check boxes are set from the settings before their action listeners are added below.
		// setSelected does not fire action events in any case, so these lines never reach the
		// handlers.
		alwaysOnTopCheck.setSelected(MainWindow.settings.getBoolean("alwaysOnTop"));
		askExitCheck.setSelected(MainWindow.settings.getBoolean("askExit"));
		zaggedCheck.setSelected(MainWindow.settings.getBoolean("zagged"));
		secondTextAreaCheck.setSelected(MainWindow.settings.getBoolean("dsplSecondTextArea"));
		miniWindowCheck.setSelected(MainWindow.settings.getBoolean("miniWindow"));
		// The mini-window option can only be changed while the size is controlled.
		// handleDontControlSize and restoreGeneralDefaults keep this same rule.
		miniWindowCheck.setEnabled(!MainWindow.settings.getBoolean("dontControlSize"));
		// The dontControlSize state is read here only after miniWindowCheck's enabled state was
		// already derived from the same setting.
		dontControlSizeCheck.setSelected(MainWindow.settings.getBoolean("dontControlSize"));
		// The current look and feel is compared with the platform's system class name. A match
		// selects item 1 ("System"), and anything else selects item 0.
		if (UIManager.getLookAndFeel().getClass().getName().equals(UIManager.getSystemLookAndFeelClassName())) {
			lookAndFeelCombo.setSelectedIndex(1);
		} else {
			lookAndFeelCombo.setSelectedIndex(0);
		}
		soundErrorCheck.setSelected(MainWindow.settings.getBoolean("soundError"));
		soundAllCheck.setSelected(MainWindow.settings.getBoolean("soundAll"));
		wordWrapCheck.setSelected(MainWindow.settings.getBoolean("wordWrap"));
		keyboardVisibleCheck.setSelected(MainWindow.settings.getBoolean("keybVisible"));
		keyboardFlatCheck.setSelected(MainWindow.settings.getBoolean("keybFlat"));
		// The flat and help options are enabled only while the keyboard is shown.
		// applyKeyboardVisible keeps this rule when the visible box changes.
		keyboardFlatCheck.setEnabled(keyboardVisibleCheck.isSelected());
		keyboardHelpCheck.setSelected(MainWindow.settings.getBoolean("keybHelp"));
		keyboardHelpCheck.setEnabled(keyboardVisibleCheck.isSelected());
		keyboardEarlySpaceCheck.setSelected(MainWindow.settings.getBoolean("keybEarlySpace"));
		
		// Left column of the general tab: three plain check boxes above a titled window-size
		// group.
		windowPanel = new BasePanel(false, new FlowLayout(FlowLayout.LEFT, 0, 0));
		windowPanel.setPreferredSize(new Dimension(290, 190));
		// One check box per grid row; the three rows match the three boxes added next.
		BasePanel checkboxPanel = new BasePanel(false, new GridLayout(3, 1));
		checkboxPanel.setPreferredSize(new Dimension(270, 65));
		checkboxPanel.add(askExitCheck);
		checkboxPanel.add(zaggedCheck);
		checkboxPanel.add(secondTextAreaCheck);
		windowSizePanel = new BasePanel(false, new GridLayout(2, 1));
		windowSizePanel.setPreferredSize(new Dimension(270, 75));
		// Each panel gets its own TitledBorder from titledBorder(). refreshTexts later casts every
		// one of these borders and sets its title, so the panels cannot share a single border.
		windowSizePanel.setBorder(titledBorder());
		windowSizePanel.add(dontControlSizeCheck);
		windowSizePanel.add(miniWindowCheck);
		windowPanel.add(checkboxPanel);
		windowPanel.add(windowSizePanel);
		windowPanel.setBorder(titledBorder());

		// Every listener object is handed this window, and the static handle methods below take
		// the same window as their first argument.
		alwaysOnTopCheck.addActionListener(new AlwaysOnTopForwarder(this));
		askExitCheck.addActionListener(new AskExitForwarder(this));
		zaggedCheck.addActionListener(new ZaggedForwarder(this));
		secondTextAreaCheck.addActionListener(new SecondTextAreaForwarder(this));
		miniWindowCheck.addActionListener(new MiniWindowForwarder(this));
		dontControlSizeCheck.addActionListener(new DontControlSizeForwarder(this));

		textPanel = new BasePanel(false, new FlowLayout(FlowLayout.LEFT, 1, 0));
		textPanel.setPreferredSize(new Dimension(250, 190));
		textPanel.setBorder(titledBorder());
		textPanel.add(wordWrapCheck);

		wordWrapCheck.addActionListener(new WordWrapForwarder(this));

		fontPanel = new BasePanel(false, new FlowLayout(FlowLayout.LEFT, 1, 0));
		fontPanel.setPreferredSize(new Dimension(230, 55));
		fontPanel.setBorder(titledBorder());
		
		fontLabel = new TextLabel(null);
		fontLabel.setFont(UiHelper.fontNormal);
		// Starts from the stored fontSize. The spinner's change listener also receives this
		// window.
		fontSizeSpinner = new NumberSpinner(MainWindow.settings.getInt("fontSize"), 16, 80, 1, 21);
		fontSizeSpinner.setChangeListener(new FontSizeActionListener(this));
		JLabel commaLabel = new JLabel(" ,");
		fontLabel.setFont(UiHelper.fontNormal);
		fontBoldCheck.setFocusable(false);
		fontBoldCheck.setOpaque(false);
		fontBoldCheck.setSelected(MainWindow.settings.getBoolean("fontBold"));
		fontBoldCheck.addActionListener(new FontBoldForwarder(this));
		fontPanel.add(fontLabel);
		fontPanel.add(fontSizeSpinner);
		fontPanel.add(commaLabel);
		fontPanel.add(fontBoldCheck);
		
		textPanel.add(fontPanel);
		
		limitsPanel = new BasePanel(false, new FlowLayout(FlowLayout.LEFT, 1, 3));
		limitsPanel.setPreferredSize(new Dimension(230, 80));
		limitsPanel.setBorder(titledBorder());
		maxWidthLabel = new TextLabel(null);
		// The current screen width from the AWT toolkit is one of this spinner's arguments. It is
		// read once, when the dialog is built.
		maxWidthSpinner = new NumberSpinner(MainWindow.settings.getInt("maxWidthTextFields"), 790, Toolkit.getDefaultToolkit().getScreenSize().width, 10, 41);
		maxWidthSpinner.setChangeListener(new FieldWidthListener(this));
		JLabel pxLabel = new JLabel(" px");
		pxLabel.setFont(UiHelper.fontNormal);
		// limitRow is reused: this first instance holds the width row, and a new panel is assigned
		// to the same variable at the next row.
		BasePanel limitRow = new BasePanel(false, new FlowLayout(FlowLayout.LEFT, 3, 0));
		limitRow.add(maxWidthLabel);
		limitRow.add(maxWidthSpinner);
		limitRow.add(pxLabel);
		limitsPanel.add(limitRow);
		
		maxRowsLabel = new TextLabel(null);
		maxRowsLabel.setFocusable(false);
		maxRowsSpinner = new NumberSpinner(MainWindow.settings.getInt("maxRowsCount"), 2, 7, 1, 21);
		maxRowsSpinner.setChangeListener(new RowsCountListener(this));
		limitRow = new BasePanel(false, new FlowLayout(FlowLayout.LEFT, 3, 0));
		limitRow.add(maxRowsLabel);
		limitRow.add(maxRowsSpinner);
		limitsPanel.add(limitRow);
		textPanel.add(limitsPanel);
		
		languagePanel = new BasePanel(false, new FlowLayout(FlowLayout.LEFT, 3, 3));
		languagePanel.setPreferredSize(new Dimension(210, 115));
		languagePanel.setBorder(titledBorder());
		languagePanel.add(languageLabel);
		// The language combo is a local variable, not a field. handleLanguage reaches it through
		// event.getSource().
		JComboBox languageBox = createLanguageCombo(new Dimension(170, 21));
		// When the stored code is not in languageCodes, indexOf returns -1, and
		// setSelectedIndex(-1) leaves the combo with no selection rather than failing.
		languageBox.setSelectedIndex(languageCodes.indexOf(MainWindow.settings.getString("language")));
		languagePanel.add(languageBox);
		languagePanel.add(interfaceLabel);
		lookAndFeelCombo.setPreferredSize(new Dimension(170, 21));
		languagePanel.add(lookAndFeelCombo);

		// Listeners are attached only after the initial selections above are made. This
		// keeps building the dialog from firing handleLanguage or handleLookAndFeel.
		languageBox.addActionListener(new LanguageForwarder(this));
		lookAndFeelCombo.addItemListener(new LookAndFeelForwarder(this));
		
		soundPanel = new BasePanel(false, new GridLayout(2, 1));
		soundPanel.setPreferredSize(new Dimension(210, 75));
		soundPanel.add(soundErrorCheck);
		soundPanel.add(soundAllCheck);
		soundPanel.setBorder(titledBorder());

		soundAllCheck.addActionListener(new SoundAllForwarder(this));
		soundErrorCheck.addActionListener(new SoundErrorForwarder(this));
		
		restoreGeneralButton.addActionListener(new RestoreGeneralForwarder(this));
		
		// With right alignment, the restore button added last sits after the three columns and
		// wraps to the right edge when the row is full.
		generalPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

		generalPanel.add(windowPanel);
		generalPanel.add(textPanel);
		BasePanel languageSoundColumn = new BasePanel(false, new FlowLayout(FlowLayout.LEFT, 0, 0));
		languageSoundColumn.setPreferredSize(new Dimension(210, 190));
		languageSoundColumn.add(languagePanel);
		languageSoundColumn.add(soundPanel);
		generalPanel.add(languageSoundColumn);
		generalPanel.add(restoreGeneralButton);
		// Tabs are added with empty titles. refreshTexts fills indexes 0, 1 and 2, which relies on
		// the order general, behavior and colors used here.
		tabbedPane.addTab("", generalPanel);

		keyboardOptionsPanel = new BasePanel(false, new GridLayout(5, 1));
		keyboardOptionsPanel.setPreferredSize(new Dimension(250, 140));
		keyboardOptionsPanel.add(keyboardVisibleCheck);
		keyboardOptionsPanel.add(keyboardFlatCheck);
		keyboardOptionsPanel.add(keyboardHelpCheck);
		keyboardOptionsPanel.add(keyboardEarlySpaceCheck);
		// An empty label fills the fifth grid row, so the four check boxes keep the height of a
		// five-row grid.
		keyboardOptionsPanel.add(new JLabel());
		keyboardOptionsPanel.setBorder(titledBorder());

		keyboardVisibleCheck.addActionListener(new KeyboardVisibleForwarder(this));
		keyboardFlatCheck.addActionListener(new KeyboardFlatForwarder(this));
		keyboardHelpCheck.addActionListener(new KeyboardHelpForwarder(this));
		keyboardEarlySpaceCheck.addActionListener(new KeyboardEarlySpaceForwarder(this));
		
		speedPanel = new BasePanel(false, new FlowLayout(FlowLayout.LEFT, 3, 5));
		speedPanel.setPreferredSize(new Dimension(240, 140));
		// The speed caption starts empty and receives its text in refreshTexts at the end of the
		// constructor.
		speedLabel = new SpeedStatusTask(this, "", false, false);
		speedPanel.add(speedLabel);
		realSpeedCheck.setSelected(MainWindow.settings.getBoolean("realSpeed"));
		// The slider is enabled only while realSpeed is on. handleRealSpeed and
		// restoreBehaviorDefaults keep this rule.
		speedSlider.setEnabled(MainWindow.settings.getBoolean("realSpeed"));
		// Range 0 to 1000 with major ticks every 1000 and minor ticks every 100. With snapping on,
		// the knob settles on multiples of 100, giving 11 positions from 0 to 1000, and labels
		// appear only at 0 and 1000.
		speedSlider.setMajorTickSpacing(1000);
		speedSlider.setMaximum(1000);
		speedSlider.setMinimum(0);
		speedSlider.setMinorTickSpacing(100);
		speedSlider.setPaintLabels(true);
		speedSlider.setPaintTicks(true);
		speedSlider.setSnapToTicks(true);
		speedSlider.setAutoscrolls(true);
		// The stored value is set before the change listener is attached at the next listener
		// line, so building the dialog does not call handleSpeedValue.
		speedSlider.setValue(MainWindow.settings.getInt("speedVal"));
		speedSlider.setPreferredSize(new Dimension(200, 47));
		speedPanel.add(realSpeedCheck);
		speedPanel.add(speedSlider);
		speedPanel.setBorder(titledBorder());
		
		// This is an item listener, not an action listener, so programmatic setSelected calls with
		// a real change also reach handleRealSpeed; that handler guards against them.
		realSpeedCheck.addItemListener(new RealSpeedForwarder(this));
		speedSlider.addChangeListener(new SpeedValueForwarder(this));
		
		backspacePanel = new BasePanel(false, new FlowLayout(FlowLayout.LEFT, 3, 0));
		backspacePanel.setPreferredSize(new Dimension(260, 140));
		// The group keeps the two edit modes mutually exclusive.
		modeGroup.add(backspaceRadio);
		modeGroup.add(deleteRadio);
		
		correctErrorsCheck.setSelected(MainWindow.settings.getBoolean("correctErrors"));
		// Exactly one radio is selected: backspaceRadio when modeBacksp is true, otherwise
		// deleteRadio.
		backspaceRadio.setSelected(MainWindow.settings.getBoolean("modeBacksp"));
		deleteRadio.setSelected(!MainWindow.settings.getBoolean("modeBacksp"));
		backspacePanel.add(correctErrorsCheck);
		// These blank labels take up width in the 260-pixel left-aligned flow panel, pushing the
		// components that follow onto new lines.
		backspacePanel.add(new JLabel("                                                                             "));
		backspacePanel.add(backspaceLabel);
		backspacePanel.add(new JLabel("               "));
		backspacePanel.add(backspaceRadio);
		backspacePanel.add(deleteRadio);
		backspacePanel.setBorder(titledBorder());

		backspaceRadio.addActionListener(new BackspaceRadioForwarder(this));
		deleteRadio.addActionListener(new DeleteRadioForwarder(this));
		correctErrorsCheck.addActionListener(new CorrectErrorsForwarder(this));
		restoreBehaviorButton.addActionListener(new RestoreBehaviorForwarder(this));

		behaviorPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		behaviorPanel.add(keyboardOptionsPanel);
		behaviorPanel.add(speedPanel);
		behaviorPanel.add(backspacePanel);
		behaviorPanel.add(restoreBehaviorButton);
		tabbedPane.addTab("", behaviorPanel);

		backgroundPanel = new BasePanel(false, new FlowLayout(FlowLayout.LEFT, 3, 3));
		backgroundPanel.setPreferredSize(new Dimension(280, 150));
		// Only the exact value "color" selects the color radio. Any other stored value (the
		// handlers write "img", and "def" is also accepted) selects the image radio and enables
		// the path field and rendering label.
		boolean isColor = MainWindow.settings.getString("background").equals("color");
		colorBackgroundRadio.setSelected(isColor);
		imageBackgroundRadio.setSelected( ! isColor);
		
		backgroundGroup.add(colorBackgroundRadio);
		backgroundGroup.add(imageBackgroundRadio);
		// The path field starts with the stored pathBackground text. Its action listener, added
		// below, opens a file chooser.
		backgroundPathField = new TextFieldWithButton(new Dimension(258, 23), MainWindow.settings.getString("pathBackground"));
		backgroundPathField.setEnabled( ! isColor);
		renderingLabel = new RenderingStatusTask(this, "", false, false);
		renderingLabel.setEnabled( ! isColor);
		
		backgroundPanel.add(colorBackgroundRadio);
		backgroundPanel.add(backgroundSwatch);
		backgroundPanel.add(imageBackgroundRadio);
		backgroundPanel.add(backgroundPathField);
		backgroundPanel.add(renderingLabel);
		backgroundPanel.setBorder(titledBorder());
		
		// Swatches take mouse listeners, not action listeners. The handlers get a MouseEvent whose
		// component is the clicked swatch, and chooseColor recolors it.
		backgroundSwatch.addMouseListener(new BackgroundColorForwarder(this));
		colorBackgroundRadio.addActionListener(new ColorBackgroundRadioForwarder(this));
		imageBackgroundRadio.addActionListener(new ImageBackgroundRadioForwarder(this));
		backgroundPathField.addActionListener(new BackgroundImageForwarder(this));

		// Six rows, one per swatch-and-label row added below, in the order progress, cursor back,
		// cursor ok, cursor error, first field, field error.
		colorsGridPanel = new BasePanel(false, new GridLayout(6, 1));
		colorsGridPanel.setPreferredSize(new Dimension(190, 150));
		BasePanel progressRow = new BasePanel(false, new FlowLayout(FlowLayout.LEFT, 3, 3));
		BasePanel cursorBackRow = new BasePanel(false, new FlowLayout(FlowLayout.LEFT, 3, 3));
		BasePanel cursorOkRow = new BasePanel(false, new FlowLayout(FlowLayout.LEFT, 3, 3));
		BasePanel cursorErrorRow = new BasePanel(false, new FlowLayout(FlowLayout.LEFT, 3, 3));
		BasePanel fieldFirstRow = new BasePanel(false, new FlowLayout(FlowLayout.LEFT, 3, 3));
		BasePanel fieldErrorRow = new BasePanel(false, new FlowLayout(FlowLayout.LEFT, 3, 3));
		progressRow.add(progressSwatch);
		progressRow.add(progressLabel);
		cursorBackRow.add(cursorBackSwatch);
		cursorBackRow.add(cursorBackLabel);
		cursorOkRow.add(cursorOkSwatch);
		cursorOkRow.add(cursorOkLabel);
		cursorErrorRow.add(cursorErrorSwatch);
		cursorErrorRow.add(cursorErrorLabel);
		fieldFirstRow.add(fieldFirstSwatch);
		fieldFirstRow.add(fieldFirstLabel);
		fieldErrorRow.add(fieldErrorSwatch);
		fieldErrorRow.add(fieldErrorLabel);
		colorsGridPanel.add(progressRow);
		colorsGridPanel.add(cursorBackRow);
		colorsGridPanel.add(cursorOkRow);
		colorsGridPanel.add(cursorErrorRow);
		colorsGridPanel.add(fieldFirstRow);
		colorsGridPanel.add(fieldErrorRow);
		colorsGridPanel.setBorder(titledBorder());

		progressSwatch.addMouseListener(new ProgressColorForwarder(this));
		cursorOkSwatch.addMouseListener(new CursorOkColorForwarder(this));
		cursorErrorSwatch.addMouseListener(new CursorErrorColorForwarder(this));
		cursorBackSwatch.addMouseListener(new CursorBackColorForwarder(this));
		fieldFirstSwatch.addMouseListener(new FieldFirstColorForwarder(this));
		fieldErrorSwatch.addMouseListener(new FieldErrorColorForwarder(this));

		keyColorsPanel = new BasePanel(false, new BorderLayout(3, 3));
		keyColorsPanel.setPreferredSize(new Dimension(280, 150));
		// A 2-by-9 grid with 7-pixel column gaps and 3-pixel row gaps. The first row holds the
		// four left-hand key swatches, an empty middle cell and the four right-hand ones. The
		// second row puts each finger digit under its swatch, with an empty middle cell again.
		BasePanel keysGrid = new BasePanel(false, new GridLayout(2, 9, 7, 3));
		keysGrid.add(keyL5Swatch);
		keysGrid.add(keyL4Swatch);
		keysGrid.add(keyL3Swatch);
		keysGrid.add(keyL2Swatch);
		keysGrid.add(new JLabel());
		keysGrid.add(keyR2Swatch);
		keysGrid.add(keyR3Swatch);
		keysGrid.add(keyR4Swatch);
		keysGrid.add(keyR5Swatch);
		keysGrid.add(fingerL5Label);
		keysGrid.add(fingerL4Label);
		keysGrid.add(fingerL3Label);
		keysGrid.add(fingerL2Label);
		keysGrid.add(new JLabel());
		keysGrid.add(fingerR2Label);
		keysGrid.add(fingerR3Label);
		keysGrid.add(fingerR4Label);
		keysGrid.add(fingerR5Label);
		fingerL5Label.setHorizontalAlignment(SwingConstants.CENTER);
		fingerL4Label.setHorizontalAlignment(SwingConstants.CENTER);
		fingerL3Label.setHorizontalAlignment(SwingConstants.CENTER);
		fingerL2Label.setHorizontalAlignment(SwingConstants.CENTER);
		fingerR2Label.setHorizontalAlignment(SwingConstants.CENTER);
		fingerR3Label.setHorizontalAlignment(SwingConstants.CENTER);
		fingerR4Label.setHorizontalAlignment(SwingConstants.CENTER);
		fingerR5Label.setHorizontalAlignment(SwingConstants.CENTER);
		BasePanel keysGridRow = new BasePanel(false, new FlowLayout(FlowLayout.CENTER, 3, 3));
		keysGridRow.add(keysGrid);
		// The finger grid sits centered at the top, and the four key-state rows sit at the left
		// below it.
		keyColorsPanel.add(keysGridRow, BorderLayout.NORTH);
		BasePanel keyColorRows = new BasePanel(false, new GridLayout(4, 1));
		BasePanel successRow = new BasePanel(false, new FlowLayout(FlowLayout.LEFT, 3, 3));
		BasePanel errorRow = new BasePanel(false, new FlowLayout(FlowLayout.LEFT, 3, 3));
		BasePanel spaceRow = new BasePanel(false, new FlowLayout(FlowLayout.LEFT, 3, 3));
		BasePanel otherRow = new BasePanel(false, new FlowLayout(FlowLayout.LEFT, 3, 3));
		successRow.add(successSwatch);
		successRow.add(successLabel);
		errorRow.add(errorSwatch);
		errorRow.add(errorLabel);
		spaceRow.add(spaceSwatch);
		spaceRow.add(spaceLabel);
		otherRow.add(otherSwatch);
		otherRow.add(otherLabel);
		keyColorRows.add(successRow);
		keyColorRows.add(errorRow);
		keyColorRows.add(spaceRow);
		keyColorRows.add(otherRow);
		keyColorsPanel.add(keyColorRows, BorderLayout.WEST);
		keyColorsPanel.setBorder(titledBorder());

		keyL5Swatch.addMouseListener(new KeyL5ColorForwarder(this));
		keyL4Swatch.addMouseListener(new KeyL4ColorForwarder(this));
		keyL3Swatch.addMouseListener(new KeyL3ColorForwarder(this));
		keyL2Swatch.addMouseListener(new KeyL2ColorForwarder(this));
		keyR2Swatch.addMouseListener(new KeyR2ColorForwarder(this));
		keyR3Swatch.addMouseListener(new KeyR3ColorForwarder(this));
		keyR4Swatch.addMouseListener(new KeyR4ColorForwarder(this));
		keyR5Swatch.addMouseListener(new KeyR5ColorForwarder(this));
		successSwatch.addMouseListener(new KeySuccessColorForwarder(this));
		errorSwatch.addMouseListener(new KeyErrorColorForwarder(this));
		spaceSwatch.addMouseListener(new KeySpaceColorForwarder(this));
		otherSwatch.addMouseListener(new KeyOtherColorForwarder(this));
		
		restoreColorsButton.addActionListener(new RestoreColorsForwarder(this));

		colorsPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		colorsPanel.add(backgroundPanel);
		colorsPanel.add(keyColorsPanel);
		colorsPanel.add(colorsGridPanel);
		colorsPanel.add(restoreColorsButton);
		tabbedPane.addTab("", colorsPanel);
		// Fixed preferred size for the tab area, chosen to fit inside the 808-by-340 dialog set
		// above.
		tabbedPane.setPreferredSize(new Dimension(775, 268));

		restoreAllButton.addActionListener(new RestoreAllForwarder(this));
		
		tabbedPane.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
		BasePanel windowContent = new BasePanel(false, new FlowLayout(FlowLayout.LEFT, 0, 0));
		windowContent.add(tabbedPane);
		windowContent.add(restoreAllButton);
		// The tab area and the restore-all button are placed together in a left-aligned flow and
		// handed to the FloatingDialog through addContent.
		addContent(windowContent);
		// Double buffering is switched off only after the tabs and buttons are fully populated,
		// because the recursion reaches only the children present at the time of the call.
		disableDoubleBuffering(tabbedPane);
		disableDoubleBuffering(restoreAllButton);
		disableDoubleBuffering(restoreGeneralButton);
		disableDoubleBuffering(restoreBehaviorButton);
		disableDoubleBuffering(restoreColorsButton);
		// This must run after all three tabs and every titled border exist: it sets titles at tab
		// indexes 0 to 2 and casts each panel's border to TitledBorder.
		refreshTexts();
		
		// Two key listeners are added to the dialog: one built by the main window for this
		// dialog's page name, and one that receives this window.
		addKeyListener(main.keyAdapterFor("windowOptions.html"));
		// allowEscClose is switched off before the dialog's own key listener is added.
		allowEscClose = false;
		addKeyListener(new DialogKeyListener(this));

		// Centers the dialog horizontally on the main window and places its top a quarter of the
		// way down. For example, with the main window at (100, 50) and 1000 by 600, and this
		// dialog 808 wide: x = 100 + 500 - 404 = 196 and y = 50 + 150 = 200, both then passed to
		// UiHelper.clampX and clampY together with the dialog's width and height.
		int x = mainWindow.getLocationOnScreen().x + mainWindow.getWidth() / 2 - this.getSize().width / 2;
		int y = mainWindow.getLocationOnScreen().y + mainWindow.getHeight() / 4;
		this.setLocation(UiHelper.clampX(x, this.getWidth()), UiHelper.clampY(y, this.getHeight()));
		this.setVisible(true);
	}

	/**
	 * Walks the tree depth-first and switches off double buffering on the component and every
	 * JComponent descendant. Children that are not JComponents are skipped, together with their
	 * subtrees.
	 */
	private static void disableDoubleBuffering(JComponent comp) {
		comp.setDoubleBuffered(false);
		for (int i = 0; i < comp.getComponentCount(); i++) {
			if (comp.getComponent(i) instanceof JComponent) {
				disableDoubleBuffering((JComponent) comp.getComponent(i));
			}
		}
	}

	/**
	 * Returns a new border on each call, left-aligned at the top in the small bold font, with an
	 * empty title that refreshTexts fills in later.
	 */
	private static TitledBorder titledBorder() {
		return BorderFactory.createTitledBorder(null, "", TitledBorder.LEFT, TitledBorder.TOP, UiHelper.fontBoldSmall);
	}

	/**
	 * Lists the ".lng" resources and fills languageCodes, languageNames and languageIcons in step,
	 * one entry per file in sorted order. The combo's item index is used as an index into
	 * languageCodes. When no resources are found it returns an empty combo and leaves the lists
	 * empty, so the indexOf in the constructor yields -1 and nothing is selected.
	 */
	private JComboBox createLanguageCombo(Dimension size) {
		try {
			// Each element is a String array in which index 0 is the file name and index 1 is its
			// location, as the loop below reads them.
			ArrayList urlsAndNames = ResourceLoader.listResources("languages", ".lng");
			if (urlsAndNames == null || urlsAndNames.size() <= 0) {
				JComboBox emptyCombo = new JComboBox();
				emptyCombo.setFocusable(false);
				emptyCombo.setFont(UiHelper.fontSecondary);
				emptyCombo.setPreferredSize(size);
				return emptyCombo;
			}
			// name and location are joined with a separator so that sorting keeps them together
			ArrayList resources = new ArrayList();
			for (int i = 0; i < urlsAndNames.size(); i++) {
				// Joins name and location into one string, for example a file named "de.lng"
				// becomes "de.lng" plus the separator plus its location, so that sorting orders by
				// file name while keeping each location attached.
				resources.add(new StringBuilder(String.valueOf(((String[]) urlsAndNames.get(i))[0])).append("_777777777_").append(((String[]) urlsAndNames.get(i))[1]).toString());
			}
			// Sorting the joined strings orders the languages by file name; the combo, the codes
			// and the icons all follow this order.
			Collections.sort(resources);
			for (int i = 0; i < resources.size(); i++) {
				String[] parts = ((String) resources.get(i)).split("_777777777_");
				// The code is the text before the first dot, so "de.lng" gives "de"; the pattern
				// [.]{1} matches one literal dot. The code is also used to load the flag icon.
				String code = parts[0].split("[.]{1}")[0];
				languageCodes.add(code);
				languageIcons.add(ResourceLoader.loadFlagIcon(code));

				// The file is opened in up to three ways, each failure being logged before the
				// next is tried: as a plain file path, then as a URI, then as a class-path
				// resource derived from the location.
				BufferedReader in = null;
				try {
					in = new BufferedReader(new InputStreamReader(new FileInputStream(new File(parts[1])), "UTF-8"));
				} catch (Exception e) {
					MainWindow.logException(e);
					try {
						in = new BufferedReader(new InputStreamReader(new FileInputStream(new File(URI.create(parts[1]))), "UTF-8"));
					} catch (Exception e2) {
						MainWindow.logException(e2);
						// For a location like "jar:file:/a/app.jar!/languages/de.lng", skipping
						// past "!/" gives "languages/de.lng", and dropping everything up to the
						// first "/" gives "de.lng". Class.getResourceAsStream resolves that name
						// relative to ResourceLoader's package.
						String jarPath = parts[1].substring(parts[1].lastIndexOf("!") + 2);
						jarPath = jarPath.substring(jarPath.indexOf("/") + 1);
						try {
							in = new BufferedReader(new InputStreamReader(ResourceLoader.class.getResourceAsStream(jarPath), "UTF-8"));
						} catch (Exception e3) {
							MainWindow.logException(e3);
						}
					}
				}
				String line;
				int equal;
				// firstLine marks the first non-empty line, the only one checked for a byte order
				// mark. nameFound records whether a usable NAME entry appeared.
				boolean firstLine = true;
				boolean nameFound = false;
				try {
					while (null != (line = in.readLine())) {
						int len = line.length();
						if (len != 0) {
							if (firstLine) {
								firstLine = false;
								// skip a byte order mark at the start of the file
								if (line.charAt(0) == "\ufeff".charAt(0)) {
									// A line that holds nothing but the mark is skipped entirely.
									if (len < 2) {
										continue;
									} else {
										line = new String(line.substring(1));
									}
								}
							}
							// Comment lines are skipped: any line starting with ";" or whose
							// second character is ";", such as " ;note".
							if ( ! line.equals("") && ! line.startsWith(";") && (line.length() <= 1 || line.charAt(1) != ';')) {
								equal = line.indexOf("=");
								if (equal != -1) {
									// The key is the text before the first "=" and must be exactly
									// NAME. The value is everything after that "=", so "NAME=a=b"
									// yields "a=b". An empty value is ignored.
									if (line.substring(0, equal).equals("NAME")) {
										String value = line.substring(equal + 1);
										if ( ! value.equals("")) {
											languageNames.add(value);
											nameFound = true;
										}
									}
								}
							}
						}
					}
					// Without a usable NAME line the code itself becomes the display name, so
					// every file that is read through to the end still contributes one name.
					if ( ! nameFound) {
						languageNames.add(code);
					}
				} catch (Exception e) {
					MainWindow.logException(e);
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							MainWindow.logException(e);
						}
					}
				}
			}
		} catch (Exception e) {
			MainWindow.logException(e);
		}

		// Both arrays are sized by languageNames and filled by the same index, so the renderer's
		// icon i belongs to name i.
		ImageIcon[] renderIcons = new ImageIcon[languageNames.size()];
		for (int i = 0, n = renderIcons.length; i < n; i++) {
			renderIcons[i] = (ImageIcon) languageIcons.get(i);
		}
		String[] languages = new String[languageNames.size()];
		for (int i = 0, n = languages.length; i < n; i++) {
			languages[i] = (String) languageNames.get(i);
		}
		JComboBox combo = new JComboBox(languages);
		combo.setFocusable(false);
		// The renderer receives the icon and name arrays in the same order as the combo items.
		combo.setRenderer(new FlagRenderer(renderIcons, languages));
		combo.setFont(UiHelper.fontNormal);
		combo.setPreferredSize(size);
		return combo;
	}

	/**
	 * Stores the check box state, lets the main window apply it, and sets this dialog's own
	 * always-on-top flag to the same value.
	 */
	final void applyAlwaysOnTop() {
		MainWindow.settings.setBoolean("alwaysOnTop", alwaysOnTopCheck.isSelected());
		mainWindow.updateAlwaysOnTop();
		setAlwaysOnTop(alwaysOnTopCheck.isSelected());
	}

	/**
	 * Stores dsplSecondTextArea from the check box, then asks the main window to apply it.
	 */
	final void applySecondTextArea() {
		MainWindow.settings.setBoolean("dsplSecondTextArea", secondTextAreaCheck.isSelected());
		mainWindow.applySecondTextArea();
	}

	/**
	 * Stores wordWrap, then has the main window reload its wrap style so the change shows at once.
	 */
	final void applyWordWrap() {
		MainWindow.settings.setBoolean("wordWrap", wordWrapCheck.isSelected());
		mainWindow.reloadWrapStyle();
	}

	/**
	 * Sets every translated text in the dialog from MainWindow.translate. It is called once from
	 * the constructor and again by handleLanguage after the language is reloaded, so any new text
	 * control must be set here to follow language changes.
	 */
	final void refreshTexts() {
		setTitle(new StringBuilder("mySimula 2010.11.20 – ").append(MainWindow.translate("o_TITLE")).toString());
		// Tab titles get their position number appended, for example the first tab reads its
		// translated title followed by " (1)".
		tabbedPane.setTitleAt(0, new StringBuilder(String.valueOf(MainWindow.translate("o_1"))).append(" (1)").toString());
		tabbedPane.setTitleAt(1, new StringBuilder(String.valueOf(MainWindow.translate("o_2"))).append(" (2)").toString());
		tabbedPane.setTitleAt(2, new StringBuilder(String.valueOf(MainWindow.translate("o_3"))).append(" (3)").toString());
		alwaysOnTopCheck.setText(MainWindow.translate("o_21"));
		askExitCheck.setText(MainWindow.translate("o_22"));
		zaggedCheck.setText(MainWindow.translate("o_23"));
		secondTextAreaCheck.setText(MainWindow.translate("o_24"));
		dontControlSizeCheck.setText(MainWindow.translate("o_25"));
		miniWindowCheck.setText(MainWindow.translate("o_26"));
		wordWrapCheck.setText(MainWindow.translate("o_27"));
		fontLabel.setText(new StringBuilder(String.valueOf(MainWindow.translate("o_28"))).append(":").toString());
		fontBoldCheck.setText(MainWindow.translate("o_29"));
		maxWidthLabel.setText(MainWindow.translate("o_30"));
		maxRowsLabel.setText(MainWindow.translate("o_31"));
		languageLabel.setText(new StringBuilder(String.valueOf(MainWindow.translate("LANGUAGE"))).append(":").toString());
		interfaceLabel.setText(new StringBuilder(String.valueOf(MainWindow.translate("o_59"))).append(":").toString());
		soundErrorCheck.setText(MainWindow.translate("o_32"));
		soundAllCheck.setText(MainWindow.translate("o_33"));
		keyboardVisibleCheck.setText(MainWindow.translate("o_34"));
		keyboardFlatCheck.setText(MainWindow.translate("o_36"));
		keyboardHelpCheck.setText(MainWindow.translate("o_35"));
		keyboardEarlySpaceCheck.setText(MainWindow.translate("o_61"));
		// The unit shown depends on the speedPerWords setting: the WPM translation when it is
		// true, otherwise CPM.
		speedLabel.setText(new StringBuilder(String.valueOf(MainWindow.translate("o_37"))).append(" – ").append(MainWindow.settings.getBoolean("speedPerWords") ? MainWindow.translate("WPM") : MainWindow.translate("CPM")).toString());
		realSpeedCheck.setText(new StringBuilder(String.valueOf(MainWindow.translate("o_38"))).append(":").toString());
		correctErrorsCheck.setText(MainWindow.translate("o_39"));
		backspaceLabel.setText(new StringBuilder(String.valueOf(MainWindow.translate("o_40"))).append(":").toString());
		backspaceRadio.setText(MainWindow.translate("o_41"));
		deleteRadio.setText(MainWindow.translate("o_42"));
		colorBackgroundRadio.setText(new StringBuilder(String.valueOf(MainWindow.translate("o_43"))).append(":").toString());
		imageBackgroundRadio.setText(new StringBuilder(String.valueOf(MainWindow.translate("o_44"))).append(":").toString());
		// The rendering state text uses the o_46 translation when the rendering setting is true
		// and o_47 otherwise.
		renderingLabel.setText(new StringBuilder(String.valueOf(MainWindow.translate("o_45"))).append(": ").append(MainWindow.settings.getBoolean("rendering") ? MainWindow.translate("o_46") : MainWindow.translate("o_47")).toString());
		progressLabel.setText(new StringBuilder("– ").append(MainWindow.translate("o_48")).toString());
		cursorBackLabel.setText(new StringBuilder("– ").append(MainWindow.translate("o_49")).toString());
		cursorOkLabel.setText(new StringBuilder("– ").append(MainWindow.translate("o_50")).toString());
		cursorErrorLabel.setText(new StringBuilder("– ").append(MainWindow.translate("o_51")).toString());
		fieldFirstLabel.setText(new StringBuilder("– ").append(MainWindow.translate("o_52")).toString());
		fieldErrorLabel.setText(new StringBuilder("– ").append(MainWindow.translate("o_53")).toString());
		successLabel.setText(new StringBuilder("– ").append(MainWindow.translate("o_54")).toString());
		errorLabel.setText(new StringBuilder("– ").append(MainWindow.translate("o_55")).toString());
		spaceLabel.setText(new StringBuilder("– ").append(MainWindow.translate("o_56")).toString());
		otherLabel.setText(new StringBuilder("– ").append(MainWindow.translate("o_57")).toString());
		// The word-wrap tooltip is installed on every call, so it follows the current language as
		// well.
		TooltipManager.installTooltip(wordWrapCheck, MainWindow.translate("o_popup_1"), 250, true, 140);
		((TitledBorder) windowPanel.getBorder()).setTitle(MainWindow.translate("o_6"));
		((TitledBorder) windowSizePanel.getBorder()).setTitle(MainWindow.translate("o_7"));
		((TitledBorder) textPanel.getBorder()).setTitle(MainWindow.translate("o_8"));
		((TitledBorder) fontPanel.getBorder()).setTitle(MainWindow.translate("o_9"));
		((TitledBorder) limitsPanel.getBorder()).setTitle(MainWindow.translate("o_10"));
		((TitledBorder) languagePanel.getBorder()).setTitle(MainWindow.translate("o_11"));
		((TitledBorder) soundPanel.getBorder()).setTitle(MainWindow.translate("o_12"));
		((TitledBorder) keyboardOptionsPanel.getBorder()).setTitle(MainWindow.translate("KEYBOARD"));
		((TitledBorder) speedPanel.getBorder()).setTitle(MainWindow.translate("SPEED"));
		((TitledBorder) backspacePanel.getBorder()).setTitle(MainWindow.translate("o_13"));
		((TitledBorder) backgroundPanel.getBorder()).setTitle(MainWindow.translate("o_14"));
		((TitledBorder) colorsGridPanel.getBorder()).setTitle(MainWindow.translate("o_15"));
		((TitledBorder) keyColorsPanel.getBorder()).setTitle(MainWindow.translate("KEYBOARD"));
		// All three per-tab restore buttons share one caption; only restore-all differs.
		restoreGeneralButton.setText(MainWindow.translate("RESTORE_DEFAULTS_THESE"));
		restoreBehaviorButton.setText(MainWindow.translate("RESTORE_DEFAULTS_THESE"));
		restoreColorsButton.setText(MainWindow.translate("RESTORE_DEFAULTS_THESE"));
		restoreAllButton.setText(MainWindow.translate("RESTORE_DEFAULTS_ALL"));
		this.repaint();
	}

	/**
	 * Stores soundError, then loads the error sound when it is on or releases it when it is off.
	 * The main window's type sound is played only when the option has just been turned on.
	 */
	final void applySoundError() {
		MainWindow.settings.setBoolean("soundError", soundErrorCheck.isSelected());
		if (soundErrorCheck.isSelected()) {
			TextBuffer.loadErrorSound();
		} else {
			TextBuffer.releaseErrorSound();
		}
		if (soundErrorCheck.isSelected()) {
			mainWindow.playTypeSound();
		}
	}

	/**
	 * Stores soundAll, then has the main window toggle its sound handling.
	 */
	final void applySoundAll() {
		MainWindow.settings.setBoolean("soundAll", soundAllCheck.isSelected());
		mainWindow.toggleSound();
	}
	/**
	 * A null event means the caller already asked the user (handleRestoreAll), so the confirmation
	 * is skipped. Any reply other than YES_OPTION leaves everything unchanged.
	 */
	private void restoreGeneralDefaults(ActionEvent event) {
		if (event != null) {
			int reply = MessageDialogs.showConfirm(this, MainWindow.translate("o_q_1"), 2, null, null);
			if (reply != JOptionPane.YES_OPTION) {
				return;
			}
		}
		// The general group is reset in the settings first, so every getter below returns the
		// default that the controls are re-synced to.
		MainWindow.settings.resetGeneral();
		alwaysOnTopCheck.setSelected(MainWindow.settings.getBoolean("alwaysOnTop"));
		askExitCheck.setSelected(MainWindow.settings.getBoolean("askExit"));
		zaggedCheck.setSelected(MainWindow.settings.getBoolean("zagged"));
		secondTextAreaCheck.setSelected(MainWindow.settings.getBoolean("dsplSecondTextArea"));
		// setSelected does not fire action events, so the apply methods are called explicitly to
		// push the new values to the main window.
		applyAlwaysOnTop();
		applySecondTextArea();
		dontControlSizeCheck.setSelected(MainWindow.settings.getBoolean("dontControlSize"));
		// Keeps the constructor's rule: the mini-window box is enabled only while dontControlSize
		// is false.
		miniWindowCheck.setEnabled( ! MainWindow.settings.getBoolean("dontControlSize"));
		miniWindowCheck.setSelected(MainWindow.settings.getBoolean("miniWindow"));
		wordWrapCheck.setSelected(MainWindow.settings.getBoolean("wordWrap"));
		applyWordWrap();
		fontBoldCheck.setSelected(MainWindow.settings.getBoolean("fontBold"));
		fontSizeSpinner.setValue(MainWindow.settings.getInt("fontSize"));
		maxWidthSpinner.setValue(MainWindow.settings.getInt("maxWidthTextFields"));
		maxRowsSpinner.setValue(MainWindow.settings.getInt("maxRowsCount"));
		// Font and layout are reloaded once, after the bold flag and all three spinners hold their
		// default values.
		mainWindow.reloadFont();
		mainWindow.layoutWindow(true);
		// Selecting index 1 fires the combo's item listener only if the selection actually
		// changes. The look and feel is then set explicitly from the stored interfaceIt name.
		lookAndFeelCombo.setSelectedIndex(1);
		try {
			UIManager.setLookAndFeel(MainWindow.settings.getString("interfaceIt"));
		} catch (Exception e) {
			MainWindow.logException(e);
		}
		// The dialog's component tree and the main window's tree are both updated so the look and
		// feel just installed takes effect on existing components.
		SwingUtilities.updateComponentTreeUI(this);
		mainWindow.updateUiTree();
		mainWindow.updateHighlights();
		soundAllCheck.setSelected(MainWindow.settings.getBoolean("soundAll"));
		soundErrorCheck.setSelected(MainWindow.settings.getBoolean("soundError"));
		applySoundAll();
		applySoundError();
	}

	/**
	 * Enables or disables the help and flat boxes to match, then passes the state to
	 * mainWindow.toggleKeyboard as a Boolean. No setting is written in this method itself.
	 */
	final void applyKeyboardVisible() {
		boolean keyboardVisible = keyboardVisibleCheck.isSelected();
		keyboardHelpCheck.setEnabled(keyboardVisible);
		keyboardFlatCheck.setEnabled(keyboardVisible);
		mainWindow.toggleKeyboard(Boolean.valueOf(keyboardVisibleCheck.isSelected()));
	}

	/**
	 * Stores keybFlat, then has the main window redraw the keyboard.
	 */
	final void applyKeyboardFlat() {
		MainWindow.settings.setBoolean("keybFlat", keyboardFlatCheck.isSelected());
		mainWindow.refreshKeyboard();
	}

	/**
	 * Passes the help box state to the main window as a Boolean.
	 */
	final void applyKeyboardHelp() {
		mainWindow.toggleKeyboardHelp(Boolean.valueOf(keyboardHelpCheck.isSelected()));
	}

	/**
	 * Follows the same confirmation rule as restoreGeneralDefaults: a null event skips the
	 * question, and any reply other than YES_OPTION returns without changes.
	 */
	private void restoreBehaviorDefaults(ActionEvent event) {
		if (event != null) {
			int reply = MessageDialogs.showConfirm(this, MainWindow.translate("o_q_1"), 2, null, null);
			if (reply != JOptionPane.YES_OPTION) {
				return;
			}
		}
		MainWindow.settings.resetBehavior();
		keyboardVisibleCheck.setSelected(MainWindow.settings.getBoolean("keybVisible"));
		keyboardFlatCheck.setSelected(MainWindow.settings.getBoolean("keybFlat"));
		keyboardHelpCheck.setSelected(MainWindow.settings.getBoolean("keybHelp"));
		keyboardEarlySpaceCheck.setSelected(MainWindow.settings.getBoolean("keybEarlySpace"));
		// The three keyboard apply methods run after all four boxes hold their defaults, because
		// visibility decides whether the help and flat boxes are enabled.
		applyKeyboardVisible();
		applyKeyboardHelp();
		applyKeyboardFlat();
		mainWindow.layoutWindow(false);
		mainWindow.refreshSpeedLabel();
		speedLabel.setText(new StringBuilder(String.valueOf(MainWindow.translate("o_37"))).append(" – ").append(MainWindow.settings.getBoolean("speedPerWords") ? MainWindow.translate("WPM") : MainWindow.translate("CPM")).toString());
		// If this changes the box, the item listener fires, but the settings already hold the same
		// value, so handleRealSpeed does nothing; toggleRealSpeed is then called explicitly below.
		realSpeedCheck.setSelected(MainWindow.settings.getBoolean("realSpeed"));
		speedSlider.setEnabled(realSpeedCheck.isSelected());
		// If the value differs, the slider fires a change event, so handleSpeedValue writes the
		// same default back into the settings and calls applySpeedValue.
		speedSlider.setValue(MainWindow.settings.getInt("speedVal"));
		mainWindow.toggleRealSpeed();
		correctErrorsCheck.setSelected(MainWindow.settings.getBoolean("correctErrors"));
		// Radios in the same group are set from the settings. setSelected fires no action event,
		// so handleBackspaceMode is not run; updateHighlights is called directly instead.
		backspaceRadio.setSelected(MainWindow.settings.getBoolean("modeBacksp"));
		deleteRadio.setSelected(!MainWindow.settings.getBoolean("modeBacksp"));
		mainWindow.updateHighlights();
	}

	/**
	 * Opens the color chooser starting from the given color. Cancelling returns null and leaves
	 * the swatch untouched; otherwise the clicked component, which is the swatch, is recolored.
	 * The result is returned so the caller stores only a non-null color.
	 */
	final Color chooseColor(MouseEvent event, String title, Color color) {
		Color newColor = JColorChooser.showDialog(this, title, color);
		if (newColor != null) {
			event.getComponent().setBackground(newColor);
		}
		return newColor;
	}

	/**
	 * Same confirmation rule as the other restore methods. It resets the colors group, then
	 * re-syncs the background controls, the six text-area swatches and the twelve key swatches.
	 * Each group is followed by its own reload in the main window.
	 */
	final void restoreColorDefaults(ActionEvent event) {
		if (event != null) {
			int reply = MessageDialogs.showConfirm(this, MainWindow.translate("o_q_1"), 2, null, null);
			if (reply != JOptionPane.YES_OPTION) {
				return;
			}
		}
		MainWindow.settings.resetColors();
		backgroundSwatch.setBackground(MainWindow.settings.getColor("colorBackground"));
		backgroundPathField.setText(MainWindow.settings.getString("pathBackground"));
		// Selecting one radio of the group deselects the other, and no action event fires, so
		// handleBackgroundType is not run here.
		if (MainWindow.settings.getString("background").equals("color")) {
			colorBackgroundRadio.setSelected(true);
		} else {
			imageBackgroundRadio.setSelected(true);
		}
		// The path field and rendering label follow the restored background type, as in the
		// constructor.
		boolean isColor = MainWindow.settings.getString("background").equals("color");
		backgroundPathField.setEnabled( ! isColor);
		renderingLabel.setEnabled(!isColor);
		renderingLabel.setText(new StringBuilder(String.valueOf(MainWindow.translate("o_45"))).append(": ").append(MainWindow.settings.getBoolean("rendering") ? MainWindow.translate("o_46") : MainWindow.translate("o_47")).toString());
		// The background is reloaded before the colors, once the background controls reflect the
		// defaults.
		mainWindow.reloadBackground();
		progressSwatch.setBackground(MainWindow.settings.getColor("colorProgress"));
		cursorBackSwatch.setBackground(MainWindow.settings.getColor("cursorBack"));
		cursorOkSwatch.setBackground(MainWindow.settings.getColor("cursorOk"));
		cursorErrorSwatch.setBackground(MainWindow.settings.getColor("cursorError"));
		fieldFirstSwatch.setBackground(MainWindow.settings.getColor("colorBackFieldFirst"));
		fieldErrorSwatch.setBackground(MainWindow.settings.getColor("colorFieldError"));
		mainWindow.reloadColors();
		keyL5Swatch.setBackground(MainWindow.settings.getColor("colorKeyL5"));
		keyL4Swatch.setBackground(MainWindow.settings.getColor("colorKeyL4"));
		keyL3Swatch.setBackground(MainWindow.settings.getColor("colorKeyL3"));
		keyL2Swatch.setBackground(MainWindow.settings.getColor("colorKeyL2"));
		keyR2Swatch.setBackground(MainWindow.settings.getColor("colorKeyR2"));
		keyR3Swatch.setBackground(MainWindow.settings.getColor("colorKeyR3"));
		keyR4Swatch.setBackground(MainWindow.settings.getColor("colorKeyR4"));
		keyR5Swatch.setBackground(MainWindow.settings.getColor("colorKeyR5"));
		successSwatch.setBackground(MainWindow.settings.getColor("colorKeySuccess"));
		errorSwatch.setBackground(MainWindow.settings.getColor("colorKeyError"));
		spaceSwatch.setBackground(MainWindow.settings.getColor("colorKeySpace"));
		otherSwatch.setBackground(MainWindow.settings.getColor("colorKeyOther"));
		// All key highlights are refreshed at once after the twelve key colors are restored.
		MainWindow.highlightKey("ALL");
	}

	/**
	 * The handlers are static and receive the window explicitly, so a listener object holding that
	 * window can call them. Several only delegate to the matching instance method.
	 */
	static void handleAlwaysOnTop(OptionsWindow window, ActionEvent event) {
		window.applyAlwaysOnTop();
	}

	/**
	 * Only the setting is written; nothing in the main window is refreshed here.
	 */
	static void handleAskExit(OptionsWindow window, ActionEvent event) {
		MainWindow.settings.setBoolean("askExit", window.askExitCheck.isSelected());
	}

	/**
	 * Only the setting is written, with no refresh call.
	 */
	static void handleZagged(OptionsWindow window, ActionEvent event) {
		MainWindow.settings.setBoolean("zagged", window.zaggedCheck.isSelected());
	}

	static void handleSecondTextArea(OptionsWindow window, ActionEvent event) {
		window.applySecondTextArea();
	}

	/**
	 * Stores miniWindow, then has the main window lay itself out again.
	 */
	static void handleMiniWindow(OptionsWindow window, ActionEvent event) {
		MainWindow.settings.setBoolean("miniWindow", window.miniWindowCheck.isSelected());
		window.mainWindow.layoutWindow(false);
	}

	/**
	 * Stores dontControlSize, re-derives whether the mini-window box is enabled under the same
	 * rule as the constructor, and re-lays out the main window.
	 */
	static void handleDontControlSize(OptionsWindow window, ActionEvent event) {
		MainWindow.settings.setBoolean("dontControlSize", window.dontControlSizeCheck.isSelected());
		window.miniWindowCheck.setEnabled(!MainWindow.settings.getBoolean("dontControlSize"));
		window.mainWindow.layoutWindow(false);
	}

	static void handleWordWrap(OptionsWindow window, ActionEvent event) {
		window.applyWordWrap();
	}

	/**
	 * Stores fontBold and reloads the main window's font; the spinners' listeners are separate
	 * objects.
	 */
	static void handleFontBold(OptionsWindow window, ActionEvent event) {
		MainWindow.settings.setBoolean("fontBold", window.fontBoldCheck.isSelected());
		window.mainWindow.reloadFont();
	}

	/**
	 * The selected index is mapped to a code through languageCodes, which has the same order as
	 * the combo items. The code is stored, the language is reloaded, and then both this dialog and
	 * the main window refresh their texts.
	 */
	static void handleLanguage(OptionsWindow window, ActionEvent event) {
		int selectedIndex = ((JComboBox) event.getSource()).getSelectedIndex();
		MainWindow.settings.setString("language", (String) window.languageCodes.get(selectedIndex));
		MainWindow.reloadLanguage();
		window.refreshTexts();
		window.mainWindow.refreshTexts();
	}

	/**
	 * A JComboBox item listener receives a DESELECTED event for the old item and then a SELECTED
	 * event for the new one, so this runs twice per change and the look and feel of the newly
	 * selected item is the one left in place. Item text that matches neither string leaves the
	 * look and feel as it was.
	 */
	static void handleLookAndFeel(OptionsWindow window, ItemEvent event) {
		if (event.getItem().toString().equals("Java «Metal»")) {
			try {
				UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
			} catch (Exception e) {
				MainWindow.logException(e);
			}
		} else if (event.getItem().toString().equals("System")) {
			try {
				UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			} catch (Exception e) {
				MainWindow.logException(e);
			}
		}
		// strips the leading "class " from the class description
		MainWindow.settings.setString("interfaceIt",
				UIManager.getLookAndFeel().getClass().toString()
				.substring(6, UIManager.getLookAndFeel().getClass().toString().length()));
		// For example "class javax.swing.plaf.metal.MetalLookAndFeel" is stored as
		// "javax.swing.plaf.metal.MetalLookAndFeel". The component tree is then updated so
		// existing components in the dialog and main window pick up the new look and feel.
		SwingUtilities.updateComponentTreeUI(window);
		window.mainWindow.updateUiTree();
		window.mainWindow.updateHighlights();
	}

	static void handleSoundAll(OptionsWindow window, ActionEvent event) {
		window.applySoundAll();
	}

	static void handleSoundError(OptionsWindow window, ActionEvent event) {
		window.applySoundError();
	}

	static void handleRestoreGeneral(OptionsWindow window, ActionEvent event) {
		window.restoreGeneralDefaults(event);
	}

	static void handleKeyboardVisible(OptionsWindow window, ActionEvent event) {
		window.applyKeyboardVisible();
	}

	static void handleKeyboardFlat(OptionsWindow window, ActionEvent event) {
		window.applyKeyboardFlat();
	}

	static void handleKeyboardHelp(OptionsWindow window, ActionEvent event) {
		window.applyKeyboardHelp();
	}

	static void handleKeyboardEarlySpace(OptionsWindow window, ActionEvent event) {
		MainWindow.settings.setBoolean("keybEarlySpace", window.keyboardEarlySpaceCheck.isSelected());
		window.mainWindow.applyEarlySpace();
	}

	/**
	 * Acts only when the check box differs from the stored value. Programmatic setSelected calls
	 * that merely mirror the settings, as in restoreBehaviorDefaults, therefore do not toggle the
	 * main window a second time.
	 */
	static void handleRealSpeed(OptionsWindow window, ItemEvent event) {
		if (window.realSpeedCheck.isSelected() != MainWindow.settings.getBoolean("realSpeed")) {
			MainWindow.settings.setBoolean("realSpeed", window.realSpeedCheck.isSelected());
			window.speedSlider.setEnabled(window.realSpeedCheck.isSelected());
			window.mainWindow.toggleRealSpeed();
		}
	}

	/**
	 * Called for every slider change event, including the one fired by setValue in
	 * restoreBehaviorDefaults. It stores speedVal and asks the main window to apply it.
	 */
	static void handleSpeedValue(OptionsWindow window, ChangeEvent event) {
		MainWindow.settings.setInt("speedVal", window.speedSlider.getValue());
		window.mainWindow.applySpeedValue();
	}

	/**
	 * Clicking an already selected radio still fires an action event, so the stored mode is
	 * compared first.
	 */
	static void handleBackspaceMode(OptionsWindow window, ActionEvent event) {
		boolean modeBackspace = MainWindow.settings.getBoolean("modeBacksp");
		Object source = event.getSource();
		// For example, with modeBacksp true, a click on backspaceRadio returns here without
		// touching the settings, while a click on deleteRadio stores false and refreshes
		// highlights.
		if (modeBackspace && source == window.backspaceRadio || !modeBackspace && source == window.deleteRadio) {
			return;
		}
		if (source == window.backspaceRadio) {
			MainWindow.settings.setBoolean("modeBacksp", true);
		} else {
			MainWindow.settings.setBoolean("modeBacksp", false);
		}
		window.mainWindow.updateHighlights();
	}

	/**
	 * Only the setting is written; the box cannot be toggled by the user, so this is reached only
	 * if it is enabled elsewhere.
	 */
	static void handleCorrectErrors(OptionsWindow window, ActionEvent event) {
		MainWindow.settings.setBoolean("correctErrors", window.correctErrorsCheck.isSelected());
	}

	static void handleRestoreBehavior(OptionsWindow window, ActionEvent event) {
		window.restoreBehaviorDefaults(event);
	}

	/**
	 * The new color is always stored, but the main window's background is reloaded only while the
	 * color background is active; with an image background the color waits for a later switch.
	 */
	static void handleBackgroundColor(OptionsWindow window, MouseEvent event) {
		Color color = window.chooseColor(event, MainWindow.translate("o_col_1"), MainWindow.settings.getColor("colorBackground"));
		if (color != null) {
			MainWindow.settings.setColor("colorBackground", color);
			if (MainWindow.settings.getString("background").equals("color")) {
				window.mainWindow.reloadBackground();
			}
		}
	}

	/**
	 * Switches between color and image background and keeps the path field and rendering label
	 * enabled only for image mode.
	 */
	static void handleBackgroundType(OptionsWindow window, ActionEvent event) {
		String background = MainWindow.settings.getString("background");
		Object source = event.getSource();
		// Both "img" and "def" count as image mode. With "def" stored, clicking the image radio
		// returns and keeps "def". Clicking the color radio stores "color", and clicking the image
		// radio while "color" is stored writes "img".
		if (background.equals("color") && source == window.colorBackgroundRadio
				|| (background.equals("img") || background.equals("def")) && source == window.imageBackgroundRadio) {
			return;
		}
		if (source == window.colorBackgroundRadio) {
			MainWindow.settings.setString("background", "color");
		} else {
			MainWindow.settings.setString("background", "img");
		}
		boolean isColor = MainWindow.settings.getString("background").equals("color");
		window.backgroundPathField.setEnabled(!isColor);
		window.renderingLabel.setEnabled(!isColor);
		window.mainWindow.reloadBackground();
	}

	/**
	 * Opens a file chooser limited to png, jpeg, jpg and gif. The accept-all filter is turned off,
	 * an ImagePreview accessory is attached, and the current background path is preselected.
	 */
	static void handleBackgroundImage(OptionsWindow window, ActionEvent event) {
		JFileChooser chooser = new JFileChooser();
		chooser.setFileFilter(new FileNameExtensionFilter(new StringBuilder(String.valueOf(MainWindow.translate("GRAPHIC_FILES")))
				.append(" (.png, .jpeg, .jpg, .gif)").toString(), "png", "jpeg", "jpg", "gif"));
		chooser.setDialogTitle(MainWindow.translate("SELECT_GRAPHIC_FILE"));
		chooser.setAcceptAllFileFilterUsed(false);
		chooser.setAccessory(new ImagePreview(chooser));
		chooser.setSelectedFile(new File(MainWindow.settings.getString("pathBackground")));
		// The path is stored only when the user approves and the chosen file exists; the absolute
		// path is stored, shown in the field and then loaded into the main window.
		if (chooser.showOpenDialog(window) == JFileChooser.APPROVE_OPTION && chooser.getSelectedFile().exists()) {
			MainWindow.settings.setString("pathBackground", chooser.getSelectedFile().getAbsolutePath());
			window.backgroundPathField.setText(MainWindow.settings.getString("pathBackground"));
			window.mainWindow.reloadBackground();
		}
	}

	/**
	 * The six text-area color handlers share one pattern: a chooser titled by its translation key
	 * and starting from the stored color. On OK the key is written and the main window reloads its
	 * colors; on cancel nothing changes.
	 */
	static void handleProgressColor(OptionsWindow window, MouseEvent event) {
		Color color = window.chooseColor(event, MainWindow.translate("o_col_2"), MainWindow.settings.getColor("colorProgress"));
		if (color != null) {
			MainWindow.settings.setColor("colorProgress", color);
			window.mainWindow.reloadColors();
		}
	}

	static void handleCursorOkColor(OptionsWindow window, MouseEvent event) {
		Color color = window.chooseColor(event, MainWindow.translate("o_col_4"), MainWindow.settings.getColor("cursorOk"));
		if (color != null) {
			MainWindow.settings.setColor("cursorOk", color);
			window.mainWindow.reloadColors();
		}
	}

	static void handleCursorErrorColor(OptionsWindow window, MouseEvent event) {
		Color color = window.chooseColor(event, MainWindow.translate("o_col_5"), MainWindow.settings.getColor("cursorError"));
		if (color != null) {
			MainWindow.settings.setColor("cursorError", color);
			window.mainWindow.reloadColors();
		}
	}

	static void handleCursorBackColor(OptionsWindow window, MouseEvent event) {
		Color color = window.chooseColor(event, MainWindow.translate("o_col_3"), MainWindow.settings.getColor("cursorBack"));
		if (color != null) {
			MainWindow.settings.setColor("cursorBack", color);
			window.mainWindow.reloadColors();
		}
	}

	static void handleFieldFirstColor(OptionsWindow window, MouseEvent event) {
		Color color = window.chooseColor(event, MainWindow.translate("o_col_6"), MainWindow.settings.getColor("colorBackFieldFirst"));
		if (color != null) {
			MainWindow.settings.setColor("colorBackFieldFirst", color);
			window.mainWindow.reloadColors();
		}
	}

	static void handleFieldErrorColor(OptionsWindow window, MouseEvent event) {
		Color color = window.chooseColor(event, MainWindow.translate("o_col_7"), MainWindow.settings.getColor("colorFieldError"));
		if (color != null) {
			MainWindow.settings.setColor("colorFieldError", color);
			window.mainWindow.reloadColors();
		}
	}

	/**
	 * The eight finger-key handlers store their color and then refresh only the highlight named
	 * for that key, for example "L5" here, instead of all keys.
	 */
	static void handleKeyL5Color(OptionsWindow window, MouseEvent event) {
		Color color = window.chooseColor(event, MainWindow.translate("o_col_8"), MainWindow.settings.getColor("colorKeyL5"));
		if (color != null) {
			MainWindow.settings.setColor("colorKeyL5", color);
			MainWindow.highlightKey("L5");
		}
	}

	static void handleKeyL4Color(OptionsWindow window, MouseEvent event) {
		Color color = window.chooseColor(event, MainWindow.translate("o_col_9"), MainWindow.settings.getColor("colorKeyL4"));
		if (color != null) {
			MainWindow.settings.setColor("colorKeyL4", color);
			MainWindow.highlightKey("L4");
		}
	}

	static void handleKeyL3Color(OptionsWindow window, MouseEvent event) {
		Color color = window.chooseColor(event, MainWindow.translate("o_col_10"), MainWindow.settings.getColor("colorKeyL3"));
		if (color != null) {
			MainWindow.settings.setColor("colorKeyL3", color);
			MainWindow.highlightKey("L3");
		}
	}

	static void handleKeyL2Color(OptionsWindow window, MouseEvent event) {
		Color color = window.chooseColor(event, MainWindow.translate("o_col_11"), MainWindow.settings.getColor("colorKeyL2"));
		if (color != null) {
			MainWindow.settings.setColor("colorKeyL2", color);
			MainWindow.highlightKey("L2");
		}
	}

	static void handleKeyR2Color(OptionsWindow window, MouseEvent event) {
		Color color = window.chooseColor(event, MainWindow.translate("o_col_12"), MainWindow.settings.getColor("colorKeyR2"));
		if (color != null) {
			MainWindow.settings.setColor("colorKeyR2", color);
			MainWindow.highlightKey("R2");
		}
	}

	static void handleKeyR3Color(OptionsWindow window, MouseEvent event) {
		Color color = window.chooseColor(event, MainWindow.translate("o_col_13"), MainWindow.settings.getColor("colorKeyR3"));
		if (color != null) {
			MainWindow.settings.setColor("colorKeyR3", color);
			MainWindow.highlightKey("R3");
		}
	}

	static void handleKeyR4Color(OptionsWindow window, MouseEvent event) {
		Color color = window.chooseColor(event, MainWindow.translate("o_col_14"), MainWindow.settings.getColor("colorKeyR4"));
		if (color != null) {
			MainWindow.settings.setColor("colorKeyR4", color);
			MainWindow.highlightKey("R4");
		}
	}

	static void handleKeyR5Color(OptionsWindow window, MouseEvent event) {
		Color color = window.chooseColor(event, MainWindow.translate("o_col_15"), MainWindow.settings.getColor("colorKeyR5"));
		if (color != null) {
			MainWindow.settings.setColor("colorKeyR5", color);
			MainWindow.highlightKey("R5");
		}
	}

	/**
	 * The success and error key colors refresh the highlight through highlightKey(null) rather
	 * than with a key name.
	 */
	static void handleKeySuccessColor(OptionsWindow window, MouseEvent event) {
		Color color = window.chooseColor(event, MainWindow.translate("o_col_16"), MainWindow.settings.getColor("colorKeySuccess"));
		if (color != null) {
			MainWindow.settings.setColor("colorKeySuccess", color);
			MainWindow.highlightKey(null);
		}
	}

	static void handleKeyErrorColor(OptionsWindow window, MouseEvent event) {
		Color color = window.chooseColor(event, MainWindow.translate("o_col_17"), MainWindow.settings.getColor("colorKeyError"));
		if (color != null) {
			MainWindow.settings.setColor("colorKeyError", color);
			MainWindow.highlightKey(null);
		}
	}

	/**
	 * The space and other key colors pass "1" and "0" to highlightKey respectively.
	 */
	static void handleKeySpaceColor(OptionsWindow window, MouseEvent event) {
		Color color = window.chooseColor(event, MainWindow.translate("o_col_18"), MainWindow.settings.getColor("colorKeySpace"));
		if (color != null) {
			MainWindow.settings.setColor("colorKeySpace", color);
			MainWindow.highlightKey("1");
		}
	}

	static void handleKeyOtherColor(OptionsWindow window, MouseEvent event) {
		Color color = window.chooseColor(event, MainWindow.translate("o_col_19"), MainWindow.settings.getColor("colorKeyOther"));
		if (color != null) {
			MainWindow.settings.setColor("colorKeyOther", color);
			MainWindow.highlightKey("0");
		}
	}

	/**
	 * Asks once with its own question. On YES_OPTION it passes null to each restore method so they
	 * skip their own prompts, and runs general, then behavior, then colors.
	 */
	static void handleRestoreAll(OptionsWindow window, ActionEvent event) {
		if (MessageDialogs.showConfirm(window, MainWindow.translate("o_q_2"), 2, null, null) == JOptionPane.YES_OPTION) {
			window.restoreGeneralDefaults(null);
			window.restoreBehaviorDefaults(null);
			window.restoreColorDefaults(null);
		}
	}
}
