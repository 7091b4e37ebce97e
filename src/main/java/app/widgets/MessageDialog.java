/*
 * Builds a modal dialog with a hint line, a wrapping text area and YES and CANCEL buttons, then
 * shows it. The text is selected from 0 to caretPos. The static value is seeded with caretPos
 * before the dialog opens, and the button listeners are given the text area and the dialog.
 * Because the dialog is modal, setVisible blocks until it closes, and showDialog then returns
 * whatever value holds.
 */
package app.widgets;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import sim.MainWindow;
import sim.ResourceLoader;
import sim.UiHelper;

/**
 * {@link JDialog} for displaying YES and CANCEL buttons
 */
public final class MessageDialog {
  /**
   * Shared by every call, because it is static. It is package-visible so that the action classes
   * can write the result that showDialog returns.
   */
  static int value;

  private static GradientButton createButton(final String text) {
    GradientButton btn = new GradientButton(text);
    btn.setFocusable(true);
    btn.setFont(UiHelper.fontBoldSmall);
    return btn;
  }

  /**
   * Show {@link JDialog} with two buttons - YES & CANCEL
   *
   * @param strMessage
   *     text to display in message area
   * @param caretPos
   *     end of the initial selection in the text area
   * @return the value stored in {@link #value}, initially caretPos
   */
  public static int showDialog(Component parentComponent, String title, String strMessage, int messageType, int caretPos, final ImageIcon icImage) {
    // iconType is fixed at 2, so the switch below always selects "jop/question.png".
    int iconType = 2;
    String iconPath = "jop/info.png";
    switch (iconType) {
      case 0:    iconPath = "jop/info.png";     break;
      case 1:    iconPath = "jop/error.png";    break;
      case 2:    iconPath = "jop/question.png"; break;
      case 3:    iconPath = "jop/complete.png"; break;
      case 4:    iconPath = "jop/warning.png";  break;
      default:   break;
    }
    ResourceLoader.loadImageIcon(iconPath);
    
    BasePanel paneInfo = new BasePanel(false, new FlowLayout(FlowLayout.CENTER));
    // The hint tells the user to place the cursor in the new position and press YES.
    TextLabel lblInfo = new TextLabel(UiHelper.fontBoldSmall, null, "Просто установите курсор в новую позицию и нажмите «Да»");
    paneInfo.add(lblInfo);
    
    final GradientButton yesButton = createButton(MainWindow.translate("YES"));
    final GradientButton cancelButton = createButton(MainWindow.translate("CANCEL"));
    final BasePanel bottom = new BasePanel(false, new FlowLayout(FlowLayout.CENTER));
    bottom.add(yesButton);
    bottom.add(cancelButton);
    
    BasePanel pane = new BasePanel(false, new BorderLayout());
    JTextArea text = new JTextArea(strMessage);
    text.setFont(UiHelper.fontMedium);
    text.putClientProperty(JEditorPane.W3C_LENGTH_UNITS, Boolean.TRUE);
    text.setWrapStyleWord(false);
    // Lines wrap at any character rather than at word boundaries, because setWrapStyleWord is
    // false.
    text.setLineWrap(true);
    // Key presses in the text area go to OkKeyListener, which is given the YES button.
    text.addKeyListener(new OkKeyListener(yesButton));
    text.setCaretColor(Color.RED);
    text.setSelectionStart(0);
    text.setSelectionEnd(caretPos);
    JScrollPane scrollPanel = new JScrollPane(text);
    scrollPanel.setBorder(BorderFactory.createLineBorder(Color.GRAY));
    pane.add(scrollPanel, BorderLayout.CENTER);
    
    // The parent must be a Window or null; any other Component fails this cast.
    final JDialog frame = new JDialog((Window) parentComponent, title);
    frame.setSize(800, 500);
    frame.getContentPane().setLayout(new BorderLayout());
    frame.getContentPane().add(paneInfo, BorderLayout.PAGE_START);
    frame.getContentPane().add(pane);
    frame.getContentPane().add(bottom, BorderLayout.PAGE_END);
    frame.setIconImage(MainWindow.getAppIcon().getImage());
    // Modal, so setVisible(true) below blocks until the dialog is hidden.
    frame.setModal(true);
    frame.setResizable(true);
    
    // Seeded before the dialog is shown. If it is closed without a listener writing value, the
    // caller gets caretPos back.
    value = caretPos;    
    
    yesButton.addActionListener(new OkAction(text, frame));
    cancelButton.addActionListener(new CancelAction(frame));
    ButtonKeyListener bkl = new ButtonKeyListener(yesButton, cancelButton, frame);
    yesButton.addKeyListener(bkl);
    cancelButton.addKeyListener(bkl);

    // center over the parent if it is showing, otherwise over the screen
    if (parentComponent != null && parentComponent.isShowing()) {
      // Centers the dialog on the parent. For example, a parent at x 100 that is 1000 wide gives
      // 100 + 500 - 400 = 200 for the 800-wide dialog, and the result is then passed through
      // UiHelper.clampX and clampY with the dialog's size.
      int x = parentComponent.getLocationOnScreen().x + parentComponent.getWidth() / 2 - frame.getSize().width / 2;
      int y = parentComponent.getLocationOnScreen().y + parentComponent.getHeight() / 2 - frame.getSize().height / 2;
      frame.setLocation(UiHelper.clampX(x, frame.getWidth()), UiHelper.clampY(y, frame.getHeight()));
    } else {
      // Centers on the screen. For example, a screen 1920 wide gives (1920 - 800) / 2 = 560.
      frame.setLocation((Toolkit.getDefaultToolkit().getScreenSize().width - frame.getWidth()) / 2,
        (Toolkit.getDefaultToolkit().getScreenSize().height - frame.getHeight()) / 2);
    }
    frame.setVisible(true);
    // Runs only after the modal dialog has closed.
    return value;
  }

}
