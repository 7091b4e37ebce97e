package app.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JTextArea;

/**
 * YES: the new value is where the user set the cursor in the text.
 */
final class OkAction implements ActionListener {
	private final JTextArea text;
	private final JDialog frame;

	OkAction(JTextArea text, JDialog frame) {
		this.text = text;
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		MessageDialog.value = text.getCaretPosition();
		frame.dispose();
	}
}
