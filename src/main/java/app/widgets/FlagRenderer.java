package app.widgets;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Shows each combo item with its flag. An item not found among the labels is shown as the last
 * entry, so a translated last label replaces the untranslated item.
 */
public final class FlagRenderer extends JLabel implements ListCellRenderer {
	private ImageIcon[] icons;
	private String[] labels;

	public FlagRenderer(ImageIcon[] icons, String[] labels) {
		this.icons = icons;
		this.labels = labels;
		setOpaque(true);
		setBorder(BorderFactory.createEmptyBorder(1, 2, 1, 1));
	}

	public String[] getLabels() {
		return labels;
	}

	public void setLabels(String[] labels) {
		this.labels = labels;
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus) {
		// selectedIndex ends at the match, or at the last index
		int selectedIndex = 0;
		for (int i = 0; i < labels.length; i++) {
			selectedIndex = i;
			if (labels[i].equals(value))
				break;
		}

		setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
		setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
		setFont(list.getFont());

		if (labels.length > 0) {
			setText(labels[selectedIndex]);
			setIcon(icons[selectedIndex]);
		}
		return this;
	}
}
