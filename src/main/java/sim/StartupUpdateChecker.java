/*
 * Shows an update notice inside the main window's overlay panel: a close button in a row at the
 * top and a clickable text line centered below it. Clicks on the button and on the label go to
 * listeners that hold this checker. Each new component also forwards its mouse events to the
 * overlay's content listener.
 */
package sim;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.SwingConstants;

import app.widgets.BasePanel;
import app.widgets.CloseButton;
import app.widgets.TextLabel;

final class StartupUpdateChecker extends UpdateChecker {
    final MainWindow window;

    StartupUpdateChecker(MainWindow window) {
        this.window = window;
    }

    @Override
    public final void showUpdateDialog() {
        CloseButton closeButton = new CloseButton();
        closeButton.setStateFromFlag(false);
        closeButton.addActionListener(new UpdateNoticeCloseListener(this));
        TextLabel label = new TextLabel(UiHelper.fontNormal, Color.BLACK, null, SwingConstants.CENTER, null, Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        // The bottom border is one pixel of a color with alpha 0, so it takes up space but draws
        // nothing.
        label.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(0, 0, 0, 0)));
        label.addMouseListener(new UpdateNoticeLinkListener(this, label));
        label.setText(MainWindow.translate("ld_1"));
        BasePanel buttonPanel = new BasePanel(false, new FlowLayout(FlowLayout.RIGHT, 1, 1));
        buttonPanel.add(closeButton);
        BasePanel textPanel = new BasePanel(false, new FlowLayout(FlowLayout.CENTER, 0, 0));
        textPanel.add(label);
        this.window.overlayPanel.addContent(buttonPanel, BorderLayout.PAGE_START);
        this.window.overlayPanel.addContent(textPanel, BorderLayout.CENTER);
        label.addMouseListener(this.window.overlayPanel.getContentMouseListener());
        closeButton.addMouseListener(this.window.overlayPanel.getContentMouseListener());
        buttonPanel.addMouseListener(this.window.overlayPanel.getContentMouseListener());
        textPanel.addMouseListener(this.window.overlayPanel.getContentMouseListener());
        // The overlay is made visible and the window is laid out again before startDelay is
        // called, so the content is already in place when the delay begins.
        this.window.overlayPanel.setVisible(true);
        this.window.layoutComponents();
        this.window.overlayPanel.startDelay();
    }
}
