package app.widgets;

/**
 * On the OK button of a message: Enter and Escape both close it.
 */
final class MessageKeyListener extends ChoiceKeyListener {
	MessageKeyListener(TitledPopup dialog) {
		super(dialog);
	}
}
