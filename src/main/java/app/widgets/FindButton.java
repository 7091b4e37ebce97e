/*
 * Builds a gradient button that shows a find icon and swaps to a rollover icon on hover; both
 * icons are loaded once, when the class initializes, and every instance shares them.
 */
package app.widgets;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;

import sim.ResourceLoader;

public final class FindButton extends GradientButton {
	private static ImageIcon icon = null;
	private static ImageIcon rolloverIcon = null;

	static {
		icon = ResourceLoader.loadImageIcon("find.png");
		rolloverIcon = ResourceLoader.loadImageIcon("find.roll2.png");
	}

	public FindButton(Dimension size) {
		setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		setMargin(new Insets(0, 0, 0, 0));

		setIcon(icon);
		setRolloverIcon(rolloverIcon);

		setAlignmentX(Component.CENTER_ALIGNMENT);
		// A negative offset makes GradientButton start its rounded shape 10 pixels left of the
		// component, so the left corners fall outside it and that side looks cut square.
		setOffset(-10);
		hideEdge(false);
		setPreferredSize(size);
	}
}
