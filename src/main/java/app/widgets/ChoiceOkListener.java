package app.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButton;

/**
 * OK of the choice dialog: "true" when the first option is chosen, "false" for the second.
 */
final class ChoiceOkListener implements ActionListener {
	private final JRadioButton radio1;
	private final TitledPopup dialog;

	ChoiceOkListener(JRadioButton radio1, TitledPopup dialog) {
		this.radio1 = radio1;
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		MessageDialogs.resultText = String.valueOf(radio1.isSelected());
		dialog.dispose();
	}
}
