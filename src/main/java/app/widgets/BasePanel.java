package app.widgets;

import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * The plain panel all the widgets stand on.
 */
public class BasePanel extends JPanel {
	/**
	 * Constructs a new <code>BasePanel</code>.
	 * 
	 * @param opaque
	 *            if <code>true</code>, the panel paints its background
	 * @param layout
	 *            the layout manager, or <code>null</code> for none
	 */
	public BasePanel(Boolean opaque, LayoutManager layout) {
		super(layout);
		setOpaque(opaque);
	}

	/**
	 * Constructs a new <code>BasePanel</code> with a preferred size.
	 * 
	 * @param size
	 *            the preferred size, or <code>null</code> to leave it unset
	 */
	public BasePanel(Boolean opaque, LayoutManager layout, Dimension size) {
		this(opaque, layout);
		if (size != null)
			setPreferredSize(size);
	}

	/**
	 * Constructs a new <code>BasePanel</code> with a preferred size and a border.
	 */
	public BasePanel(Boolean opaque, LayoutManager layout, Dimension size, Border border) {
		this(opaque, layout, size);
		setBorder(border);
	}
}
