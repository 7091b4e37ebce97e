package app.widgets;

/**
 * Keys of the YES/NO confirm dialog; Escape leaves the result at CANCEL_OPTION.
 */
final class ConfirmKeyListener extends ButtonKeyListener {
	ConfirmKeyListener(GradientButton yes, GradientButton no, TitledPopup dialog) {
		super(yes, no, dialog);
	}
}
