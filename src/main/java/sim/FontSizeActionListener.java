package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FontSizeActionListener implements ActionListener {
    private OptionsWindow panel;

    FontSizeActionListener(OptionsWindow panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        if (this.panel.fontSizeSpinner.getValue() != MainWindow.settings.getInteger("fontSize").intValue()) {
            MainWindow.settings.setInt("fontSize", this.panel.fontSizeSpinner.getValue());
            this.panel.mainWindow.reloadFont();
        }
    }
}
