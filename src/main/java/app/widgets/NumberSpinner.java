package app.widgets;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.Timer;

import sim.ResourceLoader;
import sim.UiHelper;

/**
 * Number input with integrated editable text field and two buttons to increment or decrement the value within the set range
 */
public final class NumberSpinner extends JPanel {
  /**
   * Package-private so the listener classes can read and step these fields directly.
   */
  int minimum, maximum, value, step;
  JTextField textField;
  private ArrowButton upButton, downButton;
  private BasePanel buttonPanel;
  /**
   * Direction codes compared by RepeatAction. Any value other than UP counts as down.
   */
  int UP = 1;
  private int DOWN = 0;
  Timer timer = null;
  private ActionListener changeListener = null;

  private static final Color disabledColor = new Color(14869218);
  private static final Color borderColor = new Color(11910338);
  static final Color idleArrowColor = new Color(14016485);
  static final Color hoverArrowColor = new Color(3563936);


  /**
   * Construct the spinner unit
   *
   * @param defval
   *     default value
   * @param min
   *     lower bound
   * @param max
   *     upper bound
   * @param inc
   *     increment step
   * @param width
   *     width of spinner in pixels
   */
  public NumberSpinner(final int defval, final int min, final int max, final int inc, final int width) {
    // defval is not clamped to min..max.
    value = defval;
    minimum = min;
    maximum = max;
    step = inc;
    setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

    // Local until the assignment below. The field must be set before setValue(defval), which
    // writes to it.
    final JTextField textField = new JTextField();
    // Not focusable, so the value cannot be typed. It changes only through the wheel, the arrows
    // or setValue.
    textField.setFocusable(false);
    textField.setFont(UiHelper.fontNormal);
    textField.setPreferredSize(new Dimension(width, 20));
    textField.setHorizontalAlignment(JTextField.CENTER);
    textField.setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
    textField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 0, borderColor));
    textField.setBackground(Color.WHITE);
    textField.addMouseWheelListener(new SpinnerWheelListener(this));
    add(textField);
    this.textField = textField;

    final BasePanel panel = new BasePanel(true, new FlowLayout(FlowLayout.CENTER, 0, 0), new Dimension(18, 20));
    panel.setBackground(Color.WHITE);
    panel.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 1, borderColor));
    buttonPanel = new BasePanel(false, new GridLayout(2, 1, 0, 0), new Dimension(17, 18));
    buttonPanel.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.WHITE)); // white border as an invisible margin
    upButton = new ArrowButton(this, new Dimension(17, 7), ResourceLoader.loadImageIcon("s.up.png"));
    downButton = new ArrowButton(this, new Dimension(17, 7), ResourceLoader.loadImageIcon("s.down.png"));

    buttonPanel.add(upButton);
    buttonPanel.add(downButton);

    refreshButtons();
    panel.add(buttonPanel);
    add(panel);
    // No change listener can be registered yet, so this only fills the text and sets the buttons.
    setValue(defval);

    upButton.addMouseListener(new SpinnerUpListener(this));
    downButton.addMouseListener(new SpinnerDownListener(this));
  }

  final void refreshButtons() {

    // These are equality checks, so a button is disabled only when value lands exactly on a bound.
    if (value == minimum) downButton.setEnabled(false);
    else downButton.setEnabled(true);

    if (value == maximum) upButton.setEnabled(false);
    else upButton.setEnabled(true);
  }

  int downDirection() {
    return DOWN;
  }

  /**
   * Start auto-repeat of pressing the button with mouse
   */
  public void startRepeat(final int direction) {
    // Any previous timer is stopped first, so only one repeat runs at a time.
    final RepeatAction action = new RepeatAction(this, direction);
    if (timer != null) {
      timer.stop();
      timer = null;
    }
    // The first repeat fires after 400 ms. RepeatAction then shortens the delay to 100 ms.
    timer = new Timer(400, action);
    timer.start();
  }

  public void setChangeListener(final ActionListener handler) {
    changeListener = handler;
  }

  /**
   * Set the spinner's value. This will automatically update its text field and buttons and notify the change listener.
   *
   * @param _value
   *     the value to set
   */
  public void setValue(final int _value) {
    value = _value;
    textField.setText(String.valueOf(value));
    refreshButtons();
    if (changeListener != null) {
      // Listeners receive a null event and must read getValue() themselves.
      changeListener.actionPerformed(null);
    }
  }

  /**
   * Returns the current value
   *
   * @return current value
   */
  public int getValue() {
    return value;
  }

  @Override
  public void setEnabled(final boolean enabled) {
    // The mouse listeners check the text field's enabled flag, so disabling it also blocks the
    // wheel and the arrows.
    textField.setEnabled(enabled);
    upButton.setEnabled(enabled);
    downButton.setEnabled(enabled);
    if (enabled) {
      refreshButtons(); //disable the buttons again at the range limits
    }
    // The same colour fills the field and the button border, so the invisible margin keeps
    // matching the field.
    final Color textColor = enabled ? Color.WHITE : disabledColor;
    textField.setBackground(textColor);
    buttonPanel.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, textColor));
  }

}
