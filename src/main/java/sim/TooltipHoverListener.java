package sim;

import java.awt.Dimension;
import java.awt.event.MouseEvent;

import javax.swing.JWindow;

/**
 * Fills the shared popup with one component's text and shows it after a delay, or at once for a
 * quick reshow.
 */
final class TooltipHoverListener extends TooltipListenerBase {
    private final String tooltipText;
    private final Integer delay;
    private final int maxWidth;
    private final boolean sticky;

    TooltipHoverListener(String text, Integer delay, int maxWidth, boolean sticky) {
        this.tooltipText = text;
        this.delay = delay;
        this.maxWidth = maxWidth;
        this.sticky = sticky;
    }

    @Override
    public final void mouseEntered(MouseEvent e) {
        boolean isControl = this.sticky;
        int width = this.maxWidth;
        Integer delay = this.delay;
        String title = this.tooltipText;
        MouseEvent e1 = e;
        int maxWidth = width;
        String title1 = title;
        // The label is set and the window resized only when the text differs from the last tooltip
        // shown.
        if (!TooltipManager.title.equals(title1)) {
            TooltipManager.title = title1;
            int adjustedMax = maxWidth;
            // A negative width limit means the default of 210 px.
            if (maxWidth < 0) {
                adjustedMax = 210;
            }

            TooltipManager.popupLabel.setText("<html>" + TooltipManager.title);
            // Wrapping applies only when the single-line text is wider than the limit. The div
            // width makes the HTML reflow, so 300 px of text wraps to 210 px.
            if (TooltipManager.popupLabel.getPreferredSize().width > adjustedMax) {
                TooltipManager.popupLabel.setText("<html><div style='width:" + adjustedMax + "px;'>" + TooltipManager.title);
            }

            ((JWindow) TooltipManager.popupWindow).setSize(new Dimension(TooltipManager.popupPanel.getPreferredSize().width, TooltipManager.popupPanel.getPreferredSize().height));
            ((JWindow) TooltipManager.popupWindow).validate();
        }

        TooltipManager.positionPopup(e1);
        // show at once when the previous popup was hidden only a moment ago
        if (System.currentTimeMillis() - TooltipManager.lastHideTime < (long) TooltipManager.reshowDelay) {
            TooltipManager.shownByTimer = true;
            TooltipManager.show();
        } else {
            Integer initialDelay = delay;
            // Precedence is as follows. A non-sticky tooltip uses popup.delay when it is set.
            // Otherwise its own delay applies, and a null or negative delay falls back to 750 ms.
            if (TooltipManager.customDelay != -1 && !isControl) {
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
        // A sticky tooltip passes true, so leaving it never arms the quick reshow.
        TooltipManager.dismiss(this.sticky);
    }

    @Override
    public final void mousePressed(MouseEvent e) {
        TooltipManager.dismiss(this.sticky);
    }
}
