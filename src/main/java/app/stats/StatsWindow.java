/*
 * Builds and runs the statistics frame. The constructor restores window geometry from
 * MainWindow.settings and loads a SampleStatistics session for the current mode and saved
 * interval. It then lays out two tabs: the first holds a history table beside an HTML typed-text
 * pane, above a SpeedChart; the second holds a KeyboardPanel above a ChartPanel of per-character
 * counts. refresh reloads the session and pushes it into every view in a fixed order, ending with
 * updateChart, which rebuilds the keyboard and hands it to the summary chart. Listener classes
 * receive this window to react to buttons, spinners, tabs and window events, and close writes the
 * bounds and the three split-divider positions back to settings before disposing.
 */
package app.stats;

import app.widgets.BasePanel;
import app.widgets.GradientButton;
import app.widgets.GradientToggleButton;
import app.widgets.MessageDialogs;
import app.widgets.NumberSpinner;
import app.widgets.TextLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneLayout;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import sim.KeyboardPanel;
import sim.MainWindow;
import sim.ResourceLoader;
import sim.TooltipManager;
import sim.UiHelper;

/**
 * Closing goes through close(boolean) so that geometry is saved, and isClosed reports whether the
 * window was ended by the user rather than by a restart.
 */
public final class StatsWindow extends JFrame
{
	private BasePanel keyboardPanel;                                 // панель с диаграммой клавиатуры
	private KeyboardPanel keyboard;                                  // диаграмма клавиатуры
	
	// интервал
	GradientButton intervalButton;
	/**
	 * Seven toggle buttons inside the interval popup, indexes 0 to 6. The same index picks the
	 * button label, the session.sampleCounts entry and the stored stat.interval value.
	 */
	GradientToggleButton[] intervalButtons;
	private BasePanel intervalPanel;
	/**
	 * Index into intervalButtons. It keeps the int default 0 until the constructor reads
	 * stat.interval after the frame is shown, so the first updateIntervalButtons call labels the
	 * header from button 0.
	 */
	int selectedInterval;                                            // выбранный интервал
	
	// окошко для вывода напечатанного текста
	private static JEditorPane textPane;
	private JScrollPane textScroll;
	/**
	 * Two-row HTML label in the header, rewritten by updateModeText at construction and on every
	 * refresh.
	 */
	private TextLabel modeLabel;
	
	private boolean closed;                                          // закрыто ли окно пользователем
	
	// данные статистики
	SampleStatistics session;

	// для вывода строки-подсказки
	static String freqPressedText;                                   // Частота нажатий в столбчатой диаграмме
	private static String freqAmountText;                            // частота кол-во в столбчатой диаграмме
	static String rightPrefix;                                       // надпись "правильно"
	static String errorPrefix;                                       // надпись "ошибочно"
	static String rightFullText;                                     // полная надпись "правильно"
	static String errorFullText;                                     // полная надпись "ошибочно"
	private Color barColor;                                          // цвет столбиков диаграммы
	private Color errorColor;                                        // цвет верхней части для ошибочного нажатия
	
	// управляющие элементы
	JTabbedPane tabs;
	/**
	 * First tab: the table/text split sits above the session chart, and its divider position is
	 * stored as stat.divLoc1.
	 */
	JSplitPane mainSplit;
	/**
	 * Second tab: the keyboard sits above the summary chart, and its divider is stored as
	 * stat.divLoc2.
	 */
	JSplitPane statsSplit;
	/**
	 * Its position is stored as stat.divLocTable, and a stored -1 pushes the divider fully to the
	 * right.
	 */
	private JSplitPane tableSplit;   // делим панель с таблицей и напечатанным текстом
	SpeedChart sessionView;
	ChartPanel summaryView;
	/**
	 * Eight rows of figures. Column 0 holds the row titles and columns 1 to 6 hold the values for
	 * session indexes 1 to 6.
	 */
	HistoryTable statsTable;
	/**
	 * Kept as a field so it outlives the constructor. It starts disabled whenever stat.stepAuto is
	 * set.
	 */
	NumberSpinner stepSpinner;
	
	
	/**
	 * Order matters here. Geometry and labels are applied before any widget exists, the session
	 * must load before any chart is built, and the saved interval is only clicked after
	 * setVisible. If loadSession fails, it has already shown a message and called close(false), so
	 * the constructor returns with the rest of the widgets unbuilt and isClosed reports true.
	 */
	public StatsWindow(MainWindow mainWindow)
	{
		new Point(0, 0);
		new Point(0, 0);
		new Point(0, 0);
		new Point(0, 0);
		new Point(0, 0);
		new Point(0, 0);
		closed = false;
		barColor = new Color(2599657);
		errorColor = new Color(16730698);
		new ArrayList();
		// With false, the saved geometry is read as stored, with no reset and no scheduled
		// refresh.
		applySettings(false);
		setIconImage(MainWindow.getAppIcon().getImage());
		setAlwaysOnTop(MainWindow.settings.getBoolean("alwaysOnTop"));
		// The frame never closes by itself, so a close request reaches the WindowCloseAdapter
		// instead, which lets the settings-saving close path run.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowCloseAdapter(this));
		addKeyListener(mainWindow.keyAdapterFor("windowStatistics.html"));
		addKeyListener(new ShortcutKeyAdapter(this));      // р.с. - функциональные клавиши
		addComponentListener(new WindowBoundsListener(this));  // слушатель изменения состояния окна
		loadLabels();
		// представляем виджеты формы
		// содержимое фрейма
		Container content = getContentPane();
		content.setLayout(new BorderLayout());
		tabs = new JTabbedPane(JTabbedPane.TOP);
		tabs.setFocusable(false);
		BasePanel sessionPanel = new BasePanel(false, new BorderLayout());
		if (!loadSession())	   //  загрузка данных сессии
			return;			   //  если не удалось....
		// создаем диаграмму сеанса
		this.sessionView = new SpeedChart(session, 1);
		sessionPanel.add(sessionView, BorderLayout.CENTER);
		// создаём заголовок для диаграммы сессии
		JPanel chart_head = new JPanel();
		chart_head.setLayout(new BorderLayout());
		chart_head.setPreferredSize(new Dimension(1, 30));
		chart_head.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(15658734)));
		JPanel avgSpeedHead = new JPanel();
		JPanel minSpeedHead = new JPanel();
		JPanel maxSpeedHead = new JPanel();
		JPanel typingTimeHead = new JPanel();
		JPanel commentHead = new JPanel();
		avgSpeedHead.setOpaque(false);
		minSpeedHead.setOpaque(false);
		maxSpeedHead.setOpaque(false);
		typingTimeHead.setOpaque(false);
		commentHead.setOpaque(false);

		avgSpeedHead.setBorder(BorderFactory.createMatteBorder(0, 2, 0, 0, Color.WHITE));
		minSpeedHead.setBorder(BorderFactory.createMatteBorder(0, 2, 0, 0, Color.WHITE));
		maxSpeedHead.setBorder(BorderFactory.createMatteBorder(0, 2, 0, 0, Color.WHITE));
		typingTimeHead.setBorder(BorderFactory.createMatteBorder(0, 2, 0, 0, Color.WHITE));
		commentHead.setBorder(BorderFactory.createMatteBorder(0, 2, 0, 0, Color.WHITE));

		avgSpeedHead.setLayout(new FlowLayout(FlowLayout.LEFT, 3, 1));
		minSpeedHead.setLayout(new FlowLayout(FlowLayout.LEFT, 3, 1));
		maxSpeedHead.setLayout(new FlowLayout(FlowLayout.LEFT, 3, 1));
		typingTimeHead.setLayout(new FlowLayout(FlowLayout.LEFT, 3, 1));
		commentHead.setLayout(new FlowLayout(FlowLayout.LEFT, 3, 1));

		// The initial selected state and the text colour both come from stat.drawCursor, so the
		// button shows black text only while that setting is on.
		GradientToggleButton cursorButton = new GradientToggleButton(null, ResourceLoader.loadImageIcon("stat.popup.png"), MainWindow.settings.getBoolean("stat.drawCursor").booleanValue());
		cursorButton.setForeground(MainWindow.settings.getBoolean("stat.drawCursor").booleanValue() ? Color.BLACK : new Color(10857650));
		cursorButton.setBorder(BorderFactory.createEmptyBorder(3, 7, 3, 7));
		cursorButton.addActionListener(new CursorToggleListener(this, cursorButton));
		cursorButton.setMargin(new Insets(3, 3, 3, 3));
		TooltipManager.installTooltip(cursorButton, MainWindow.translate("s.popup_POPUP"), null, true, 250);

		TextLabel stepText = new TextLabel(UiHelper.fontNormal, Color.BLACK, MainWindow.translate("s_STEP") + ":");
		// As with the cursor button, stat.stepAuto drives both the pressed state and the text
		// colour.
		GradientToggleButton stepAutoButton = new GradientToggleButton(MainWindow.translate("s_AUTO"), MainWindow.settings.getBoolean("stat.stepAuto").booleanValue());
		stepAutoButton.setForeground(MainWindow.settings.getBoolean("stat.stepAuto").booleanValue() ? Color.BLACK : new Color(10857650));
		stepAutoButton.addActionListener(new StepAutoToggleListener(this, stepAutoButton));
		// Starts at the stored stat.stepValue. It is disabled while automatic step is on, so the
		// manual value cannot be changed then.
		stepSpinner = new NumberSpinner(MainWindow.settings.getInteger("stat.stepValue"), 1, 21, 1, 21);
		stepSpinner.setEnabled(!MainWindow.settings.getBoolean("stat.stepAuto"));
		stepSpinner.setChangeListener(new StepValueListener(this));

		TextLabel smoothText = new TextLabel(UiHelper.fontNormal, Color.BLACK, MainWindow.translate("s_SMOOTHING") + ":");
		// Each smoothing button shows only the first character of the translated word, coloured
		// through HTML, which is why 20 by 20 buttons with zero margins are enough.
		GradientToggleButton smoothSpeedButton = new GradientToggleButton("<html><b><span style='color:blue'>" + MainWindow.translate("SPEED").charAt(0));
		GradientToggleButton smoothArrhythmiaButton = new GradientToggleButton("<html><b><span style='color:green'>" + MainWindow.translate("ARRHYTHMIA").charAt(0));
		GradientToggleButton smoothErrorButton = new GradientToggleButton("<html><b><span style='color:red'>" + MainWindow.translate("ERRORS").charAt(0));
		smoothSpeedButton.setPreferredSize(new Dimension(20, 20));
		smoothArrhythmiaButton.setPreferredSize(new Dimension(20, 20));
		smoothErrorButton.setPreferredSize(new Dimension(20, 20));
		smoothSpeedButton.setMargin(new Insets(0, 0, 0, 0));
		smoothArrhythmiaButton.setMargin(new Insets(0, 0, 0, 0));
		smoothErrorButton.setMargin(new Insets(0, 0, 0, 0));
		// The selected states restore stat.smoothingSpeed, stat.smoothingArhyt and
		// stat.smoothingError in turn.
		smoothSpeedButton.setSelected(MainWindow.settings.getBoolean("stat.smoothingSpeed"));
		smoothSpeedButton.addActionListener(new SmoothSpeedListener(this));
		smoothArrhythmiaButton.setSelected(MainWindow.settings.getBoolean("stat.smoothingArhyt"));
		smoothArrhythmiaButton.addActionListener(new SmoothArrhythmiaListener(this));
		smoothErrorButton.setSelected(MainWindow.settings.getBoolean("stat.smoothingError"));
		smoothErrorButton.addActionListener(new SmoothErrorListener(this));

		TextLabel maxErrorText = new TextLabel(UiHelper.fontNormal, Color.BLACK, MainWindow.translate("s_MAX_ERROR_VALUE") + ":");
		// Starts at stat.maxErrorValue. The panel holding it starts hidden before the tabs are
		// added.
		NumberSpinner maxErrorSpinner = new NumberSpinner(MainWindow.settings.getNumber("stat.maxErrorValue").intValue(), 1, 21, 1, 21);
		maxErrorSpinner.setChangeListener(new MaxErrorListener(this, maxErrorSpinner));

		// создаем панели
		BasePanel statsTablePanel = new BasePanel(false, new BorderLayout());  // панель для таблицы статистики
		statsTablePanel.setFocusable(false);	// создаём модель данных для таблицы статистики
		HistoryTableModel statsTableModel = new HistoryTableModel(this);
		statsTable = new HistoryTable(this, statsTableModel);  // создаём таблицу с нашей моделью
		JScrollPane statsTableScroll = new JScrollPane(statsTable);
		statsTableScroll.setFocusable(false);
		statsTableScroll.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		statsTableScroll.setPreferredSize(new Dimension(800, 170));
		statsTableScroll.setLayout(new ScrollPaneLayout());
		// настойки для таблицы статистики
		statsTable.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
		statsTable.setRowSelectionAllowed(true);
		// A disabled JTable takes no user editing or selection. Cell values are written only
		// through setValueAt in updateStatsTable.
		statsTable.setEnabled(false);
		statsTable.setIntercellSpacing(new Dimension(3, 3));
		// Устанавливаем ширину столбцов
		statsTable.getColumnModel().getColumn(0).setPreferredWidth(200);
		statsTable.getColumnModel().getColumn(1).setPreferredWidth(100);
		statsTable.getColumnModel().getColumn(2).setPreferredWidth(100);
		statsTable.getColumnModel().getColumn(3).setPreferredWidth(100);
		statsTable.getColumnModel().getColumn(4).setPreferredWidth(100);
		statsTable.getColumnModel().getColumn(5).setPreferredWidth(100);
		statsTable.getColumnModel().getColumn(6).setPreferredWidth(100);

		// A single renderer instance, which receives this window, is set on every column.
		HistoryCellRenderer cellRenderer = new HistoryCellRenderer(this);
		for (int i = 0; i < statsTable.getColumnCount(); i++)
			statsTable.getColumnModel().getColumn(i).setCellRenderer(cellRenderer);
		((JLabel) statsTable.getTableHeader().getDefaultRenderer()).setHorizontalAlignment(SwingConstants.CENTER); // Выравнивание заголовка
		((JLabel) statsTable.getDefaultRenderer(String.class)).setHorizontalAlignment(SwingConstants.LEFT); // Выравнивание влево
		((JLabel) statsTable.getDefaultRenderer(Integer.class)).setHorizontalAlignment(SwingConstants.CENTER); // Выравнивание по центру
		statsTable.addMouseMotionListener(new RowHoverListener(this));
		statsTable.setSelectionBackground(new Color(13822969));
		statsTable.setSelectionForeground(Color.BLACK);
		statsTable.setBorder(BorderFactory.createMatteBorder(0, 1, 1, 1, Color.GRAY));
		statsTable.getTableHeader().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.GRAY));
		// Создаём панель "Напечатанный текст"
		textPane = new JEditorPane();
		textPane.setContentType("text/html;");
		textPane.setEditable(false);
		textPane.setMargin(new Insets(3, 5, 10, 5));
		// This client property makes the HTML renderer interpret CSS lengths as W3C-compliant
		// units.
		textPane.putClientProperty(JEditorPane.W3C_LENGTH_UNITS, Boolean.TRUE);
		textPane.setSelectionColor(new Color(13427453));
		textPane.setFocusable(false);
		textScroll = new JScrollPane();
		textScroll.setViewportView(textPane);
		textScroll.setBorder(BorderFactory.createLineBorder(new Color(10395294)));
		textScroll.setOpaque(false);
		// Both the scroll pane and its viewport are non-opaque so the panel background shows
		// through behind the text.
		textScroll.getViewport().setOpaque(false);
		textScroll.setFocusable(false);

		BasePanel typedTextBox = new BasePanel(false, new BorderLayout(0, 0), new Dimension(),
				BorderFactory.createTitledBorder(null,
						" Напечатанный текст ", TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION, UiHelper.fontBoldSmall));
		typedTextBox.add(textScroll, BorderLayout.CENTER);
		// панель для диаграммы клавиатуры
		keyboardPanel = new BasePanel(false, new FlowLayout());
		//Отображение интервала выбранных записей
		Dimension buttons_size = new Dimension(160, 30);
		intervalPanel = new BasePanel(false, new FlowLayout(FlowLayout.CENTER, 5, 1));
		// The height fits seven 30-pixel buttons plus spacing, 30 * 7 + 7 + 1 = 218 pixels, and
		// the width equals one button (160).
		intervalPanel.setPreferredSize(new Dimension(buttons_size.width, buttons_size.height * 7 + 7 + 1));
		// The interval panel lives inside a popup menu. Both the calendar button listener and the
		// shared item listener receive this same popup.
		JPopupMenu popupMenu = new JPopupMenu();
		popupMenu.add(intervalPanel);
		intervalButton = new GradientButton(ResourceLoader.loadImageIcon("calendar.png"));
		intervalButton.setFont(UiHelper.fontBoldSmall);
		intervalButton.setPreferredSize(buttons_size);
		intervalButton.setIconTextGap(7);
		intervalButton.setBorder(BorderFactory.createEmptyBorder(1, 7, 1, 1));
		intervalButton.setHorizontalAlignment(SwingConstants.LEFT);
		intervalButton.addActionListener(new CalendarButtonListener(this, popupMenu));

		// One listener instance is shared by all seven toggle buttons.
		IntervalMenuListener intervalListener = new IntervalMenuListener(this, popupMenu);
		intervalButtons = new GradientToggleButton[7];
		for (int i = 0; i < intervalButtons.length; i++)
		{
			intervalButtons[i] = new GradientToggleButton();
			intervalButtons[i].setHorizontalAlignment(SwingConstants.RIGHT);
			intervalButtons[i].setPreferredSize(buttons_size);
			intervalButtons[i].addActionListener(intervalListener);
			intervalPanel.add(intervalButtons[i]);
		}
		// Needs session already loaded, because every label except the first reads
		// session.sampleCounts.
		this.updateIntervalButtons();

		BasePanel summaryPanel = new BasePanel(false, new BorderLayout());  // сводная диаграмма символов
		// No KeyboardPanel has been assigned to keyboard yet, so the summary view is built without
		// one; updateChart further down creates the keyboard and hands it over through
		// setKeyboard.
		this.summaryView = new ChartPanel(session.buildCharCounter(), keyboard);
		summaryPanel.add(summaryView, BorderLayout.CENTER);
		// создаем панели с диаграммами
		BasePanel keyboardBox = new BasePanel(false, new BorderLayout(0, 0), new Dimension(),
				BorderFactory.createTitledBorder(null,
						" " + MainWindow.translate("s.PANEL_3") + " ", TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION, UiHelper.fontBoldSmall));
		BasePanel summaryBox = new BasePanel(true, new BorderLayout(0, 0), new Dimension(),
				BorderFactory.createTitledBorder(null,
						" " + MainWindow.translate("s.PANEL_4") + " ", TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION, UiHelper.fontBoldSmall));
		keyboardBox.add(keyboardPanel, BorderLayout.CENTER);
		summaryBox.add(summaryPanel, BorderLayout.CENTER);
		// панель второй вкладки
		statsSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, keyboardBox, summaryBox);
		// положение разделителя берём из файла настроек
		statsSplit.setDividerLocation(MainWindow.settings.getInteger("stat.divLoc2"));
		statsSplit.setContinuousLayout(true);
		statsSplit.setOneTouchExpandable(true);
		statsSplit.setDividerSize(12);

		// This must follow the summaryView assignment, because updateChart calls
		// summaryView.setKeyboard, and it needs session, keyboardPanel and statsTable already set.
		this.updateChart();
		// Fills the table from the loaded session, so statsTable must already be created and
		// configured.
		this.updateStatsTable();

		statsTablePanel.add(statsTableScroll, BorderLayout.CENTER);
		// создаем заголовок с настройками
		BasePanel headerPanel = new BasePanel(false, new BorderLayout(0, 0));
		BasePanel headerLeftPanel = new BasePanel(false, new FlowLayout(FlowLayout.LEFT, 3, 3));
		BasePanel headerRightPanel = new BasePanel(false, new FlowLayout(FlowLayout.LEFT, 3, 3));
		headerLeftPanel.add(intervalButton);
		headerLeftPanel.add(new SeparatorPanel(this, new Dimension(3, 25), true));
		modeLabel = new TextLabel(UiHelper.fontBoldSmall, Color.BLACK, "");
		headerLeftPanel.add(modeLabel);
		// modeLabel must be created first; updateModeText writes into it.
		this.updateModeText();
		headerPanel.add(headerLeftPanel, BorderLayout.WEST);
		headerPanel.add(headerRightPanel, BorderLayout.EAST);
		content.add(headerPanel, BorderLayout.PAGE_START);

		BasePanel statsTableBox = new BasePanel(false, new BorderLayout(0, 0), new Dimension(),
				BorderFactory.createTitledBorder(null,
						" " + MainWindow.translate("s.PANEL_1") + " ", TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION, UiHelper.fontBoldSmall));
		statsTableBox.add(statsTablePanel, BorderLayout.CENTER);

		BasePanel stepPanel = new BasePanel(false, new FlowLayout(FlowLayout.LEFT, 3, 1));
		stepPanel.add(new SeparatorPanel(this, new Dimension(3, 25), false));
		stepPanel.add(stepText);
		stepPanel.add(stepSpinner);
		stepPanel.add(stepAutoButton);

		BasePanel smoothingPanel = new BasePanel(false, new FlowLayout(FlowLayout.LEFT, 3, 1));
		smoothingPanel.add(new SeparatorPanel(this, new Dimension(3, 25), false));
		smoothingPanel.add(smoothText);
		smoothingPanel.add(smoothSpeedButton);
		smoothingPanel.add(smoothArrhythmiaButton);
		smoothingPanel.add(smoothErrorButton);

		BasePanel maxErrorPanel = new BasePanel(false, new FlowLayout(FlowLayout.LEFT, 3, 1));
		maxErrorPanel.add(new SeparatorPanel(this, new Dimension(3, 25), false));
		maxErrorPanel.add(maxErrorText);
		maxErrorPanel.add(maxErrorSpinner);
		maxErrorPanel.add(new TextLabel(UiHelper.fontNormal, Color.BLACK, "%"));

		headerRightPanel.add(stepPanel);
		headerRightPanel.add(smoothingPanel);
		headerRightPanel.add(maxErrorPanel);
		headerRightPanel.add(new SeparatorPanel(this, new Dimension(3, 25), true));
		headerRightPanel.add(cursorButton);

		// Hidden at start. The tab change listener receives this panel together with the step and
		// smoothing panels.
		maxErrorPanel.setVisible(false);
		tableSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, statsTableBox, typedTextBox);
		// Runs after tableSplit is assigned, so the null guard in restoreTableDivider passes and
		// the stored stat.divLocTable is applied.
		restoreTableDivider();
		tableSplit.setContinuousLayout(true);
		tableSplit.setOneTouchExpandable(true);
		tableSplit.setDividerSize(12);
		BasePanel sessionBox = new BasePanel(true, new BorderLayout(0, 0), new Dimension(),
				BorderFactory.createTitledBorder(null,
						" " + MainWindow.translate("s.PANEL_2") + " ", TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION, UiHelper.fontBoldSmall));
		sessionBox.add(sessionPanel, BorderLayout.CENTER);
		mainSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, tableSplit, sessionBox);
		// Taken from stat.divLoc1, which close writes back.
		mainSplit.setDividerLocation(MainWindow.settings.getInteger("stat.divLoc1"));
		mainSplit.setContinuousLayout(true);
		mainSplit.setOneTouchExpandable(true);
		mainSplit.setDividerSize(12);
		// основное содержимое
		content.add(tabs, BorderLayout.CENTER);
		tabs.addTab(MainWindow.translate("s.TAB_1") + " (1)", mainSplit);
		tabs.addTab(MainWindow.translate("s.TAB_2") + " (2)", statsSplit);
		tabs.addChangeListener(new TabVisibilityListener(this, stepPanel, smoothingPanel, maxErrorPanel));
		setTitle(new StringBuffer().append("mySimula 2010.11.20").append(MainWindow.blankText()).append(" – ").append(MainWindow.translate("s.TITLE")).append(" ").append(MainWindow.getUserName()).toString());
		// показываем форму
		loadLabels();
		// With false, no settings are saved; a DividerRestoreTask is only queued to run later on
		// the event dispatch thread.
		scheduleRefresh(false);
		setVisible(true);
		// установка интервала и его отображение
		selectedInterval = MainWindow.settings.getInteger("stat.interval");
		intervalButtons[selectedInterval].doClick();
		// The header button copies the chosen item's text, which is the label followed by its
		// count in parentheses for indexes 1 to 6.
		intervalButton.setText(intervalButtons[selectedInterval].getText());

		// устанавливаем прозрачность и цвета фона компонентов
		statsTableScroll.getViewport().setOpaque(false);
		mainSplit.setBackground(UiHelper.colorSplitBackground);
		statsSplit.setBackground(UiHelper.colorSplitBackground);
		tableSplit.setBackground(UiHelper.colorSplitBackground);
		sessionBox.setBackground(UiHelper.colorOffWhite);
		summaryBox.setBackground(UiHelper.colorOffWhite);
		this.getContentPane().setBackground(UiHelper.colorWindowBackground);
		// обновляем изображение
		this.sessionView.updateLayout();
		this.summaryView.updateLayout();
	}
	// мягкий выход
	public final void closeWindow()
	{
		close(false);
	}
	// задаём содержимое панели напечатанного текста
	public static void setTextPaneContent(String content)
	{
		textPane.setText(content);
		textPane.setCaretPosition(0);
	}
	// обновляем текст с режимом
	private void updateModeText()
	{
		StringBuffer text = new StringBuffer();
		text.append("<html><head><style>td{padding:0px 2px;margin:0px;}</style></head><table><tr><td'>");
		switch (MainWindow.settings.getInteger("mode"))
		{
			case 0:
				text.append(" <span style='color:#B1B1B1;'>\u2014</span> ").append("\u00AB").append(MainWindow.translate("GENERATION")).append("\u00BB").append(" : ").append(MainWindow.translate("mode_learn_1"));
				break;
			case 1:
				text.append(" <span style='color:#B1B1B1;'>\u2014</span> ").append("\u00AB").append(MainWindow.translate("GENERATION")).append("\u00BB").append(" : ").append(MainWindow.translate("mode_learn_2"));
				break;
			case 2:
				text.append(" <span style='color:#B1B1B1;'>\u2014</span> ").append("\u00AB").append(MainWindow.translate("TEXT_FROM_A_FILE")).append("\u00BB").append(" : ").append(MainWindow.translate("mode_easy_1"));
				break;
			case 3:
				text.append(" <span style='color:#B1B1B1;'>\u2014</span> ").append("\u00AB").append(MainWindow.translate("TEXT_FROM_A_FILE")).append("\u00BB").append(" : ").append(MainWindow.translate("mode_easy_2"));
				break;
		}
		text.append("</td></tr><tr><td style='color:#A6A6A6;'>");
		MainWindow.settings.getBoolean("stat.divOnlyMode").booleanValue();
		text.append("</td></tr></table>");
		modeLabel.setText(text.toString());
	}
	// обновляет текст кнопок
	private void updateIntervalButtons()
	{
		intervalButtons[0].setText(MainWindow.translate("s_LAST_LESSON"));
		intervalButtons[1].setText(labelWithCount(MainWindow.translate("s_SESSION"), session.sampleCounts[1]));
		intervalButtons[2].setText(labelWithCount(MainWindow.translate("s_TODAY"), session.sampleCounts[2]));
		intervalButtons[3].setText(labelWithCount(MainWindow.translate("s_YESTERDAY"), session.sampleCounts[3]));
		intervalButtons[4].setText(labelWithCount(MainWindow.translate("s_WEEK"), session.sampleCounts[4]));
		intervalButtons[5].setText(labelWithCount(MainWindow.translate("s_MONTH"), session.sampleCounts[5]));
		intervalButtons[6].setText(labelWithCount(MainWindow.translate("s_ALL_THE_TIME"), session.sampleCounts[6]));
		intervalButton.setText(intervalButtons[selectedInterval].getText());
	}
	// создаёт надпись на кнопке
	private static String labelWithCount(String label, int count)
	{
		return new StringBuffer().append(label).append(" (").append(count).append(")").toString();
	}
	// Возвращаем единицу в которой показываем нашу скорость набора
	private static String speedUnit()
	{
		if (MainWindow.settings.getBoolean("speedPerWords"))
		{
			return MainWindow.translate("WPM");
		}
		else
		{
			return MainWindow.translate("CPM");
		}
	}
	// закрываем окно и сохраняем некоторые данные
	final void close(boolean restart)
	{
		if(isVisible()){
			// Position and size are stored only when not maximized, so a maximized window does not
			// overwrite the normal bounds; the maximized flag is stored separately just below.
			if (getExtendedState () != MAXIMIZED_BOTH)
			{
				MainWindow.settings.setInt ("stat.x", getX ());                          //         положение окна
				MainWindow.settings.setInt ("stat.y", getY ());                          //         на экране
				MainWindow.settings.setInt ("stat.width",  getSize ().width);  // размеры
				MainWindow.settings.setInt ("stat.height", getSize ().height);
			}
			MainWindow.settings.setBoolean ("stat.fullScreen", getExtendedState () == MAXIMIZED_BOTH);          //      полноэкранный режим
			MainWindow.settings.setInt ("stat.divLoc1",		   mainSplit.getDividerLocation ()); //    положение разделителя первой вкладки
			MainWindow.settings.setInt ("stat.divLoc2",		   statsSplit.getDividerLocation ()); //    положение разделителя второй вкладки
			MainWindow.settings.setInt ("stat.divLocTable",	   tableSplit.getDividerLocation ()); //    положение разделителя таблицы
		}
		// A restart disposes the frame but leaves closed false, so isClosed distinguishes a user
		// close from a rebuild.
		if (!restart){
			closed= true;
		}
		dispose ();
	}
	//проверяем закрыта ли эта форма или нет
	public final boolean isClosed(){
		return closed;
	}
	// применяет сохранённые размеры и положение окна
	final void applySettings (boolean reset)
	{
		// With reset set, layout and column settings are reset and saved before being read back
		// below, so the window takes the reset values.
		if (reset)
		{
			MainWindow.settings.resetLayout (); // очищаем данные размеров и расположений
			MainWindow.settings.resetColumns (); // сброс расположения и размеров колонок
			MainWindow.settings.saveAll ();
		}
		if (MainWindow.settings.getBoolean ("stat.fullScreen"))
			setExtendedState (MAXIMIZED_BOTH);
		setSize (MainWindow.settings.getInteger ("stat.width"), MainWindow.settings.getInteger ("stat.height"));
		// Both coordinates at -1 mean no saved position, so the window is centred. For example, on
		// a 1920-pixel-wide screen an 800-wide window gets x = 960 - 400 = 560.
		if (MainWindow.settings.getInteger ("stat.x") == -1 && MainWindow.settings.getInteger ("stat.y") == -1)
			setLocation (Toolkit.getDefaultToolkit ().getScreenSize ().width / 2 - getWidth () / 2,
			Toolkit.getDefaultToolkit ().getScreenSize ().height / 2 - getHeight () / 2);
		else
			setLocation (MainWindow.settings.getInteger ("stat.x"), MainWindow.settings.getInteger ("stat.y"));
		// Only a reset saves the settings again and queues the divider restore.
		if (reset) // при сбросе настроек
			scheduleRefresh (true);
	}
	// сохраняет настройки и планирует обновление окна
	private void scheduleRefresh (boolean reset)
	{
		if (reset)
			MainWindow.settings.saveAll ();
		// подготовка для отображения
		EventQueue.invokeLater(new DividerRestoreTask(this));
	}
	//восттанавливает разделитель таблицы
	final void restoreTableDivider ()
	{
		if (tableSplit != null)
		{
			if (MainWindow.settings.getInteger ("stat.divLocTable") == -1)
			{
				tableSplit.setDividerLocation (1.0); // убираем правую панель
				return;
			}
			else
				tableSplit.setDividerLocation (MainWindow.settings.getInteger ("stat.divLocTable")); // возвращаем разделитель в сохранённую позицию
		}
	}
	// Загружаем сессию
	private boolean loadSession()
	{
		// загрузка данных об ошибках и частотах нажатий
		session = null;
		session = new SampleStatistics();
		if (!session.load(MainWindow.statsFilePath(), MainWindow.settings.getInteger("mode"), Integer.valueOf(0)))
		{
			MessageDialogs.showMessage(null, MainWindow.translate("s_1"), Integer.valueOf(0));
			close(false);
			return false;
		}
		session.select(MainWindow.settings.getInteger("stat.interval"));
		return true;
	}
	// перезагружаем сессию
	public final void refresh()
	{
		if (!loadSession())
			return;
		this.sessionView.setData(session);
		this.summaryView.setModel(session.buildCharCounter());
		this.updateModeText();
		this.updateIntervalButtons();
		this.updateStatsTable();
		updateChart();
	}
	// a hidden window is reloaded before it is shown again
	public final void reload()
	{
		// Does all of its work through refresh.
		refresh();
	}
	// загружаем подписи для подсказки
	private static void loadLabels()
	{
		freqPressedText = MainWindow.translate("s_FREQ_PRESSED");
		freqAmountText = MainWindow.translate("s_FREQ_AMOUNT");
		rightPrefix = MainWindow.translate("s_FREQ_RIGHT") + ":" + " ";
		errorPrefix = MainWindow.translate("s_FREQ_ERROR") + ":" + " ";
		rightFullText = MainWindow.translate("s_FREQ_RIGHT_FULL");
		errorFullText = MainWindow.translate("s_FREQ_ERROR_FULL");
	}
	// обновляем таблицу статистики
	private void updateStatsTable()
	{
		statsTable.setValueAt(MainWindow.translate("s_SPEED_BEST") + ", " + speedUnit(), 0, 0);
		statsTable.setValueAt(MainWindow.translate("s_SPEED_AVERAGE") + ", " + speedUnit(), 1, 0);
		statsTable.setValueAt(MainWindow.translate("s_SPEED_MIN") + ", " + speedUnit(), 2, 0);
		statsTable.setValueAt(MainWindow.translate("ERRORS") + ", %", 3, 0);
		statsTable.setValueAt(MainWindow.translate("s_TEXTS"), 4, 0);
		statsTable.setValueAt(MainWindow.translate("CHARACTERS"), 5, 0);
		statsTable.setValueAt(MainWindow.translate("s_WORDS_AVERAGE"), 6, 0);
		statsTable.setValueAt(MainWindow.translate("TYPING_TIME") + ", " + MainWindow.translate("s_TIME_FORMAT"), 7, 0);
		// An identity mapping: table column i reads session index i. Entry 0 is never used because
		// the loop starts at 1.
		int[] col = {0, 1, 2, 3, 4, 5, 6};
		for (int i = 1; i < 7; i++)
		{
			// Best speed shows a dash while maxScores is 0.0; otherwise it shows the value passed
			// through SampleStatistics.perWord.
			statsTable.setValueAt(session.maxScores[col[i]] == 0.0D ? "\u2014" : String.valueOf(SampleStatistics.perWord(session.maxScores[col[i]])), 0, i);
			// Average speed divides the summed scores by the hit count for that column before
			// conversion. A zero sum shows a dash instead of doing the division.
			statsTable.setValueAt(session.scoreSums[col[i]] == 0 ? "\u2014" : String.valueOf(SampleStatistics.perWord(session.scoreSums[col[i]] / session.hitCounts[col[i]])), 1, i);
			// The minimum shows a dash when it still equals session.noValue.
			statsTable.setValueAt(session.minScores[col[i]] == session.noValue ? "\u2014" : String.valueOf(SampleStatistics.perWord(session.minScores[col[i]])), 2, i);
			// The error percentage is the summed rates divided by sampleTotals, shown with two
			// decimals. A zero sum prints 0,00 directly without dividing.
			statsTable.setValueAt(session.errorRateSums[col[i]] == 0.0D ? "0,00" : UiHelper.formatDecimal(session.errorRateSums[col[i]] / session.sampleTotals[col[i]], 2), 3, i);
			// The texts cell reads "count / error-free (percent%)". With 8 samples and 6
			// error-free it shows 8 / 6 (75%), since 600 / 8 = 75.0 rounds to 75. With no
			// error-free samples it is just "count / 0".
			statsTable.setValueAt(String.valueOf(session.sampleCounts[col[i]]) + " / " + (session.errorFreeCounts[col[i]] == 0 ? "0" : (String.valueOf(session.errorFreeCounts[col[i]]) + " (" + (int) Math.round((double) (session.errorFreeCounts[col[i]] * 100) / session.sampleCounts[col[i]]) + "%)")), 4, i);
			statsTable.setValueAt(session.charTotals[col[i]], 5, i);
			// Uses integer division by five, so 1234 characters give 246.
			statsTable.setValueAt(session.charTotals[col[i]] / 5, 6, i);
			// время набора: десятые доли секунды, секунды, минуты, часы
			Long[] time = session.durations[col[i]];
			String timeText;
			// The dash is chosen only when tenths, seconds and minutes are all zero.
			if (time[2].longValue() == 0L && time[1].longValue() == 0L && time[0].longValue() == 0L)
			{
				timeText = "\u2014";
			}
			else
			{
				// The carries are written back into session.durations, so the stored array ends up
				// normalised and a repeat call finds nothing left to carry. Example: tenths 25,
				// seconds 130, minutes 59, hours 0 become 5, 12, 1, 1 and print 1:01:12; tenths
				// are not displayed.
				time[1] = time[1] + time[0] / 10L;
				time[0] = time[0] % 10L;
				time[2] = time[2] + time[1] / 60L;
				time[1] = time[1] % 60L;
				time[3] = time[3] + time[2] / 60L;
				time[2] = time[2] % 60L;
				// Minutes and seconds below 10 get a leading zero, while hours are printed as they
				// are.
				timeText = "<html>" + time[3] +
						":" + (time[2].longValue() <= 9L ? "0" + time[2] : time[2]) +
						":" + (time[1].longValue() <= 9L ? "0" + time[1] : time[1]);
			}
			statsTable.setValueAt(timeText, 7, i);
		}
	}
	
	// обновляет диаграмму клавиатуры
	private void updateChart()
	{
		// Clearing first keeps exactly one keyboard in the panel, since every call builds a new
		// KeyboardPanel.
		if (keyboardPanel.getComponentCount() > 0)
		{
			keyboardPanel.removeAll();
		}
		// A new KeyboardPanel is built on every call, so any colouring of the previous keyboard is
		// discarded.
		this.keyboard = new KeyboardPanel(MainWindow.getFileName(), 0.79F);
		this.keyboardPanel.add(keyboard);
		keyboardPanel.repaint();
		keyboardPanel.validate();
		// Colours the newly created keyboard from the session before the summary chart receives
		// it.
		this.refreshChartData();
		// Passing the same instance ties the summary chart to the keyboard now displayed.
		this.summaryView.setKeyboard(keyboard);
	}
	// отображение подсказки
	public static String formatKeyStats(Float charFreq, int count, Float altCharFreq, Integer altCount)
	{
		StringBuffer res = new StringBuffer();
		res.append("<table>").
				append("<tr><td style='text-align:right;'>").append(freqPressedText + ":").append("</td><td style='text-align:center;'>").append("(%)").
				append("</td><td style='text-align:center;'>").append("(" + freqAmountText + ")").append("</td></tr>").
				append("<tr><td style='text-align:right;'>").append("\u2013 ").append(rightPrefix).append("</td><td style='text-align:center;'>").append("<b>").append(UiHelper.formatDecimal(charFreq.floatValue(), 2)).append("</b>").
				append("</td><td style='text-align:center;'>").append("<b>").append(count).append("</b>").append("</td></tr>");
		if (altCount.intValue() != 0)
		{
			res.append("<tr><td style='text-align:right;'>").append("\u2013 ").append(errorPrefix).append("</td><td style='text-align:center;color:#FFA6A6;'>").append("<b>").append(UiHelper.formatDecimal(altCharFreq.floatValue(), 2)).append("</b>").
					append("</td><td style='text-align:center;color:#FFA6A6;'>").append("<b>").append(altCount).append("</b>").append("</td></tr>");
		}
		return res.toString();
	}
	// вывод данных статистики символов в диаграмму клавиатуры
	public final void refreshChartData()
	{
		keyboard.setKeysColor(Color.WHITE);
		CharCounter charStats = session.buildCharCounter();
		if (charStats == null)
		{
			return;
		}
		ArrayList keys = charStats.sortByCount();
		for (Iterator iterator = keys.iterator(); iterator.hasNext(); )
		{
			char ci = ((Character) iterator.next()).charValue();
			Float charFreq = charStats.getPercent(ci);
			// -1 serves as a marker. It stays -1 when getAltCount is null, and also when
			// getAltPercent itself returns -1; in both cases the key is highlighted with an error
			// share and count of 0.
			Float altCharFreq = -1F;
			if (charStats.getAltCount(ci) != null)
			{
				altCharFreq = charStats.getAltPercent(ci);
			}
			if (altCharFreq.floatValue() == -1F)
			{
				keyboard.highlightChar(ci, barColor, errorColor, charFreq.floatValue(), 0.0F, charStats.getCount(ci).intValue(), 0);
			}
			else
			{
				keyboard.highlightChar(ci, barColor, errorColor, charFreq.floatValue(), altCharFreq.floatValue(), charStats.getCount(ci).intValue(), charStats.getAltCount(ci).intValue());
			}
		}
	}

}
