/*
 * Makes the main window's topCenterLabel act like a link: hover underlines it in the
 * colorFontTopCenter color, exit removes that, and a left press calls MainWindow.showAbout.
 */
package sim;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.SwingUtilities;

final class AboutLinkListener extends MouseAdapter {
    private MainWindow window;

    AboutLinkListener(MainWindow window) {
        this.window = window;
    }

    @Override
    public final void mousePressed(MouseEvent event) {
        if (SwingUtilities.isLeftMouseButton(event)) {
            MainWindow.showAbout(this.window);
        }
    }

    @Override
    public final void mouseExited(MouseEvent event) {
        // The empty border keeps the same 1-pixel bottom inset as the underline, so the label does
        // not shift.
        this.window.topCenterLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 1, 0));
    }

    @Override
    public final void mouseEntered(MouseEvent event) {
        this.window.topCenterLabel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, MainWindow.settings.getColor("colorFontTopCenter")));
    }
}
