package app.widgets;

import java.awt.Font;

import javax.swing.JCheckBox;

import sim.UiHelper;

/**
 * A check box of the option dialogs.
 */
public final class OptionCheckBox extends JCheckBox {
	/**
	 * @param font
	 *            the font, <code>null</code> for <code>UiHelper.fontNormal</code>
	 */
	public OptionCheckBox(Font font, boolean focusable, boolean opaque) {
		setFont(font == null ? UiHelper.fontNormal : font);
		setFocusable(focusable);
		setOpaque(opaque);
	}
}
