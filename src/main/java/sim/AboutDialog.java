/*
 * Builds an information window over the main frame with a logo and version header, a block of text
 * rows and a row of icon buttons, then places and shows it before the constructor returns, so
 * creating the object is enough to display it. Each button and the check box gets a relay object
 * holding this dialog, and the relays call the static on* methods, which forward to the instance
 * methods at the end of the class. The check box writes the autoCheckUpdate setting straight away.
 * The update button swaps itself for a loading label and starts a ManualUpdateChecker and a 500 ms
 * Swing timer, both kept in package-visible fields.
 */
package sim;

import static sim.MainWindow.settings;
import static sim.MainWindow.translate;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.WindowConstants;

import app.widgets.BasePanel;
import app.widgets.GradientButton;
import app.widgets.MessageDialogs;
import app.widgets.TextLabel;

public final class AboutDialog extends FloatingDialog {

	/**
	 * Used for both the initial size and the preferred size; the positioning code later reads the
	 * width back through getSize().
	 */
	private int width = 500, height = 280;
	private Color orange = new Color(255, 102,  0);

	MainWindow mainWindow;
	Window messageParent;
	/**
	 * Filled in the constructor with a copy of the loaded logo icon drawn into a premultiplied
	 * ARGB buffer of the same size.
	 */
	BufferedImage logoImage = null;
	Timer timer = null;
	/**
	 * A new checker is created and started on each press of the update button.
	 */
	ManualUpdateChecker updateThread;

	private JPanel linksPanel, copyrightPanel, authorPanel, supportPanel;
	private BasePanel mainPanel, headerPanel, centerPanel, bottomPanel, textPanel, buttonPanel, rightPanel;
	/**
	 * Holds either updateButton or updateLabel, never both, because checkForUpdates removes the
	 * button before adding the label.
	 */
	BasePanel iconPanel;

	// labels
	private JLabel logoLabel;
	private TextLabel titleLabel;
	private JLabel versionDateLabel;
	/**
	 * Carries only the load.gif icon and stays out of the layout until an update check puts it in
	 * place of the button.
	 */
	JLabel updateLabel;
	private JLabel prefixLabel, linkLabel, whatsNewLabel, rightsLabel, authorLabel, quoteLabel;

	// check box
	JCheckBox autoUpdateBox;

	// buttons
	GradientButton updateButton;
	private GradientButton helpButton, licenseButton, donateButton, homeDirButton;

	public AboutDialog(Frame owner) {
		super(owner, true, true, true, true, Color.WHITE, Color.WHITE, new Color(120, 120, 120));

		// The messageParent field holds the dialog itself, not the frame. Messages opened through it are
		// parented to this dialog.
		this.messageParent = this;
		// The owner must be a MainWindow, or this cast throws ClassCastException before anything
		// is shown.
		mainWindow = (MainWindow)owner;
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setSize(width, height);
		setPreferredSize(new Dimension(width, height));

		// logo
		String logoImageName = "logomySimulanew6.png";
		ImageIcon logoIcon = ResourceLoader.loadImageIcon(logoImageName);
		// The buffer takes its width and height from the icon, so the drawImage call below copies
		// the whole icon at offset 0,0.
		logoImage = new BufferedImage(logoIcon.getIconWidth(), logoIcon.getIconHeight(), BufferedImage.TYPE_INT_ARGB_PRE);
		Graphics2D logo = logoImage.createGraphics();
		logo.drawImage(logoIcon.getImage(), 0, 0, null);
		logoLabel = new LogoLabel(this); // draw image
		logoLabel.setPreferredSize(new Dimension(300, 70));

		whatsNewLabel = new OpenDownloadPageTask(this, translate("WHATS_NEW"));
		titleLabel = new TextLabel(UiHelper.fontBoldLarge, orange, "mySimula 2010.11.20"+ MainWindow.blankText());
		versionDateLabel = new TextLabel(UiHelper.fontNormal, new Color(155, 155, 155), "(20 " + MainWindow.getMonths()[10] + "'2010 г.)");
		updateLabel = new TextLabel(UiHelper.fontNormal, null, null);
		prefixLabel = new TextLabel(UiHelper.fontNormal, null, null);
		linkLabel = new OpenHomePageTask(this, "http://www.trainer.example/");
		rightsLabel = new TextLabel(UiHelper.fontNormal, null, MainWindow.copyright + " " + "All Rights Reserved.");
		authorLabel = new TextLabel(UiHelper.fontNormal, null, "Иван И. Иванов (ivan)");
		quoteLabel = new TextLabel(UiHelper.fontBoldSmall, null, "Исус – Господь!");

		updateLabel.setIcon(ResourceLoader.loadImageIcon("load.gif"));

		updateButton = new GradientButton(ResourceLoader.loadImageIcon("about.update.png"));
		homeDirButton = new GradientButton(ResourceLoader.loadImageIcon("about.homeDir.png"));
		helpButton = new GradientButton(ResourceLoader.loadImageIcon("about.help.png"));
		licenseButton = new GradientButton(ResourceLoader.loadImageIcon("about.license.png"));
		donateButton = new GradientButton(ResourceLoader.loadImageIcon("about.donate.png"));

		autoUpdateBox = new JCheckBox();
		autoUpdateBox.setFocusable(false);
		autoUpdateBox.setFont(UiHelper.fontNormal);
		autoUpdateBox.setOpaque(false);
		// The box starts from the saved setting, and autoUpdateChanged writes its new state back
		// after each click.
		autoUpdateBox.setSelected(settings.getBoolean("autoCheckUpdate"));

		titleLabel.setBorder(BorderFactory.createEmptyBorder(5, 1, 1, 1));

		// Each relay holds this dialog and routes its event to the matching static on* method.
		autoUpdateBox.addActionListener(new AutoUpdateRelay(this));
		updateButton.addActionListener(new CheckUpdateRelay(this));
		homeDirButton.addActionListener(new HomeDirRelay(this));
		helpButton.addActionListener(new HelpRelay(this));
		licenseButton.addActionListener(new LicenseRelay(this));
		donateButton.addActionListener(new DonateRelay(this));

		// Four rows, one per row panel below: title, date, the what's-new link and the check box,
		// each right-aligned by its own FlowLayout.
		rightPanel = new BasePanel(false, new GridLayout(4, 1), new Dimension(410, 80));
		rightPanel.setBorder(BorderFactory.createEmptyBorder(1, 0, 1, 7));

		BasePanel titleRowPanel = new BasePanel(false, new FlowLayout(FlowLayout.RIGHT, 0, 0));
		BasePanel dateRowPanel = new BasePanel(false, new FlowLayout(FlowLayout.RIGHT, 0, 0));
		BasePanel newsRowPanel = new BasePanel(false, new FlowLayout(FlowLayout.RIGHT, 0, 0));
		BasePanel updRowPanel = new BasePanel(false, new FlowLayout(FlowLayout.RIGHT, 0, 0));

		titleRowPanel.add(titleLabel);
		dateRowPanel.add(versionDateLabel);
		newsRowPanel.add(whatsNewLabel);
		updRowPanel.add(autoUpdateBox);

		rightPanel.add(titleRowPanel);
		rightPanel.add(dateRowPanel);
		rightPanel.add(newsRowPanel);
		rightPanel.add(updRowPanel);

		headerPanel = new BasePanel(false, new BorderLayout(0, 0), new Dimension(280, 80));

		BasePanel leftPanel = new BasePanel(false, new FlowLayout(FlowLayout.LEFT, 0, 0));
		leftPanel.add(logoLabel);
		headerPanel.add(leftPanel, BorderLayout.WEST);
		headerPanel.add(rightPanel, BorderLayout.EAST);

		// text panel
		linksPanel = new BasePanel(false, new FlowLayout(FlowLayout.LEFT, 0, 2), new Dimension(500, 17));
		copyrightPanel = new BasePanel(false, new FlowLayout(FlowLayout.LEFT, 0, 2), new Dimension(500, 17));
		authorPanel = new BasePanel(false, new FlowLayout(FlowLayout.LEFT, 0, 2), new Dimension(500, 17));
		supportPanel = new BasePanel(false, new FlowLayout(FlowLayout.LEFT, 0, 2), new Dimension(500, 17));

		linksPanel.add(prefixLabel);
		linksPanel.add(linkLabel);
		copyrightPanel.add(rightsLabel);
		authorPanel.add(authorLabel);
		supportPanel.add(quoteLabel);

		textPanel = new BasePanel(false, new FlowLayout(FlowLayout.LEFT, 0, 0), new Dimension(480, 150));
		textPanel.setBorder(BorderFactory.createEmptyBorder(12, 3, 3, 3));
		textPanel.add(linksPanel);
		textPanel.add(copyrightPanel);
		textPanel.add(authorPanel);
		// An empty row of the same height leaves a blank line between the author row and the last
		// row.
		textPanel.add(new BasePanel(false, new FlowLayout(FlowLayout.LEFT, 0, 2), new Dimension(500, 17)));
		textPanel.add(supportPanel);

		centerPanel = new BasePanel(false, new BorderLayout(0, 0), new Dimension(280, 200));
		centerPanel.add(textPanel);

		// bottom panel
		buttonPanel = new BasePanel(false, new FlowLayout(FlowLayout.LEFT, 7, 3));
		updateButton.setPreferredSize(new Dimension(40, 40));
		// Same 40 by 40 size as the update button, so swapping one for the other in iconPanel
		// keeps the same footprint.
		updateLabel.setPreferredSize(new Dimension(40, 40));
		updateLabel.setHorizontalAlignment(SwingConstants.CENTER);

		iconPanel = new BasePanel(false, new FlowLayout(FlowLayout.CENTER, 0, 0));
		iconPanel.add(updateButton);

		homeDirButton.setPreferredSize(new Dimension(40, 40));
		helpButton.setPreferredSize(new Dimension(40, 40));
		licenseButton.setPreferredSize(new Dimension(40, 40));
		donateButton.setPreferredSize(new Dimension(60, 40));

		buttonPanel.add(iconPanel);
		buttonPanel.add(homeDirButton);
		buttonPanel.add(helpButton);
		buttonPanel.add(licenseButton);
		buttonPanel.add(donateButton);

		bottomPanel = new BasePanel(false, new FlowLayout(FlowLayout.RIGHT, 7, 7), new Dimension(280, 55));
		bottomPanel.add(buttonPanel);

		// The buttons are pinned to the bottom and the text block to the top of this panel.
		mainPanel = new BasePanel(false, new BorderLayout(0, 0));
			mainPanel.add(bottomPanel, BorderLayout.SOUTH);
			mainPanel.add(centerPanel, BorderLayout.NORTH);

		// main panel
		BasePanel contentPanel = new BasePanel(false, new BorderLayout(0, 0));
			contentPanel.add(headerPanel, BorderLayout.NORTH);
			contentPanel.add(mainPanel, BorderLayout.CENTER);

		addContent(contentPanel);
		addPopupListeners(whatsNewLabel);
		addPopupListeners(autoUpdateBox);
		addPopupListeners(linkLabel);
		addPopupListeners(updateButton);
		addPopupListeners(helpButton);
		addPopupListeners(licenseButton);
		addPopupListeners(donateButton);
		addPopupListeners(homeDirButton);

		// translations tooltips
		prefixLabel.setText(translate("ld_9") + " – ");
		autoUpdateBox.setText(translate("ld_8"));

		TooltipManager.installTooltip(updateButton, translate("ld_popup_1"), 500, true, 210);
		TooltipManager.installTooltip(helpButton, translate("ld_popup_2"), 500, true, 210);
		TooltipManager.installTooltip(licenseButton, translate("ld_popup_3"), 500, true, 210);
		TooltipManager.installTooltip(donateButton, translate("ld_popup_4"), 500, true, 210);
		TooltipManager.installTooltip(homeDirButton, translate("ld_popup_5"), 500, true, 210);

		// Key handling for this dialog comes from the main window, given the help page name for
		// this dialog.
		addKeyListener(((MainWindow)owner).keyAdapterFor("windowAbout.html"));

		// This uses the frame parameter, not the messageParent field. The dialog is centered horizontally
		// and placed a quarter of the frame height down, then clamped. Example: frame x 100, width
		// 1000, dialog 500 gives 100 + 500 - 250 = 350.
		int x = owner.getLocationOnScreen().x + owner.getWidth() / 2 - getSize().width / 2;
		int y = owner.getLocationOnScreen().y + owner.getHeight() / 4;
		setLocation(UiHelper.clampX(x, getWidth()), UiHelper.clampY(y, getHeight()));
		// Made visible only after the size and clamped location are set, so it first appears in
		// its final place.
		setVisible(true);
	}

	// Called by the relays attached to the check box and the buttons.
	static void onAutoUpdate(AboutDialog dialog, ActionEvent event) {
		dialog.autoUpdateChanged(event);
	}

	static void onCheckUpdate(AboutDialog dialog, ActionEvent event) {
		dialog.checkForUpdates(event);
	}

	static void onHomeDir(AboutDialog dialog) {
		dialog.showDataPath();
	}

	static void onHelp(AboutDialog dialog) {
		dialog.openHelp();
	}

	static void onLicense(AboutDialog dialog) {
		dialog.showLicense();
	}

	static void onDonate(AboutDialog dialog, ActionEvent event) {
		dialog.openDonatePage(event);
	}

	/**
	 * The event is not read; the box's selection after the click is what gets saved.
	 */
	void autoUpdateChanged(ActionEvent event) {
		settings.setBoolean("autoCheckUpdate", autoUpdateBox.isSelected());
	}

	// replaces the update button with the loading indicator and starts the check
	void checkForUpdates(ActionEvent event) {
		// The button leaves iconPanel before the label is added, so the panel keeps a single
		// child; repaint and validate make the swap show at once.
		iconPanel.remove(updateButton);
		iconPanel.add(updateLabel);
		iconPanel.repaint();
		iconPanel.validate();
		updateThread = null;
		updateThread = new ManualUpdateChecker(this);
		updateThread.start();
		UpdateProgressListener progressListener = new UpdateProgressListener(this);
		// The timer fires every 500 ms on the event dispatch thread and calls the progress
		// listener, which receives this dialog.
		timer = new Timer(500, progressListener);
		timer.start();
	}

	/**
	 * The data directory is turned into an absolute path, so a relative directory is resolved
	 * against the working directory before it is shown.
	 */
	void showDataPath() {
		MessageDialogs.showMessage(messageParent,
			translate("PATH_TO_YOUR_DATA") + new File(MainWindow.getDataDir()).getAbsolutePath(), 4);
	}

	/**
	 * The dialog is disposed before the main window opens the help index.
	 */
	void openHelp() {
		dispose();
		mainWindow.showHelp("index.html");
	}

	/**
	 * This dialog is passed to the license dialog as its owner.
	 */
	void showLicense() {
		new LicenseDialog(this);
	}

	/**
	 * If browse throws IOException or URISyntaxException, the user sees the donate page address in
	 * a message and the error is reported; any other exception, such as an unsupported desktop
	 * action, is only reported.
	 */
	void openDonatePage(ActionEvent event) {
		try {
			Desktop.getDesktop().browse(new URI("http://www.trainer.example/?page=donate"));
		} catch (IOException exc) {
			MessageDialogs.showMessage(this,
				translate("ld_11") + " – " + "http://www.trainer.example/" + "?page=donate", 0);
			MainWindow.reportError(exc);
		} catch (URISyntaxException exc) {
			MessageDialogs.showMessage(this,
				translate("ld_11") + " – " + "http://www.trainer.example/" + "?page=donate", 0);
			MainWindow.reportError(exc);
		} catch (Exception exc) {
			MainWindow.reportError(exc);
		}
	}
}
