package app.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTextField;

/**
 * YES of the input dialog: reads the input component showInput built for these choices.
 */
final class InputYesListener implements ActionListener {
	private final String[] choices;
	private final TitledPopup dialog;

	InputYesListener(String[] choices, TitledPopup dialog) {
		this.choices = choices;
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Same rule as showInput: a text field without choices, a list for 21 or more, else a
		// combo box.
		if (choices == null)
			MessageDialogs.resultText = ((JTextField) MessageDialogs.inputComponent).getText();
		else if (choices.length >= 21)
			MessageDialogs.resultText = (String) ((JList) MessageDialogs.inputComponent).getSelectedValue();
		else
			MessageDialogs.resultText = (String) ((JComboBox) MessageDialogs.inputComponent).getSelectedItem();

		dialog.dispose();
	}
}
