/*
 * Paints a JToggleButton as a gradient rounded rectangle with a half-transparent black outline and
 * the text and icon drawn on top. The mouse handler and change listener write topColor and
 * bottomColor, and paint reads them. While the button is selected, paint itself forces both colors
 * to selectedColor, so the selected look holds whatever the mouse handler set.
 */
package app.widgets;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.JToggleButton;

import sim.UiHelper;

public final class GradientToggleButton extends JToggleButton {
	private int arc = 6;
	private int fixedArc = -1;

	private int pad = 0;

	Color normalTopColor = UiHelper.colorGradientTop;

	Color normalBottomColor = UiHelper.colorGradientBottom;

	/**
	 * Used for both gradient ends while selected, and as the pressed top color by the mouse
	 * handler.
	 */
	Color selectedColor = UiHelper.colorGray157;

	Color topColor;

	Color bottomColor;

	private static AlphaComposite borderComposite = AlphaComposite.getInstance(
			AlphaComposite.SRC_OVER, 0.5f);

	private boolean drawBorder = true;

	private int unusedFlag = 0;

	private int unusedCounter = 0;

	public GradientToggleButton() {
		this(null, null, false);
	}

	public GradientToggleButton(String text) {
		this(text, null, false);
	}

	public GradientToggleButton(String text, boolean selected) {
		this(text, null, selected);
	}

	public GradientToggleButton(String text, Icon icon, boolean selected) {
		super(text, icon, selected);

		setFocusable(false);
		setFont(UiHelper.fontNormal);
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		setOpaque(false);
		setBorderPainted(false);
		setContentAreaFilled(false);

		topColor = normalTopColor;
		bottomColor = normalBottomColor;

		addMouseListener(new GradientToggleMouseHandler(this));
		// The change listener brings the colors back in line with the selection after a toggle,
		// which the mouse handler alone does not do.
		addChangeListener(new GradientToggleChangeListener(this));
	}

	@Override
	public final void paint(Graphics graphics) {
		super.paint(graphics);

		// Same rule as GradientButton: a fifth of the height, clamped to 6..12. For example,
		// height 30 gives 6, and height 50 gives 10.
		int tempArc = Math.round(getHeight() / 5f);

		if (fixedArc != -1)
			arc = fixedArc;
		else {
			if (tempArc < 6)
				arc = 6;
			else if (tempArc > 12)
				arc = 12;
			else
				arc = tempArc;
		}

		// This runs on every paint, so a selected button always shows a flat selectedColor fill
		// even after a mouse event has just reset the colors.
		if (isSelected()) {
			topColor = selectedColor;
			bottomColor = selectedColor;
		}

		Graphics2D g2;

		g2 = (Graphics2D) graphics;
		g2.setRenderingHint(
				RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setPaint(new GradientPaint(0, 0, topColor, 0, getHeight(),
				bottomColor, true));

		int width = getWidth() - 1;
		int height = getHeight() - 1;

		int rectW = width;
		int rectH = height;

		g2.fillRoundRect(0, 0, rectW, rectH, arc, arc);
		g2.setColor(Color.BLACK);
		g2.setComposite(borderComposite);
		g2.drawRoundRect(0, 0, rectW, rectH, arc, arc);
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER));
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_OFF);

		// Draws the text and icon again over the gradient, since the fill above covers what
		// super.paint drew.
		super.paintComponent(graphics);
	}
}
