package sim;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JToolTip;
import javax.swing.ListCellRenderer;

/**
 * One label is reused for every cell. values and tips are parallel, so tips needs an entry for
 * each value.
 */
final class ComboItemRenderer extends JLabel implements ListCellRenderer {

	private String[] values;
	private String[] tips;

	public ComboItemRenderer(ModeSettingsDialog dialog, String[] values, String[] tips, Font font) {
		this.values = values;
		this.tips = tips;
		
		setOpaque(true);
		setHorizontalAlignment(LEFT);
		setVerticalAlignment(CENTER);
		setFont(font);
		setBorder(BorderFactory.createEmptyBorder(1, 7, 1, 1));
	}

	// Finds the text and tooltip corresponding to the value
	// and returns the label, set up to display them.
	@Override // ListCellRenderer
	public final Component getListCellRendererComponent(
	JList list, // the JList we're painting
	Object value, // the Object we're asked to paint
	int index, // the cell index
	boolean isSelected, // is the cell selected?
	boolean cellHasFocus) // does the cell have focus ?
	{
		// find the index of the value in "values" by a
		     // case-sensitive String compare; without a match
		     // the last entry is used.
		    int selectedIndex = 0;
		    // selectedIndex ends at the match, or at the last index.
		    for (int i = 0; i < values.length; i++) {
		     selectedIndex = i;
		     String selectedItem = values[i];
		     if (selectedItem.equals(value)) {
		      // Item found
		      break;
		     }
		    }
		    
		    // Selection colors come from the list, so the renderer follows its look.
		    Color background;
		    Color foreground;
		    // check if this cell is selected
		    
		    if (isSelected) {
		     background = list.getSelectionBackground();
		     foreground = list.getSelectionForeground();
		    } // unselected
		    else {
		     background = list.getBackground();
		     foreground = list.getForeground();
		    }

		    setBackground(background);
		    setForeground(foreground);

		    // set the appropriate text and tooltip for this object
		    if (values.length > 0) {
		     setText(
		       values[selectedIndex]);

         	// use HTML in the tooltip to force line breaks
		    StringBuffer tipHTML = new StringBuffer();
			// Tooltips are HTML so they can wrap.
			tipHTML.append("<html>");
			JToolTip tip = createToolTip();
			tip.setTipText("<html>" + tips[selectedIndex]);
			Dimension d = tip.getPreferredSize();
			// A tip wider than 270 pixels on one line is wrapped in a 210-pixel-wide div; the
			// width is measured on every render.
			if (d.width > 270) {
				tipHTML.append("<div style='width:210px;'>");
			}
			tipHTML.append(tips[selectedIndex]);
			setToolTipText(tipHTML.toString());
		    }
		    return this;
		   }
  
}
