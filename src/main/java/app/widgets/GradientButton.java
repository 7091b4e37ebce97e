/*
 * Paints a JButton as a translucent-outlined gradient shape with rounded corners, drawing the text
 * and icon on top. The colors used are the package-visible topColor and bottomColor fields, which
 * GradientButtonMouseListener swaps on press, release, enter and exit; paint only reads them.
 * setColors replaces the normal colors and resets the current pair to them. The corner arc is
 * recomputed from the height on every paint unless a fixed arc has been set.
 */
package app.widgets;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.JButton;

import sim.RoundedShadowPanel;
import sim.UiHelper;

public class GradientButton extends JButton {

	private boolean unusedFlag = false;

	private int arc = 6;
	private int fixedArc = -1;
	private int pad = 0;

	Color normalTopColor = UiHelper.colorGradientTop;
	Color normalBottomColor = UiHelper.colorGradientBottom;

	Color focusColor = UiHelper.colorGray157;

	/**
	 * Current gradient ends read by paint; the mouse listener writes these, so changing them
	 * directly alters the next paint.
	 */
	Color topColor;
	Color bottomColor;
	/**
	 * Shared by all instances: the outline is drawn at 65% opacity and the focus ring at 88%.
	 */
	private static AlphaComposite fillComposite, focusComposite;

	static {
		fillComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
				0.65F);
		focusComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
				0.88F);
	}

	private boolean drawEdge = true;

	private boolean roundCorners = true;

	private int offset = 0;
	private int unusedCounter = 0;

	public GradientButton() {
		this(null, null);
	}

	public GradientButton(Icon icon) {
		this(null, icon);
	}

	public GradientButton(String text) {
		this(text, null);
	}

	public GradientButton(String text, Icon icon) {
		super(text, icon);

		setOpaque(false);
		setBorderPainted(false);
		setContentAreaFilled(false);
		setFocusable(false);

		setFont(UiHelper.fontNormal);
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

		topColor = normalTopColor;
		bottomColor = normalBottomColor;

		addMouseListener(new GradientButtonMouseListener(this));
	}

	public final void useLargeArc(int arc) {
		fixedArc = 12;
	}

	public final void setColors(Color topColor, Color bottomColor,
			Color focusColor) {
		if (topColor != null) {
			normalTopColor = topColor;
		}

		if (bottomColor != null) {
			normalBottomColor = bottomColor;
		}

		if (focusColor != null) {
			this.focusColor = focusColor;
		}

		this.topColor = this.normalTopColor;
		this.bottomColor = this.normalBottomColor;

		repaint();
	}

	/**
	 * Paints a gradient button.
	 */
	@Override
	public void paint(Graphics graphics) {
		// The gradient is painted over whatever super.paint drew, which is why paintComponent is
		// called again at the end to put the text and icon on top.
		super.paint(graphics);

		// The arc is a fifth of the height, clamped to 6..12. For example, height 25 gives 5,
		// raised to 6; height 40 gives 8; height 80 gives 16, cut to 12.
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

		Graphics2D g2 = (Graphics2D) graphics;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		g2.setPaint(new GradientPaint(0, 0, topColor, 0, getHeight(),
				bottomColor, true));

		int xPos = 0;
		int width = getWidth() - 1;
		int height = getHeight() - 1;

		// With an offset the shape is stretched past one side so that side is clipped. For
		// example, width 90 and offset -10 give xPos -10 and width 99; offset 5 gives width 94,
		// running past the right edge.
		if (roundCorners || RoundedShadowPanel.isTranslucencySupported()) {
			if (offset > 0)
				width += offset;
			else {
				xPos += offset;
				width -= offset;
			}

			g2.fillRoundRect(xPos, 0, width, height, arc, arc);
		} else {
			g2.fillRect(0, 0, width, height);
		}

		// The focus ring is a 2-pixel stroke inset by one pixel so it sits inside the outline.
		if (isFocusOwner()) {
			g2.setColor(focusColor);
			g2.setStroke(new BasicStroke(2.0F, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));
			g2.setComposite(focusComposite);
			g2.drawRoundRect(1, 1, getWidth() - 1 - 2, getHeight() - 1 - 2,
					arc, arc);
			g2.setStroke(new BasicStroke(1.0F));
		}

		g2.setColor(Color.BLACK);
		g2.setComposite(fillComposite);

		if (roundCorners || RoundedShadowPanel.isTranslucencySupported())
			g2.drawRoundRect(xPos, 0, width, height, arc, arc);
		else {
			g2.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
		}

		// The straight line marks the side cut off by the offset: the right edge for a positive
		// offset and the left edge for a negative one.
		if (drawEdge && offset != 0)
			if (offset > 0)
				g2.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight());
			else {
				g2.drawLine(0, 0, 0, getHeight());
			}

		// Opacity and antialiasing are reset so the text and icon painted next are fully opaque
		// and unaffected.
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER));
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_OFF);

		super.paintComponent(graphics);
	}

	public final void hideEdge(boolean flag) {
		drawEdge = false;
	}

	public final void disableRoundCorners(boolean disable) {
		roundCorners = false;
	}

	public final void setOffset(int offset) {
		this.offset = offset;
	}
}
