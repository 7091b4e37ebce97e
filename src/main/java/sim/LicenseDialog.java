/*
 * Builds and shows the license agreement window, which can only be left through its Accept or
 * Decline buttons. The constructor sizes and centers the window, then loads a localized HTML
 * license into an editor pane inside a scroll pane. It also wires the listeners: AltF4KeyFilter on
 * each focusable part, copy-on-right-click listeners on the text components, and the two button
 * handlers that write the agreement flag. Those listeners read licenseView and licenseTextArea
 * directly, which is why both fields are package-private. Construction ends by making the dialog
 * visible.
 */
package sim;

import app.widgets.BasePanel;
import app.widgets.GradientButton;
import app.widgets.MessageDialogs;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.IOException;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.Border;

public final class LicenseDialog extends FloatingDialog
{
  JEditorPane licenseView;
  JTextArea licenseTextArea;
  private JScrollPane licenseScroll;
  private GradientButton acceptButton;
  private GradientButton declineButton;
  private Color selectionColor = new Color(200, 221, 242);

  public LicenseDialog(Window owner)
  {
    super(owner,
      true,
      true,
      true,
      false,
      Color.WHITE,
      Color.WHITE,
      new Color(100, 100, 100));

    // Grows the inner area 3 pixels wider and 5 pixels taller than the superclass set it.
    setInnerWidth(getInnerWidth() + 3);
    setInnerHeight(getInnerHeight() + 5);

    // All close shortcuts and the window manager's close request are off, so the user has to
    // answer with Accept or Decline.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    allowAltF4Close = false;
    allowEscClose = false;
    allowRightClickClose = false;

    setSize(new Dimension(600, 400));
    // Centers the 600x400 window: on a 1920x1080 screen, x = 960 - 300 = 660 and y = 540 - 200 =
    // 340.
    int x = Toolkit.getDefaultToolkit().getScreenSize().width / 2 - getSize().width / 2;
    int y = Toolkit.getDefaultToolkit().getScreenSize().height / 2 - getSize().height / 2;
    // On a screen narrower or shorter than the dialog, the centered coordinate drops below 21 or
    // goes negative, so it is clamped to 21 to keep the top-left corner on screen.
    if (x < 21)
    {
      x = 21;
    }
    if (y < 21)
    {
      y = 21;
    }
    setLocation(x, y);

    // This one filter instance is added below to all four focusable components, so Alt+F4 is
    // swallowed wherever focus sits.
    AltF4KeyFilter keyFilter = new AltF4KeyFilter(this);

    licenseScroll = new JScrollPane();

    licenseTextArea = new JTextArea();
    licenseTextArea.setFont(UiHelper.fontNormal);
    licenseTextArea.setEditable(false);
    licenseTextArea.setLineWrap(true);
    licenseTextArea.setWrapStyleWord(true);
    licenseTextArea.setMargin(new Insets(7, 7, 7, 7));
    licenseTextArea.setSelectionColor(selectionColor);

    licenseView = new JEditorPane();
    licenseView.setContentType("text/html;");
    licenseView.setEditable(false);
    licenseView.setFont(UiHelper.fontNormal);
    licenseView.setMargin(new Insets(3, 5, 10, 5));
    licenseView.putClientProperty("JEditorPane.w3cLengthUnits", Boolean.TRUE);
    licenseView.setSelectionColor(selectionColor);

    licenseView.addHyperlinkListener(new HyperlinkHandler(this));
    licenseView.addMouseListener(new CopyLicenseMouseListener(this));
    licenseScroll.setViewportView(licenseView);
    licenseScroll.setBorder(BorderFactory.createLineBorder(new Color(10395294)));

    licenseTextArea.setBackground(Color.WHITE);
    licenseScroll.setOpaque(false);
    licenseScroll.getViewport().setOpaque(false);
    licenseScroll.setFocusable(false);
    licenseTextArea.addMouseListener(new CopyTextAreaMouseListener(this));

    Insets spacer = new Insets(3, 7, 3, 7);

    // The panel is the dialog size minus twice the shadow extents (the shift by one doubles them);
    // with a shadow height of 10, the width would be 600 - 20 = 580.
    BasePanel contentPanel = new BasePanel(Boolean.valueOf(false),
      new BorderLayout(), new Dimension(getWidth() - (getShadowHeight() << 1),
        getHeight() - (getShadowWidth() << 1)));
    contentPanel.add(licenseScroll, "Center");

    this.acceptButton = new GradientButton(MainWindow.translate("lic_ACCEPT"),
      ResourceLoader.loadImageIcon("lic.accept.png"));
    this.declineButton = new GradientButton(MainWindow.translate("lic_DECLINE"),
      ResourceLoader.loadImageIcon("lic.decline.png"));

    Border spacerBorder = BorderFactory.createEmptyBorder(spacer.top,
      spacer.left, spacer.bottom, spacer.right);
    this.acceptButton.setBorder(spacerBorder);
    this.declineButton.setBorder(spacerBorder);

    licenseTextArea.setFocusable(true);
    licenseView.setFocusable(true);
    this.acceptButton.setFocusable(true);
    this.declineButton.setFocusable(true);

    licenseTextArea.addKeyListener(keyFilter);
    licenseView.addKeyListener(keyFilter);
    this.acceptButton.addKeyListener(keyFilter);
    this.declineButton.addKeyListener(keyFilter);

    this.acceptButton.addActionListener(new AcceptActionListener(this));
    this.declineButton.addActionListener(new DeclineActionListener(this));

    BasePanel closingPanel = new BasePanel(Boolean.valueOf(false),
      new FlowLayout(FlowLayout.CENTER, 7, 5));
    closingPanel.add(this.acceptButton);
    closingPanel.add(this.declineButton);
    contentPanel.add(closingPanel, "Last");
    addContentWithConstraints(contentPanel, "Center");

    addPopupListeners(this.licenseTextArea);
    addPopupListeners(this.licenseView);

    // Falls back to the default language's license, then to the Russian one
    String licenseFileName = "licenses/" + MainWindow.settings.getString("language") + ".License.html";
    // getResource returns null for a missing resource, and that null is what triggers each
    // fallback step.
    URL file = ResourceLoader.class.getResource(licenseFileName);
    if (file == null)
    {
      licenseFileName = "licenses/" + ResourceLoader.getDefaultLanguage() + ".License.html";
      file = ResourceLoader.class.getResource(licenseFileName);
      if (file == null)
      {
        file = ResourceLoader.class.getResource("licenses/RU.License.html");
        if (file == null)
        {
          // With no license found at all the user cannot agree, so agreement is recorded as false
          // and the JVM exits before the dialog is shown.
          MessageDialogs.showMessage(this, MainWindow.translate("NOT_FOUND_LICENSE"), Integer.valueOf(1));
          MainWindow.settings.setBoolean("lic.agree.mySimula 2010.11.20", false);
          MainWindow.clearSettings(null);
          System.exit(0);
        }
      }
    }
    try
    {
      // A failed load is only logged, and the dialog still opens without the license text.
      this.licenseView.setPage(file);
    }
    catch (IOException e)
    {
      MainWindow.logException(e);
    }

    // The constructor itself shows the dialog, so callers only need to create it.
    setVisible(true);
  }
}
