/*
 * Shows the user name and a localized typing time, centered in a large monospaced font and colored
 * from the settings, over a transparent background. The time text is rebuilt from the stored time
 * whenever the translation or the time changes.
 */
package sim;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public final class SpeedPanel extends JPanel
{
    private Color textColor = null;
    private JLabel nameLabel = null;
    private JLabel timeLabel = null;
    private String time = "00:00.0";

    public SpeedPanel(boolean argIsRecording)
    {
        Color colorPanelFailDark = new Color(165, 21, 12);
        Color colorPanelPassDark = new Color(100, 185, 210);
        setOpaque(false);
        setPreferredSize(new Dimension(385, 160));
        removeAll();
        // Five rows of one column in 160 px give 32 px per row. Only three rows are filled, with
        // an empty label first, so the name and time sit in the second and third rows and the last
        // two stay empty.
        setLayout(new GridLayout(5, 1));
        this.nameLabel = new JLabel();
        this.timeLabel = new JLabel();
        this.nameLabel.setFont(UiHelper.fontMonoLarge);
        this.timeLabel.setFont(UiHelper.fontMonoLarge);
        this.nameLabel.setHorizontalAlignment(JLabel.CENTER);
        this.timeLabel.setHorizontalAlignment(JLabel.CENTER);
        this.nameLabel.setText(MainWindow.getUserName());
        updateTexts();
        this.textColor = MainWindow.settings.getColor("colorFontTopCenter");
        this.nameLabel.setForeground(this.textColor);
        this.timeLabel.setForeground(this.textColor);
        add(new JLabel());
        add(this.nameLabel);
        add(this.timeLabel);
    }

    public final void updateTexts()
    {
        // The html prefix makes the label render the time in bold. Reading the translation again
        // lets a language change apply without setting a new time.
        this.timeLabel.setText("<html>" + MainWindow.translate("TYPING_TIME") + " : " + "<b>" + this.time);
    }

    public final void setTime(String argTime)
    {
        this.time = argTime;
        this.timeLabel.setText("<html>" + MainWindow.translate("TYPING_TIME") + " : " + "<b>" + argTime);
    }

    public final void refreshColors()
    {
        // When the labels do not exist yet, the method only repaints.
        if (this.nameLabel == null)
        {
            repaint();
            return;
        }

        this.textColor = MainWindow.settings.getColor("colorFontTopCenter");
        this.nameLabel.setForeground(this.textColor);
        this.timeLabel.setForeground(this.textColor);
    }
}
