/*
 * A left-aligned gradient button that shows two texts in a one-row HTML table, with a
 * one-pixel-wide image between them whose height follows the button's height minus 14. The markup
 * is stored as two halves around that height number, so a resize can rebuild the text with a new
 * height without the original texts.
 */
package sim;

import java.awt.Insets;

import app.widgets.GradientButton;

public final class DualColumnLabel extends GradientButton {
	
	/**
	 * Package-visible so the relayout task can join them again around a new height.
	 */
	StringBuffer textBefore = new StringBuffer("");
	StringBuffer textAfter = new StringBuffer("");
	
	public DualColumnLabel() {
		super();
	
        setHorizontalAlignment(LEFT); //align subtext indent
        setMargin(new Insets(0, 12, 0, 0));
        
        // fires only when resized, maximized or restored
        addComponentListener(new ResizeListener(this));
 	}
	
	public final void setTexts(StringBuffer before, StringBuffer after) {
		textBefore = new StringBuffer();
		textBefore.append("<html><table><tr>");
		textBefore.append("<td style='width:220px;text-align:center;'>");
		textBefore.append(before);
		textBefore.append("</td>");
		textBefore.append("<td>");
		// The markup ends inside the height attribute; the height value is inserted between the
		// two halves.
		textBefore.append("<img src='").append(ResourceLoader.loadImageIcon("dot.gif")).append("' width='1' height='");
		
		textAfter = new StringBuffer("'></td>");
		textAfter.append("<td style='width:90px;text-align:center;'>");
		textAfter.append(after);
		textAfter.append("</td>");
		textAfter.append("</tr></table>");
		
		// Example: a button 40 pixels high gives height='26'.
		setText(new StringBuilder(textBefore.toString()).append(getHeight()-14).append(textAfter.toString()).toString());
		repaint();
	}

}
