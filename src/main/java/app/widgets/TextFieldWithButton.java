/*
 * Panel holding a text field on the left and a FindButton on the right, positioned by hand with
 * setBounds on each paint. The button is size.height + 4 wide, and the text field gets the rest of
 * size.width, so together they fill the requested width. SlidingPanel extends this class and uses
 * the protected insets.
 */
package app.widgets;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JTextField;

import sim.UiHelper;

/**
 * A panel with a text field and a button which can fire its listeners
 */
public class TextFieldWithButton extends BasePanel {
  private JTextField textField;
  private FindButton button;

  /**
   * Read once in the constructor, so later border changes do not move the children.
   */
  protected Insets insets;
  private Dimension textSize, buttonSize;

  public TextFieldWithButton(final Dimension size, final String defText) {
    super(false, null, size);

    button = new FindButton(new Dimension(size.height + 4, size.height));

    textField = new JTextField();
    textField.setFocusable(false);
    textField.setBackground(Color.WHITE);
    textField.setFont(UiHelper.fontNormal);
    // For example, size 200x20 gives a 24x20 button and a 176x20 text field.
    textField.setPreferredSize(new Dimension(size.width - button.getPreferredSize().width, size.height));
    textField.setBorder(BorderFactory.createLineBorder(Color.GRAY));
    textField.setText(defText);

    this.add(textField);
    this.add(button);

    insets = getInsets();
  }

  @Override
  public void paint(final Graphics g) {
    super.paint(g);

    textSize = textField.getPreferredSize();
    // Bounds come from the current preferred sizes on every paint, so a changed preferred size
    // takes effect at the next paint.
    textField.setBounds(0 + insets.left, 0 + insets.top,
      textSize.width,
      textSize.height);

    buttonSize = button.getPreferredSize();
    // The button starts right where the text field ends.
    button.setBounds(textSize.width + insets.left, 0 + insets.top,
      buttonSize.width,
      buttonSize.height);
  }

  /**
   * Change text in the string field
   */
  public final void setText(final String text) {
    textField.setText(text);
  }

  public final void addActionListener(final ActionListener listener) {
    // Listeners are attached to the button, so they fire when it is clicked.
    button.addActionListener(listener);
  }

  /**
   * Enables or disables the text field and the button
   */
  @Override
  public void setEnabled(final boolean e) {
    // Only the two children are toggled.
    textField.setEnabled(e);
    button.setEnabled(e);
  }

  public final JTextField getTextField() {
    return textField;
  }

  public final FindButton getButton() {
    return button;
  }
}
