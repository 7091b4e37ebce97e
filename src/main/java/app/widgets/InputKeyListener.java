package app.widgets;

/**
 * Enter on the input component confirms the input, Escape cancels it.
 */
final class InputKeyListener extends OkKeyListener {
	InputKeyListener(GradientButton yes) {
		super(yes);
	}
}
