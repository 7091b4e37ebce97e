/*
 * Creates labels through a chain of constructors, each longer one calling a shorter one and then
 * applying only its non-null arguments, so a null argument keeps the label's earlier setting.
 */
package app.widgets;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;

import javax.swing.JLabel;

import sim.UiHelper;

public final class TextLabel extends JLabel {
	public TextLabel(Font font, Color foreground, String text,
			Integer alignment, String altText, Cursor cursor) {
		this(font, foreground, text);

		if (alignment != null) {
			setHorizontalAlignment(alignment);
		}

		if (cursor != null) {
			setCursor(cursor);
		}
	}

	public TextLabel(Font font, Color foreground, String text, Integer alignment) {
		this(font, foreground, text);

		if (alignment != null) {
			setHorizontalAlignment(alignment);
		}
	}

	public TextLabel(Font font, Color foreground, String text) {
		this(font);

		if (foreground != null)
			setForeground(foreground);

		if (text != null)
			setText(text);
	}

	public TextLabel(Font font) {
		// A null font falls back to the application's normal font, so every TextLabel gets an
		// explicit font.
		setFont(font == null ? UiHelper.fontNormal : font);
	}
}
