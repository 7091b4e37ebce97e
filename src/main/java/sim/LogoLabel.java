/*
 * A label that paints, over its normal look, the owner's logo image at (11, 7) and the translated
 * TITLE text in orange at (54, 62), using the normal font.
 */
package sim;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JLabel;

final class LogoLabel extends JLabel {
    private AboutDialog owner;

    LogoLabel(AboutDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void paint(Graphics g) {
        super.paint(g);
        g.drawImage(this.owner.logoImage, 11, 7, null);
        g.setColor(new Color(0xff6600));
        g.setFont(UiHelper.fontNormal);
        g.drawString(MainWindow.translate("TITLE"), 54, 62);
        super.paintComponent(g);
    }
}
