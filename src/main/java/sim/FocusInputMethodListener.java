/*
 * On every focus change, re-selects the input method for the window's locale. On gaining focus it
 * first clears the four modifier-key flags.
 */
package sim;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

final class FocusInputMethodListener implements WindowFocusListener {
    private MainWindow window;

    FocusInputMethodListener(MainWindow window) {
        this.window = window;
    }

    @Override
    public final void windowGainedFocus(WindowEvent event) {
        // Key releases that happen while the window is unfocused are not delivered to it, so these
        // flags could otherwise stay set.
        this.window.leftShiftPressed = false;
        this.window.altPressed = false;
        this.window.rightShiftPressed = false;
        this.window.metaPressed = false;
        this.window.getInputContext().selectInputMethod(this.window.locale);
    }

    @Override
    public final void windowLostFocus(WindowEvent event) {
        this.window.getInputContext().selectInputMethod(this.window.locale);
    }
}
