/*
 * Rewrites the main window's translated texts from MainWindow.translate: the title, labels, speed
 * panel, mode text, progress bar, layout-list link, shortcut bar, tooltip and tray label. The
 * window is then laid out again. As a Runnable, it can be handed to whichever thread performs UI
 * updates.
 */
package sim;

import java.awt.SystemTray;

import app.widgets.FlagRenderer;

final class UiTextRefresher implements Runnable {
    private MainWindow window;

    UiTextRefresher(MainWindow window) {
        this.window = window;
    }

    @Override
    public final void run() {
        FlagRenderer renderer;
        String[] texts;
        // The title joins the fixed program name, whatever blankText returns and the translated
        // title, separated by an en dash.
        this.window.setTitle("mySimula 2010.11.20" + MainWindow.blankText() + " \u2013 " + MainWindow.translate("TITLE"));
        this.window.modeLabel.setText(MainWindow.translate("SPEED") + " : ");
        this.window.averageLabel.setText(MainWindow.translate("ARRHYTHMIA") + " : ");
        this.window.timeLabel.setText(MainWindow.translate("ERRORS") + " : ");
        this.window.speedPanel.updateTexts();
        this.window.topCenterLabel.setText(MainWindow.translate("ABOUT") + "...");
        MainWindow.updateModeText(this.window);
        this.window.progressBar.updateText(null);
        // The last entry of the layout list is the link to more layouts
        renderer = (FlagRenderer)this.window.layoutCombo.getRenderer();
        texts = renderer.getLabels();
        // Only the final label is replaced, with blue HTML text. The edited array is then stored
        // back on the renderer through setLabels.
        texts[texts.length - 1] = "<html><span style='color:#2B91F7'>" + MainWindow.translate("LOAD_MORE_LAYOUTS");
        renderer.setLabels(texts);
        // The shortcut bar is a single HTML label in which each key name appears in bold, followed
        // by its translated action, with entries separated by non-breaking spaces.
        this.window.bottomLabel.setText(new StringBuffer().append("<html>").append("<b>Esc</b>:").append(MainWindow.translate("QUIT")).append(" &nbsp;&nbsp; ").append("<b>F1/F11</b>:").append(MainWindow.translate("HELP")).append(" &nbsp;&nbsp; ").append("<b>F2/F3</b>:").append(MainWindow.translate("OPTIONS")).append(" &nbsp;&nbsp; ").append("<b>F4</b>:").append(MainWindow.translate("STATISTICS")).append(" &nbsp;&nbsp; ").append("<b>F7</b>:").append(MainWindow.translate("NEW_STRING")).append(" &nbsp;&nbsp; ").append("<b>F9</b>:").append(MainWindow.translate("KEYBOARD")).append(" &nbsp;&nbsp; ").append("<b>F10</b>:").append(MainWindow.translate("PROMPT")).toString());
        TooltipManager.installTooltip(this.window.modeLabel, MainWindow.translate("popup_1"), Integer.valueOf(0), true, 140);
        // The tray label is set only when the platform supports a system tray and the window has
        // created a tray item.
        if (SystemTray.isSupported() && this.window.trayItem != null) {
            this.window.trayItem.setLabel(MainWindow.translate("tray_1"));
        }
        // Layout runs last because the new texts can change the components' preferred sizes.
        this.window.layoutComponents();
    }
}
