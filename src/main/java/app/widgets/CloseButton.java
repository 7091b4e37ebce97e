package app.widgets;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JButton;

/**
 * Small button that draws a cross, with its look chosen by status (see setState).
 */
public final class CloseButton extends JButton {
	int status;

	private int width = 15, height = 15;

	private Color transparentColor;

	private Color strokeColor;

	private BasicStroke stroke;

	public final void setStateFromFlag(boolean transparent) {
		// true maps to 0, which hides the cross. false maps to 1, the normal color.
		status = transparent ? 0 : 1;
	}

	{
		status = 1;
		transparentColor = new Color(0, 0, 0, 0);
		strokeColor = new Color(2855415);
		stroke = new BasicStroke(1.5F, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);
	}

	public CloseButton() {
		setOpaque(false);
		setBorderPainted(false);
		setContentAreaFilled(false);
		setFocusable(false);

		setPreferredSize(new Dimension(width, height));
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

		addMouseListener(new CloseButtonMouseHandler(this));
	}

	/**
	 * State values:
	 * <ul>
	 * <li>-1: the cross is not drawn and stays hidden when the mouse leaves
	 * <li>0: the cross is drawn transparent
	 * <li>1: the cross is drawn in the normal color
	 * <li>2: the cross is drawn in red
	 * </ul>
	 */
	public final void setState(int s) {
		status = s;
		repaint();
	}

	@Override
	public final void paint(Graphics graphics) {
		Graphics2D g2;

		g2 = (Graphics2D) graphics;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
						RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setStroke(stroke);

		// A status outside -1..2, such as 3, still draws the cross, using the color already on the
		// Graphics.
		if (status == 0)
			g2.setColor(transparentColor);
		else if (status == 1)
			g2.setColor(strokeColor);
		else if (status == 2)
			g2.setColor(Color.RED);

		if (status != 0 && status != -1) {
			// The cross uses the fixed 15x15 fields, not the actual size. Width 15 gives inset
			// (15-7)/2 = 4, so the lines run (4,4)-(10,10) and (10,4)-(4,10).
			int inset = (width - 7) / 2;
			g2.drawLine(inset, inset, width - inset - 1, height - inset - 1);
			g2.drawLine(width - inset - 1, inset, inset, height - inset - 1);
		}

		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_OFF);
	}
}
