package sim;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.border.Border;

import app.widgets.BasePanel;
import app.widgets.GradientButton;
import app.widgets.Separator;
import app.widgets.TextLabel;

/**
 * Help browser frame. Closing only hides it, so the current page and history survive until
 * showPage brings it back. Window geometry is kept in settings under "help.*".
 */
public final class HelpWindow extends JFrame
{

	// <editor-fold desc="Members">
	private GradientButton  homeButton;    
	/**
	 * Package-private because BackAction, ForwardAction, HomeAction and HyperlinkHandler read and
	 * change the buttons, history and historyIndex directly.
	 */
	GradientButton  backButton;
	GradientButton  forwardButton;                                            //Кнопки навигации
	/**
	 * Holds URL entries in visit order. Callers cast each element to URL when reading.
	 */
	ArrayList       history            = null;                                //История посещённых страниц
	private JEditorPane pageView;                                             //Окно отображения страниц
	/**
	 * Index in history of the page on screen. Back and Forward move it and then read history at
	 * it.
	 */
	int             historyIndex      = 0;              	
	
	//"Страница не найдена"
	private final String notFoundHtml = 
			"<html><div style='color:#ff6600;font:normal 12px tahoma;text-align:center;margin-top:12px;'>"+MainWindow.translate("h_NOT_FOUND_HELP");
	
	//Имя стартовой страницы
	private String startPage = "index.html";           							//Стартовая страница
	
	/**
	 * Stays null when the start page is not found. navigate(null, ...) then shows notFoundHtml
	 * instead of a page.
	 */
	private URL homeUrl = null;       											//Стартовый URL
	// </editor-fold>

	public HelpWindow(final String page)
	{
		/*<editor-fold defaultstate="collapsed" desc="Common window settings">*/
		applyWindowState(false);
		this.setIconImage(ResourceLoader.loadImageIcon("help.icon.png").getImage());
		this.setTitle("mySimula 2010.11.20" + MainWindow.blankText() + " – " + MainWindow.translate("HELP"));
		// The window is never disposed. WindowCloseListener saves geometry and hides the frame
		// itself.
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		this.addWindowListener(new WindowCloseListener(this));
		// The frame gets the Esc/F5 keys here, and the editor gets them through PageKeyListener,
		// since the editor usually has the focus.
		this.addKeyListener(new HelpKeyListener(this));
		// Keeps the stored position and size current after every resize, not only on close.
		this.addComponentListener(new WindowResizeListener(this));
		/*                                     </editor-fold>*/

		//Добавить управляемые компоненты
		Container pane = this.getContentPane();
		pane.setLayout(new BorderLayout());

		//Заголовок
		FlowLayout headerLayout= new FlowLayout(FlowLayout.LEFT, 0, 4);
		BasePanel    header    = new HeaderPanel(this,true, headerLayout);
		header.setBackground(Color.WHITE);
		pane.add(header, BorderLayout.PAGE_START);

		homeButton    = new GradientButton(ResourceLoader.loadImageIcon("help.home.png"));
		backButton    = new GradientButton(ResourceLoader.loadImageIcon("help.back.png"));
		forwardButton = new GradientButton(ResourceLoader.loadImageIcon("help.forward.png"));

		homeButton.setRolloverIcon(ResourceLoader.loadImageIcon("help.home.roll.png"));
		backButton.setRolloverIcon(ResourceLoader.loadImageIcon("help.back.roll.png"));
		forwardButton.setRolloverIcon(ResourceLoader.loadImageIcon("help.forward.roll.png"));

		//Перестилинг
		backButton.setOffset(10);
		forwardButton.setOffset(-10);
		backButton.hideEdge(false);
		forwardButton.hideEdge(false);
		backButton.setAlignmentX(0.5f);         //Выровнять выступающие края
		forwardButton.setAlignmentX(0.5f);      //Выровнять выступающие края
		homeButton.setPreferredSize(new Dimension(27, 21));
		backButton.setPreferredSize(new Dimension(27, 21));
		forwardButton.setPreferredSize(new Dimension(27, 21));
		Border gBorder = BorderFactory.createEmptyBorder(2, 2, 2, 2);
		gBorder        = BorderFactory.createEmptyBorder(0, 0, 0, 0);
		homeButton.setBorder(gBorder);
		backButton.setBorder(gBorder);
		forwardButton.setBorder(gBorder);

		// Header order is spacer, Back, 1 px divider, Forward, spacer, Home.
		header.add(new Separator(new Dimension(14, 21), null, false));
		header.add(backButton);
		header.add(new Separator(new Dimension(1, 21), null, true));
		header.add(forwardButton);
		header.add(new Separator(new Dimension(14, 21), null, false));
		header.add(homeButton);
		TooltipManager.installTooltip(homeButton, MainWindow.translate("h_MAIN_PAGE"), null, true, 250);
		TooltipManager.installTooltip(backButton, MainWindow.translate("h_BACK"        ), null, true, 250);
		TooltipManager.installTooltip(forwardButton, MainWindow.translate("h_FORWARD"     ), null, true, 250);

		//Задать начальные установки компонентам
		history = new ArrayList();        
		backButton.setEnabled(false);     //По умолчанию "назад" залочена
		forwardButton.setEnabled(false);  //По умолчанию "вперёд" залочена

		
		//Установить слушатели-обработчики кнопок
		backButton.addActionListener(new BackAction(this));
		forwardButton.addActionListener(new ForwardAction(this));
		homeButton.addActionListener(new HomeAction(this));

		//Основное окно
		JEditorPane displayPane = new JEditorPane();
		this.pageView = displayPane;

		// Set before any setText, so notFoundHtml is rendered as HTML and not shown as raw markup.
		displayPane.setContentType("text/html");
		// JEditorPane fires hyperlink events only when it is not editable, so HyperlinkHandler
		// depends on this.
		displayPane.setEditable(false);
		displayPane.setFont(UiHelper.fontNormal);
		displayPane.setMargin(new Insets(3, 5, 10, 5));
		// CSS lengths such as the 12px in notFoundHtml are taken as W3C units, not Swing's own
		// scaling.
		displayPane.putClientProperty("JEditorPane.w3cLengthUnits", Boolean.TRUE);

		//Слушатель для управления окном по клавиатуре
		displayPane.addKeyListener(new PageKeyListener(this));
		
		//Установить обработчики событий
		displayPane.addHyperlinkListener(new HyperlinkHandler(this));
		JScrollPane pageScroll = new JScrollPane();
		pageScroll.setViewportView(displayPane);
		pageScroll.setFont(UiHelper.fontNormal);
		pageScroll.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		// The scrollbar always shows, so the text width does not jump between short and long
		// pages.
		pageScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		// A page-up or page-down click scrolls by 11 pixels.
		pageScroll.getVerticalScrollBar().setBlockIncrement(11);
		pane.add(pageScroll);

		//Нижний блок
		FlowLayout blayout = new FlowLayout(FlowLayout.CENTER, 0, 2);
		BasePanel  footer  = new FooterPanel(this, true, blayout);
		footer.setBackground(Color.WHITE);
		pane.add(footer, BorderLayout.PAGE_END);
		footer.add(new TextLabel(UiHelper.fontNormal, Color.BLACK, MainWindow.copyright));

		setVisible(true);

		//Установить начальные связи - Теперь создаём URL для перехода на домашнюю страницу
		homeUrl = ResourceLoader.findHelpUrl(startPage);
		//Если стартовая страница не обнаружена - показать соответствующую заглушку
		if (homeUrl == null)
		{
			// Without a start page even a requested page is not opened, and history stays empty.
			pageView.setText(notFoundHtml);
			return;
		}
		//Перейти на указанную страницу
		if(page != null)
			showPage(page);
		else
			//Перейти на корень
			navigate(null, true);
	}

	/**
	 * Подключить и отобразить указанную страницу
	 * @param page - страница справки
	 */
	public final void showPage(final String page)
	{
		// findHelpUrl can give null, which navigate treats as a request for the home page.
		final URL url = ResourceLoader.findHelpUrl(page);
		// The new page takes the slot after the one on screen, as a link click does.
		if (!history.isEmpty())
			historyIndex++;
		navigate(url, true);
		//Отобразить окно 
		if (!this.isVisible())
			this.setVisible(true);
		//Развернуть если свёрнуто
		if (this.getExtendedState() == JFrame.ICONIFIED)
			this.setExtendedState(JFrame.NORMAL);
		// Raises the window when help is asked for again while it is hidden or behind other
		// windows.
		this.toFront();
	}

	/**
	 * Перейти на указанную страницу
	 * @param url - адрес страницы
	 * @param addToHistory - добавлять в историю или нет
	 */
	final void navigate(URL url, final boolean addToHistory)
	{
		pageView.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		if(url == null)
		{
			//Перейти в начало
			if (homeUrl == null)
			{
				pageView.setText(notFoundHtml);
				pageView.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				return;
			}
			url = homeUrl;
		}
		//Получить адрес назначения, проверка, что ссылка относится к локальным (иначе открыть во внешнем обозревателе)
		String pageRef = url.toString();
		if (pageRef.startsWith("http://www.project.example/"))
		{
			//Внешняя ссылка на сайт, открыть её в обозревателе
			try 
			{
				// A failure to open the browser is only logged, and the help page stays as it was.
				Desktop.getDesktop().browse(url.toURI());
			} catch (IOException ex) {
				MainWindow.logException(ex);
			} catch (URISyntaxException ex) {
				MainWindow.logException(ex);
			}
		}
		//Отображаются только локальные страницы справки (/help/страница.html), удалённые ссылки (http://) пропускаются
		else if (pageRef.contains("/help/") && !pageRef.contains("http://"))
		{
			//Обновить историю переходов
			if (addToHistory)
			{
				//Если переходы вперёд после перехода назад - очистить их					
				forwardButton.setEnabled(false);
				// Trims from historyIndex to the end. Callers have already set historyIndex to the
				// slot the new page takes, and i-- offsets the shift after each remove. Example:
				// history [a,b,c] shown at b, a link click makes the index 2, c is removed and d
				// appended, giving [a,b,d].
				for (int i = historyIndex; i < history.size(); i++)
					history.remove(i--);
				//Добавить переход в историю переходов
				history.add(url);        
			}

			//Отобразить страницу
			try
			{
				// A load failure is logged, and the url stays in history.
				pageView.setPage(url);        
			}
			catch (IOException ex)
			{
				MainWindow.logException(ex);
			}

			//Активировать кнопку Назад при необходимости 
			if (history.size() > 1 && historyIndex > 0)
				backButton.setEnabled(true);
		}

		pageView.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Применить сохранённые настройки окна к свойствам окна 
	 */
	final void applyWindowState(final boolean reload)
	{
		//Задать установки из настроек
		if(reload)
		{
			// F5 path: settings are read again from storage before being applied.
			MainWindow.settings.reload();
			MainWindow.settings.refresh();
		}

		if(MainWindow.settings.getBoolean("help.fullScreen"))
			this.setExtendedState(JFrame.MAXIMIZED_BOTH);

		this.setSize(MainWindow.settings.getInt("help.width"), 
				MainWindow.settings.getInt("help.height"));

		// x and y both -1 mean no stored position, so the window is centred. Example: screen
		// 1920x1080, window 800x600, location (560, 240).
		if (MainWindow.settings.getInt("help.x") == -1 &&  
				MainWindow.settings.getInt("help.y") == -1)
			this.setLocation(
					Toolkit.getDefaultToolkit().getScreenSize().width/2 - this.getWidth()/2, 
					Toolkit.getDefaultToolkit().getScreenSize().height/2 - this.getHeight()/2);
		else
			this.setLocation(MainWindow.settings.getInt("help.x"), 
					MainWindow.settings.getInt("help.y"));
	}
}
