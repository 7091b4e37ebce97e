package app.widgets;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * A small square showing a color in its background; a click on it chooses another.
 */
public final class ColorSwatch extends JPanel {
	public ColorSwatch() {
		setOpaque(true);
		setBorder(BorderFactory.createLineBorder(Color.GRAY));
		setPreferredSize(new Dimension(24, 14));
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}
}
