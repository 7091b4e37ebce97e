/*
 * Keeps the toggle's gradient in step with its selection: a selected button gets selectedColor at
 * both ends, and an unselected one goes back to its normal top and bottom colors.
 */
package app.widgets;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class GradientToggleChangeListener implements ChangeListener {
	private GradientToggleButton owner;

	GradientToggleChangeListener(GradientToggleButton button) {
		owner = button;
	}

	@Override
	public final void stateChanged(ChangeEvent changeEvent) {
		if (owner.isSelected()) {
			owner.topColor = owner.selectedColor;
			owner.bottomColor = owner.selectedColor;
		} else {
			owner.topColor = owner.normalTopColor;
			owner.bottomColor = owner.normalBottomColor;
		}
	}
}
