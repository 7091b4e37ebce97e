/*
 * A JTextField preset with UiHelper.fontNormal and the given initial text.
 */
package app.widgets;

import javax.swing.JTextField;

import sim.UiHelper;

public final class StyledTextField extends JTextField {
  public StyledTextField(final String value) {
    setFont(UiHelper.fontNormal);
    setText(value);
  }
}
