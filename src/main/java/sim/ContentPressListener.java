/*
 * Mouse handling for components placed inside a FloatingDialog's content area: a press starts a
 * drag by storing an offset in the dialog's dragX and dragY, entering and leaving drive the close
 * button's state, and a right click closes the dialog when that is allowed. Only
 * installDragListeners adds it, and only when the dialog has a close button, so closeButton is
 * non-null in every handler here.
 */
package sim;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

final class ContentPressListener extends MouseAdapter {
    private int insetTop;
    private int insetLeft;
    private FloatingDialog dialog;
    private final Component component;

    /**
     * Insets are read once here, so this listener never sees later changes to the panel's insets.
     */
    ContentPressListener(FloatingDialog dialog, Component c) {
        this.dialog = dialog;
        this.component = c;
        this.insetTop = dialog.contentPanel.getPanelInsets().top;
        this.insetLeft = dialog.contentPanel.getPanelInsets().left;
    }

    @Override
    public final void mouseExited(MouseEvent e) {
        this.dialog.closeButton.setState(0);
    }

    @Override
    public final void mouseEntered(MouseEvent e) {
        this.dialog.closeButton.setState(1);
    }

    @Override
    public final void mousePressed(MouseEvent e) {
        // Buttons, toggle buttons and check boxes are skipped so a press on them acts as a click
        // and does not start a drag.
        if (!(this.component instanceof JButton) && !(this.component instanceof JToggleButton) && !(this.component instanceof JCheckBox)) {
            if (SwingUtilities.isLeftMouseButton(e)) {
                // The offset is the press point in the component plus the panel insets. For
                // example, a press at (10, 5) with a left inset of 12 and a top inset of 8 stores
                // (22, 13).
                this.dialog.dragX = e.getX() + this.insetLeft;
                this.dialog.dragY = e.getY() + this.insetTop;
                e.consume();
            }
        }
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
        // When right-click closing is off, every click is consumed, whatever the button.
        if (!this.dialog.allowRightClickClose) {
            e.consume();
        } else {
            if (SwingUtilities.isRightMouseButton(e)) {
                if (this.dialog.disposeOnClose) {
                    this.dialog.dispose();
                } else {
                    if (this.dialog.withCloseButton) {
                        this.dialog.closeButton.setState(-1);
                    }

                    this.dialog.setVisible(false);
                }
            }

        }
    }

    @Override
    public final void mouseReleased(MouseEvent e) {
    }
}
