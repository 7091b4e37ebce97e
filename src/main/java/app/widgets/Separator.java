package app.widgets;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * A simple widget that can serve as a vertical or horizontal line.
 */
public final class Separator extends BasePanel {
	/**
	 * Color of the line, default to the same as the background.
	 */
	private Color color = null;

	/**
	 * If <code>true</code>, shows the separator.
	 */
	private boolean showLine = false;

	/**
	 * Constructs a new <code>Separator</code> with the specified data.
	 * 
	 * @param dimension
	 *            a <code>Dimension</code> object
	 * @param sepColor
	 *            ignored
	 * @param drawLine
	 *            if <code>true</code>, show the separator
	 */
	public Separator(Dimension dimension, Color sepColor, boolean drawLine) {
		super(false, null);

		setPreferredSize(dimension);
		setSize(dimension);
		// color is always null here, so paint draws the line in whatever color the Graphics holds
		// after the panel paints.
		color = null;
		showLine = drawLine;
	}

	@Override
	public final void paint(Graphics graphics) {
		super.paint(graphics);

		if (color != null)
			graphics.setColor(color);

		// A width of exactly 1 draws a vertical line on the left edge. Any other width, including
		// 0, draws a horizontal line along the top.
		if (showLine)

			if (getWidth() == 1)
				graphics.drawLine(0, 0, 0, getHeight());
			else
				graphics.drawLine(0, 0, getWidth(), 0);
	}
}
