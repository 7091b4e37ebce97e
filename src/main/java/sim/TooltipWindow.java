/*
 * The undecorated, always-on-top window that holds the tooltip. It never takes focus, so showing
 * it leaves keyboard focus where it was.
 */
package sim;

import java.awt.Window;

import javax.swing.JWindow;

import sun.awt.ModalExclude;

final class TooltipWindow extends JWindow implements ModalExclude {
    TooltipWindow(Window parent) {
        super(parent);
        this.setFocusableWindowState(false);
        this.setName("###overrideRedirect###");

        try {
            // A refused always-on-top request is ignored and the window is still used.
            this.setAlwaysOnTop(true);
        } catch (SecurityException e) {
        }

    }
}
