package sim;

import java.awt.Dimension;
import java.awt.event.MouseEvent;

/**
 * Fills the shared popup with one component's text and shows it after a delay, or at once for a
 * quick reshow.
 */
final class TooltipHoverListener extends TooltipListenerBase {
    private final String tooltipText;
    private final Integer delay;
    private final int maxWidth;
    private final boolean specificControl;

    TooltipHoverListener(String text, Integer delay, int maxWidth, boolean specificControl) {
        this.tooltipText = text;
        this.delay = delay;
        this.maxWidth = maxWidth;
        this.specificControl = specificControl;
    }

    @Override
    public final void mouseEntered(MouseEvent e) {
        // The label is set and the window resized only when the text differs from the last tooltip
        // shown.
        if (!TooltipManager.title.equals(this.tooltipText)) {
            TooltipManager.title = this.tooltipText;
            int adjustedMax = this.maxWidth;
            // A negative width limit means the default of 210 px.
            if (this.maxWidth < 0) {
                adjustedMax = 210;
            }

            TooltipManager.popupLabel.setText("<html>" + TooltipManager.title);
            // Wrapping applies only when the single-line text is wider than the limit. The div
            // width makes the HTML reflow, so 300 px of text wraps to 210 px.
            if (TooltipManager.popupLabel.getPreferredSize().width > adjustedMax) {
                TooltipManager.popupLabel.setText("<html><div style='width:" + adjustedMax + "px;'>" + TooltipManager.title);
            }

            TooltipManager.popupWindow.setSize(new Dimension(TooltipManager.popupPanel.getPreferredSize().width, TooltipManager.popupPanel.getPreferredSize().height));
            TooltipManager.popupWindow.validate();
        }

        TooltipManager.positionPopup(e);
        // show at once when the previous popup was hidden only a moment ago
        if (System.currentTimeMillis() - TooltipManager.lastHideTime < TooltipManager.reshowDelay) {
            TooltipManager.shownByTimer = true;
            TooltipManager.show();
        } else {
            Integer initialDelay = this.delay;
            // Precedence is as follows. A tooltip that is not for a specific control uses popup.delay
            // when it is set.
            // Otherwise its own delay applies, and a null or negative delay falls back to 750 ms.
            if (TooltipManager.customDelay != -1 && !this.specificControl) {
                initialDelay = TooltipManager.customDelay;
            } else if (initialDelay == null || initialDelay < 0) {
                initialDelay = 750;
            }

            TooltipManager.timer.setInitialDelay(initialDelay);
            TooltipManager.timer.start();
        }
    }

    @Override
    public final void mouseExited(MouseEvent e) {
        // A tooltip for a specific control passes true, so leaving it never arms the quick reshow.
        TooltipManager.dismiss(this.specificControl);
    }

    @Override
    public final void mousePressed(MouseEvent e) {
        TooltipManager.dismiss(this.specificControl);
    }
}
