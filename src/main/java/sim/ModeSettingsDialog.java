/*
 * A modal dialog with a left column of four mutually exclusive mode toggles and a right panel
 * whose controls depend on the stored "mode" setting, 0 to 3. The constructor builds the margins,
 * toggles and close button, selects the toggle at the stored mode index, and then shows itself.
 * createModeSettingsPanel reads per-mode and per-keyboard values from MainWindow.settings to fill
 * its controls and attaches listeners that get this dialog. The path listeners share choosePath to
 * pick a file and store its path. The static initializer calls loadModeSettings once, when the
 * class is initialized.
 */
package sim;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Window;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import app.stats.SampleStatistics;
import app.widgets.BackgroundTask;
import app.widgets.BasePanel;
import app.widgets.GradientButton;
import app.widgets.NumberSpinner;
import app.widgets.OptionCheckBox;
import app.widgets.SlidingPanel;
import app.widgets.TextLabel;

@SuppressWarnings("serial")
public final class ModeSettingsDialog extends FloatingDialog
{
	private BasePanel outerPanel;
	JPanel settingsPanel;
	ShadedToggleButton learnOneButton;
	ShadedToggleButton learnTwoButton;
	ShadedToggleButton easyOneButton;
	ShadedToggleButton easyTwoButton;
	/**
	 * Item texts of the character count combo, rebuilt by createModeSettingsPanel: "100" and "200"
	 * in mode 0, "100" to "1500" in the other modes.
	 */
	private String[] charCountOptions;
	private JComboBox charCountCombo;
	OptionCheckBox backspaceCheckBox;
	OptionCheckBox punctuationCheckBox;
	private BasePanel countdownPanel;
	OptionCheckBox countdownCheckBox;
	NumberSpinner countdownSpinner;
	TextLabel countdownLabel;

	/**
	 * Set to the dialog itself in the constructor; TextFileTask passes it to
	 * MainWindow.editPointer.
	 */
	Window dialogOwner = null;

	/**
	 * File chooser filters used by choosePath; vocabFilter is built with the vcbl, dict and
	 * vcbl.zip extensions, textFilter with txt and txt.zip.
	 */
	final ExtensionFilter vocabFilter;
	final ExtensionFilter textFilter;

	/**
	 * Set to null in the constructor and assigned only when createModeSettingsPanel builds mode 3,
	 * so PathButtonListener checks it for null before touching it.
	 */
	BackgroundTask textTask;

		/**
		 * Runs once, before the first dialog is built, and creates a BaseLoader for the mode
		 * stored at that moment.
		 */
		static
		{ loadModeSettings(); }

	public ModeSettingsDialog(JFrame owner)
	{
		super(owner, true, true, true, false, new Color(245, 245, 245), new Color(200, 200, 200), new Color(170, 170, 170));

		vocabFilter = new ExtensionFilter(this, MainWindow.translate("VOCABULARY_FOR_myS") + " (.vcbl, .vcbl.zip)", "vcbl", "dict", "vcbl.zip");
		textFilter  = new ExtensionFilter(this, MainWindow.translate("TEXTFILE_FOR_myS") + " (.txt, .txt.zip)", "txt", "txt.zip");

		textTask = null;

		dialogOwner = this;
		
		// With a modal dialog, the setVisible call at the end of this constructor does not return
		// until the dialog is closed.
		this.setModalityType(ModalityType.DOCUMENT_MODAL);

		this.setSize(655, 350);
		this.setSize(725, 350);
		this.setInnerHeight(0);
		this.setInnerWidth(0);

		// Centres the dialog over its owner: an owner at x 100 and 1000 wide with a 725-wide
		// dialog gives 100 + 500 - 362 = 238.
		int locationX = owner.getLocationOnScreen().x + owner.getWidth()/2 - this.getSize().width/2;
		int locationY = owner.getLocationOnScreen().y + owner.getHeight()/2 - this.getSize().height/2;

		// The centred position is passed through UiHelper.clampX and clampY together with the
		// dialog's width and height.
		this.setLocation(	UiHelper.clampX(locationX, this.getWidth()),
							UiHelper.clampY(locationY, this.getHeight()));

		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// Clears the inherited close flags for right-click, Esc and Alt+F4; the close button built
		// below has its own CloseListener.
		allowRightClickClose = false;
		allowEscClose = false;
		allowAltF4Close = false;
		// The owner must be a MainWindow or this cast throws ClassCastException; the key listener
		// it returns is tied to the modes help page name.
		this.addKeyListener(((MainWindow)owner).keyAdapterFor("windowModes.html"));

		BasePanel innerPanel = new BasePanel(false, new BorderLayout(0, 0));
		// marginPanel surrounds innerPanel with 2-pixel strips above and below and 5-pixel strips
		// left and right, plus the 7-pixel BorderLayout gaps.
		BasePanel marginPanel = new BasePanel(false, new BorderLayout(7,7));
		Dimension innerMargin = new Dimension(5,5);
		Dimension outerMargin = new Dimension(2,2);
		marginPanel.add(new BasePanel(false, new BorderLayout(0, 0), outerMargin), BorderLayout.NORTH);
		marginPanel.add(new BasePanel(false, new BorderLayout(0, 0), outerMargin), BorderLayout.SOUTH);
		marginPanel.add(new BasePanel(false, new BorderLayout(0, 0), innerMargin), BorderLayout.WEST);
		marginPanel.add(new BasePanel(false, new BorderLayout(0, 0), innerMargin), BorderLayout.EAST);
		marginPanel.add(innerPanel, BorderLayout.CENTER);

		outerPanel = new BasePanel(false, new BorderLayout(0, 0));

		// The mode column is 160 pixels wide, matching the 160-pixel toggles and the 160-pixel
		// section labels placed in it.
		JPanel modePanel = new ShadowPanel(this, false, new FlowLayout(FlowLayout.RIGHT, 0, 3), new Dimension(160, 300));

		outerPanel.add(marginPanel, BorderLayout.CENTER);
		innerPanel.add(modePanel, BorderLayout.WEST);

		Dimension modeButtonSize = new Dimension(160, 60);

		// createHeaderLabel makes labels 380 wide; this one is set back to 160 so that it fits the
		// mode column.
		TextLabel generationLabel = createHeaderLabel("\u00AB" + MainWindow.translate("GENERATION_S") + "\u00BB");
		generationLabel.setPreferredSize(new Dimension(160, 21));
		
		// The "<html>" prefix makes Swing render the translated button text as HTML.
		learnOneButton = new ShadedToggleButton("<html>" + MainWindow.translate("mode_learn_1"), ResourceLoader.loadImageIcon("mode.1.png"), false, modeButtonSize);
		learnTwoButton = new ShadedToggleButton("<html>" + MainWindow.translate("mode_learn_2"), ResourceLoader.loadImageIcon("mode.2.png"), false, modeButtonSize);

		// Help text shared by the two learn tooltips; it is reassigned below and then shared by
		// the two easy tooltips.
		String helpText = "<span style='color:#4C4B49;'><b>"+MainWindow.translate("GENERATION")+" \u2013</b> "+MainWindow.translate("popup_GENERATION") + "</span>";
		TooltipManager.installTooltip(learnOneButton, "<b>" + MainWindow.translate("mode_learn_1") + ":</b><br>" + MainWindow.translate("popup_learn_1") + "<hr>" + helpText, null, true, 210);
		TooltipManager.installTooltip(learnTwoButton, "<b>" + MainWindow.translate("mode_learn_2") + ":</b><br>" + MainWindow.translate("popup_learn_2") + "<hr>" + helpText, null, true, 210);

		learnOneButton.setHorizontalAlignment(SwingConstants.LEFT);
		learnTwoButton.setHorizontalAlignment(SwingConstants.LEFT);

		modePanel.add(generationLabel);
		modePanel.add(learnOneButton);
		modePanel.add(learnTwoButton);

		TextLabel easyLabel = createHeaderLabel("\u00AB" + MainWindow.translate("EASY_S") + "\u00BB");
		easyLabel.setPreferredSize(new Dimension(160, 21));

		easyOneButton = new ShadedToggleButton("<html>" + MainWindow.translate("mode_easy_1"), ResourceLoader.loadImageIcon("mode.3.png"), false, modeButtonSize);
		helpText = "<span style='color:#4C4B49;'><b>"+MainWindow.translate("EASY")+" \u2013</b> "+MainWindow.translate("popup_EASY") + "</span>";
		TooltipManager.installTooltip(easyOneButton, "<b>" + MainWindow.translate("mode_easy_1") + ":</b><br>" + MainWindow.translate("popup_easy_1") + "<hr>" + helpText, null, true, 210);
		easyOneButton.setHorizontalAlignment(SwingConstants.LEFT);

		modePanel.add(easyLabel);
		modePanel.add(easyOneButton);

		easyTwoButton = new ShadedToggleButton("<html>" + MainWindow.translate("mode_easy_2"), ResourceLoader.loadImageIcon("mode.4.png"), false, modeButtonSize);
		TooltipManager.installTooltip(easyTwoButton, "<b>" + MainWindow.translate("mode_easy_2") + ":</b><br>" + MainWindow.translate("popup_easy_2") + "<hr>" + helpText, null, true, 210);
		easyTwoButton.setHorizontalAlignment(SwingConstants.LEFT);

		modePanel.add(easyTwoButton);

		// Holds the mode-specific controls built by createModeSettingsPanel.
		settingsPanel = new RoundedPanel(this, false, new BorderLayout(0, 0), null);
		innerPanel.add(settingsPanel, BorderLayout.CENTER);

		settingsPanel.add(createModeSettingsPanel(), BorderLayout.CENTER);

		GradientButton closeButton = new TriangleButton(this);

		closeButton.setColors(new Color(13302120), new Color(10083595), new Color(10808843));
		closeButton.setOffset(-10);
		closeButton.disableRoundCorners(false);
		closeButton.setPreferredSize(new Dimension(111, 150));
		closeButton.useLargeArc(12);
		closeButton.addActionListener(new CloseListener(this));

		outerPanel.add(closeButton, BorderLayout.EAST);

		// Array order matches the mode index: 0 and 1 are the learn buttons, 2 and 3 the easy
		// buttons.
		ShadedToggleButton[] modeButtons = new ShadedToggleButton[]{ learnOneButton, learnTwoButton, easyOneButton, easyTwoButton };

		int currentModeIndex = MainWindow.settings.getInt("mode");
		
		// The stored mode must be 0 to 3 or this index throws ArrayIndexOutOfBoundsException.
		modeButtons[currentModeIndex].setSelected(true);
		// One listener, which gets the whole button array, serves all four toggles.
		ModeTabListener l = new ModeTabListener(this, modeButtons);
		
		learnOneButton.addActionListener(l);
		learnTwoButton.addActionListener(l);
		easyOneButton.addActionListener(l);
		easyTwoButton.addActionListener(l);

		// The group keeps at most one toggle selected, so choosing another mode deselects the
		// previous one.
		ButtonGroup group = new ButtonGroup();

		group.add(learnOneButton);
		group.add(learnTwoButton);
		group.add(easyOneButton);
		group.add(easyTwoButton);

		addContentWithConstraints(outerPanel, BorderLayout.CENTER);

		// validate lays the content out before it is shown; after that, setVisible blocks until
		// the dialog closes because the dialog is modal.
		this.validate();
		this.setVisible(true);
	}

	/**
	 * Bold black label, 380 by 27 pixels, with a 1-pixel bottom rule and its text aligned to the
	 * bottom; callers may override the size.
	 */
	private static TextLabel createHeaderLabel(String text)
	{
		TextLabel result = new TextLabel(UiHelper.fontBoldSmall, Color.BLACK, text);
		result.setPreferredSize(new Dimension(380, 27));
		result.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.BLACK));
		result.setVerticalAlignment(SwingConstants.BOTTOM);
		return result;
	}

	/**
	 * Public and static, so it can run without a dialog instance; it reads the mode at the time of
	 * the call.
	 */
	public static void loadModeSettings() 
	{
		new BaseLoader(MainWindow.settings.getInt("mode"));
	}

	/**
	 * Builds the right-hand controls for the stored mode: a mode-specific section, then character
	 * count, Backspace, punctuation (modes 1 and 2 only) and countdown. It also resets the
	 * charCountCombo, checkbox, countdown and textTask fields for the current mode.
	 */
	final JPanel createModeSettingsPanel()
	{
		BasePanel result = new BasePanel(false, new FlowLayout(FlowLayout.LEFT, 20, 3));
		
		// These delays are set on Swing's shared ToolTipManager, so they apply to every standard
		// tooltip in the application, not only to this dialog.
		javax.swing.ToolTipManager.sharedInstance().setInitialDelay(1);
		javax.swing.ToolTipManager.sharedInstance().setReshowDelay(1);
		javax.swing.ToolTipManager.sharedInstance().setDismissDelay(10000);

		// Modes 0 to 3 each add their own section; any other value adds nothing here and falls
		// through to the common controls.
		switch(MainWindow.settings.getInt("mode")) 
		{
			case 0:
			{
				result.add(createHeaderLabel(MainWindow.translate("LEVEL") + ":"));
				
				int length = MainWindow.getLevelCount();
				String[] comboOptions = new String[length];
				String[] comboOptionsText = new String[length];
				// All the work happens in the update part of the loop: index i gets item text i +
				// 1 and the matching level description.
				for(int i = 0; i < length; comboOptions[i] = String.valueOf(i + 1), comboOptionsText[i] = MainWindow.getLevel(i+1), i++);

				JComboBox combo = new JComboBox(comboOptions);
				combo.setFocusable(false);
				combo.setRenderer(new ComboItemRenderer(this, comboOptions, comboOptionsText, UiHelper.fontBoldXLarge));
				combo.setFont(UiHelper.fontBoldXLarge);
				combo.setPreferredSize(new Dimension(70, 33));
				
				// The stored level may be missing; the null check avoids unboxing a null Integer
				// in the subtraction.
				if(MainWindow.settings.getInt("mode.0.level." + MainWindow.getKeyboardId()) != null)
				{
					// Stored levels start at 1, and combo indices at 0. With 10 levels, a stored
					// 12 gives 11, which is clamped to index 9.
					int level = MainWindow.settings.getInt("mode.0.level." + MainWindow.getKeyboardId()) - 1;
					
					// A stored level of 1 gives 0, which leaves the combo at its default first
					// item.
					if(level > 0)
					{
						if(level >= comboOptions.length) combo.setSelectedIndex(comboOptions.length - 1);
						else combo.setSelectedIndex(level);
					}
				}

				// The listener is added after the initial selection, so restoring the stored level
				// does not fire it.
				combo.addActionListener(new LevelComboListener(this, combo));
				result.add(combo);

				TooltipManager.installTooltip(combo, MainWindow.getLevelsHtml(), 0, true, 400);
				
				result.add(createHeaderLabel(MainWindow.translate("VOCABULARY") + ":"));

				BasePanel pathPanel = new BasePanel(false, new FlowLayout(FlowLayout.LEFT, 0, 0));
				result.add(pathPanel);
	
				// The vocabulary path is kept per keyboard under a key that includes "vcbl",
				// unlike the keys used by modes 1 to 3.
				SlidingPanel pathField = new SlidingPanel(new Dimension(380,23), MainWindow.settings.getString("mode.0.path.vcbl." + MainWindow.getKeyboardId()));

				pathPanel.add(pathField);

				// The first element of the counts for mode 0 is shown as "(n)" next to the path; a
				// null result shows 0.
				int[] counts = SampleStatistics.countByKeyFile(MainWindow.statsFilePath(), 0);
				int rows = 0;
				if(counts != null) rows = counts[0];

				String helpText = "Кол-во набранных строк";
				TooltipManager.installTooltip(pathField.getPanel(), helpText, null, true, 250, false);
				pathField.updateLabel("(" + rows + ")");
				// The default cursor replaces the text cursor over the path text.
				pathField.getTextField().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				pathField.addActionListener(new VcblPathListener(this, pathField));
				
				break;
			}
			
			// Same layout as mode 0 without the level combo; the path is read from "mode.1.path."
			// plus the keyboard id, and the panel is added once it is filled.
			case 1:
			{
				result.add(createHeaderLabel(MainWindow.translate("VOCABULARY") + ":"));

				int[] counts = SampleStatistics.countByKeyFile(MainWindow.statsFilePath(), 1);

				BasePanel pathPanel = new BasePanel(false, new FlowLayout(FlowLayout.LEFT, 0, 0));
				SlidingPanel pathField = new SlidingPanel(new Dimension(380,23), MainWindow.settings.getString("mode.1.path." + MainWindow.getKeyboardId()));

				pathPanel.add(pathField);

				int rows = 0;

				if(counts != null) rows = counts[0];

				String helpText = "Кол-во набранных строк";
				TooltipManager.installTooltip(pathField.getPanel(), helpText, null, true, 250, false);
				
				pathField.updateLabel("(" + rows + ")");
				pathField.getTextField().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				pathField.addActionListener(new Mode1PathListener(this, pathField));
				
				result.add(pathPanel);
				
				break;
			}

			// Identical to mode 1 except for the "SOURCE" heading, the "mode.2.path." key and the
			// Mode2PathListener.
			case 2:
			{
				result.add(createHeaderLabel(MainWindow.translate("SOURCE") + ":"));

				int[] counts = SampleStatistics.countByKeyFile(MainWindow.statsFilePath(), 2);

				BasePanel pathPanel = new BasePanel(false, new FlowLayout(FlowLayout.LEFT, 0, 0));
				SlidingPanel pathField = new SlidingPanel(new Dimension(380,23), MainWindow.settings.getString("mode.2.path." + MainWindow.getKeyboardId()));

				pathPanel.add(pathField);

				int rows = 0;

				if(counts != null) rows = counts[0];

				String helpText = "Кол-во набранных строк";
				TooltipManager.installTooltip(pathField.getPanel(), helpText, null, true, 250, false);

				pathField.updateLabel("(" + rows + ")");
				pathField.getTextField().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				pathField.addActionListener(new Mode2PathListener(this, pathField));

				result.add(pathPanel);

				break;
			}

			// Like mode 2, plus a row with the text position task, which PathButtonListener
			// updates when a different file is chosen.
			case 3:
			{
				result.add(createHeaderLabel(MainWindow.translate("SOURCE") + ":"));

				int[] counts = SampleStatistics.countByKeyFile(MainWindow.statsFilePath(), 3);

				BasePanel pathPanel = new BasePanel(false, new FlowLayout(FlowLayout.LEFT, 0, 0));
				SlidingPanel pathField = new SlidingPanel(new Dimension(380,23), MainWindow.settings.getString("mode.3.path." + MainWindow.getKeyboardId()));

				pathPanel.add(pathField);

				int rows = 0;

				if(counts != null) rows = counts[0];

				String helpText = "Кол-во набранных строк";
				TooltipManager.installTooltip(pathField.getPanel(), helpText, null, true, 250, false);

				pathField.updateLabel("(" + rows + ")");
				pathField.getTextField().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				pathField.addActionListener(new PathButtonListener(this, pathField));
				
				result.add(pathPanel);
				
				// Right-aligned row, 380 by 21, with a 33-pixel empty right border.
				BasePanel panel = new BasePanel(false, new FlowLayout(FlowLayout.RIGHT, 0, 0), new Dimension(380, 21), BorderFactory.createEmptyBorder(0, 0, 0, 33));

				TextLabel label = new TextLabel(UiHelper.fontNormal, null, MainWindow.translate("om_3"));
				// The task starts out showing the current pointer text.
				textTask = new TextFileTask(this, MainWindow.getPointerText(), true, true);

				// The source value must not be null, or the equals call below throws
				// NullPointerException.
				String source = MainWindow.settings.getString("mode.3.source." + MainWindow.getKeyboardId());
				// Stays empty unless the source is "path", so the isSource check then runs on an
				// empty string.
				String path = "";
				
				if(source.equals("path"))
				{
					// A stored path whose file no longer exists is reset for this keyboard, and
					// the path is then read again.
					if(!new File(MainWindow.settings.getString("mode.3.path." + MainWindow.getKeyboardId())).exists())
					{
						MainWindow.settings.resetPath(MainWindow.getKeyboardId());
					}
					path = MainWindow.settings.getString("mode.3.path." + MainWindow.getKeyboardId());
				}
				
				// The position can be edited only in the text that is loaded, so the task gets its
				// hint tooltip and is armed only when the path passes isSource. PathButtonListener
				// removes the tooltip and disarms it when another file is chosen.
				if(TextGenerator.isSource(path))
				{
					helpText = MainWindow.translate("om_4");
					TooltipManager.installTooltip(textTask, helpText, null, true, 250, false);
					textTask.start(true);
				}
				
				panel.add(label);
				panel.add(textTask);

				result.add(panel);
				
				break;
			}
			
			default: break;
		}

		// Character count section, shared by all modes.
		result.add(createHeaderLabel(MainWindow.translate("CHARACTERS") + ":"));

		// Mode 0 offers 100 and 200; the other modes offer 100 to 1500 in steps of 100.
		int choiceCount = 15;
		if(MainWindow.settings.getInt("mode") == 0) choiceCount = 2;
		charCountOptions = new String[choiceCount];
		for(int i = 1; i <= choiceCount; i++)
		{
			charCountOptions[i - 1] = String.valueOf(i * 100);
		}

		charCountCombo = new JComboBox(charCountOptions);
		charCountCombo.setFocusable(false);
		charCountCombo.setFont(UiHelper.fontSansSerif);
		charCountCombo.setPreferredSize(new Dimension(80, 25));
		charCountCombo.setMaximumRowCount(charCountOptions.length);
		// The stored count maps to an index by count / 100 - 1: 300 gives 2, and 250 gives 1
		// (200). A count outside the offered range makes setSelectedIndex throw
		// IllegalArgumentException; a count below 100 gives -1, which leaves no item selected.
		charCountCombo.setSelectedIndex(MainWindow.settings.getCharCount(MainWindow.settings.getInt("mode")) / 100 - 1);
		// Added after the initial selection, so restoring the stored count does not write it back.
		charCountCombo.addActionListener(new CharCountListener(this));
		result.add(charCountCombo);

		result.add(createHeaderLabel(MainWindow.translate("OTHER") + ":"));

		BasePanel backSpacePanel = createOptionRow();
		backspaceCheckBox = new OptionCheckBox(null, false, false);
		backspaceCheckBox.setText("Backspace");
		backspaceCheckBox.setSelected(MainWindow.settings.isBackspace(MainWindow.settings.getInt("mode")));
		// A checked box is shown in the bold font and an unchecked one in the normal font, here
		// and for the other option boxes.
		backspaceCheckBox.setFont(backspaceCheckBox.isSelected() ? UiHelper.fontBoldSmall : UiHelper.fontNormal);
		backSpacePanel.add(backspaceCheckBox);
		backspaceCheckBox.addActionListener(new BackspaceCheckBoxListener(this));
		result.add(backSpacePanel);

		TooltipManager.installTooltip(backspaceCheckBox, MainWindow.translate("popup_backspace"), null, true, 210);

		// Punctuation appears only in modes 1 and 2; in modes 0 and 3 this build does not create
		// punctuationCheckBox.
		if(MainWindow.settings.getInt("mode") != 0 && MainWindow.settings.getInt("mode") != 3)
		{
			BasePanel punctPanel = createOptionRow();
			punctuationCheckBox = new OptionCheckBox(null, false, false);
			punctuationCheckBox.setText(MainWindow.translate("PUNCTUATION"));
			punctuationCheckBox.setSelected(MainWindow.settings.isPunctuation(MainWindow.settings.getInt("mode")));
			punctuationCheckBox.setFont(punctuationCheckBox.isSelected() ? UiHelper.fontBoldSmall : UiHelper.fontNormal);
			punctPanel.add(punctuationCheckBox);
			punctuationCheckBox.addActionListener(new PunctuationCheckBoxListener(this));
			result.add(punctPanel);
			
			TooltipManager.installTooltip(punctuationCheckBox, MainWindow.translate("popup_punctuation"), null, true, 210);
		}
		
		countdownPanel = createOptionRow();
		countdownCheckBox = new OptionCheckBox(UiHelper.fontNormal, false, false);
		countdownCheckBox.setText(MainWindow.translate("om_1"));
		countdownCheckBox.setSelected(MainWindow.settings.isCountdownEnabled(MainWindow.settings.getInt("mode")));

		// The initial value is the stored countdown of the current mode.
		countdownSpinner = new NumberSpinner(MainWindow.settings.getCountdownValue(MainWindow.settings.getInt("mode")), 1, 33, 1, 21);
		// The spinner is editable only while the countdown box is checked.
		countdownSpinner.setEnabled(countdownCheckBox.isSelected());

		countdownLabel = new TextLabel(null, null, MainWindow.translate("om_2"));

		// The checkbox and the label after the spinner share one font, so both turn bold when the
		// countdown is enabled.
		Font countdownFont = countdownCheckBox.isSelected() ? UiHelper.fontBoldSmall : UiHelper.fontNormal;
		countdownCheckBox.setFont(countdownFont);
		countdownLabel.setFont(countdownFont);

		countdownPanel.add(countdownCheckBox);
		countdownPanel.add(countdownSpinner);
		countdownPanel.add(countdownLabel);
		countdownCheckBox.addActionListener(new EnableToggleListener(this));
		countdownSpinner.setChangeListener(new SpinnerValueListener(this));

		result.add(countdownPanel);
		// When the dialog is translucent, double buffering is turned off on this panel and all of
		// its nested panels.
		if(this.isTranslucent()) disableDoubleBuffering(result);

		return result;
	}

	/**
	 * Left-aligned row, 380 by 21, used for each option line.
	 */
	private static BasePanel createOptionRow()
	{ return new BasePanel(false, new FlowLayout(FlowLayout.LEFT, 0, 0), new Dimension(380, 21)); }

	/**
	 * Recurses only into JPanels: other components, and anything inside them, keep their double
	 * buffering.
	 */
	private void disableDoubleBuffering(Component comp)
	{
		if(comp instanceof JPanel)
		{
			JPanel panel = (JPanel) comp;
			panel.setDoubleBuffered(false);
			for(int i = 0; i < panel.getComponentCount(); i++) disableDoubleBuffering(panel.getComponent(i));
		}
	}

	// Lets the user pick a file for the given setting; returns true if the stored path changed.
	static boolean choosePath(ModeSettingsDialog dialog, String title, ExtensionFilter filter, String settingName, SlidingPanel pathField)
	{
		// Any filter other than the given one is disabled, so the chooser offers only the given
		// extensions.
		JFileChooser chooser = new JFileChooser();
		chooser.setFileFilter(filter);
		chooser.setAcceptAllFileFilterUsed(false);
		// Opens on the stored file if one is set; otherwise it starts in the application data
		// directory.
		if(MainWindow.settings.getString(settingName) != null)
			chooser.setSelectedFile(new File(MainWindow.settings.getString(settingName)));
		else
		{
			String appData = MainWindow.getAppDataPath();
			chooser.setCurrentDirectory(new File(appData));
		}
		chooser.setDialogTitle(title);

		// Nothing is stored if the dialog is cancelled or the chosen file does not exist.
		if (chooser.showOpenDialog(dialog.getParent()) == JFileChooser.APPROVE_OPTION && chooser.getSelectedFile().exists())
		{
			String oldPath = MainWindow.settings.getString(settingName);
			String obtainedPath = chooser.getSelectedFile().getAbsolutePath();
			// The path and the field are written even when the same file is chosen again; in that
			// case the method returns false.
			MainWindow.settings.setString(settingName, obtainedPath);
			pathField.setText(obtainedPath);
			// With no stored path, oldPath is null, equals returns false, and the method reports a
			// change.
			if(!obtainedPath.equals(oldPath)) return true;
		}
		return false;
	}
}
