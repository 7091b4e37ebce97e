/*
 * When the options window's font-size control fires, stores the spinner's value as the fontSize
 * setting and reloads the main window's font, but only if the value differs from the stored one.
 */
package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FontSizeActionListener implements ActionListener {
    private OptionsWindow owner;

    FontSizeActionListener(OptionsWindow owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        if (this.owner.fontSizeSpinner.getValue() != MainWindow.settings.getInteger("fontSize")) {
            MainWindow.settings.setInt("fontSize", this.owner.fontSizeSpinner.getValue());
            this.owner.mainWindow.reloadFont();
        }
    }
}
