/*
 * Underlines a clickable label on hover and, on a left click, hides the update overlay, lays the
 * window out again and asks the owning checker to open the download page.
 */
package sim;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.SwingUtilities;

import app.widgets.TextLabel;

final class UpdateNoticeLinkListener extends MouseAdapter {
    private final TextLabel label;

    private StartupUpdateChecker owner;

    UpdateNoticeLinkListener(StartupUpdateChecker owner, TextLabel label) {
        this.owner = owner;
        this.label = label;
    }

    @Override
    public final void mouseEntered(MouseEvent event) {
        this.label.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.BLACK));
    }

    @Override
    public final void mouseExited(MouseEvent event) {
        // Swapping in a fully transparent colour keeps the one-pixel bottom inset of the border,
        // so the label's text does not shift when the mouse enters or leaves.
        this.label.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(0, 0, 0, 0)));
    }

    @Override
    public final void mouseClicked(MouseEvent event) {
        if (SwingUtilities.isLeftMouseButton(event)) {
            this.owner.window.overlayPanel.setVisible(false);
            this.owner.window.layoutComponents();
            this.owner.openDownloadPage(null);
        }
    }
}
