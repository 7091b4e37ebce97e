/*
 * Runs one shared tooltip popup for the whole program through static state. The static initializer
 * builds the popup window, panel and label, and reads the popup.flat, popup.follow and popup.delay
 * settings once. installTooltip attaches a TooltipHoverListener, and optionally a
 * TooltipMoveListener, to a component; on entry that listener sets the text, positions the popup
 * and either shows it at once or starts the timer, whose TooltipTimerAction shows it. dismiss
 * hides the popup and records when a timer-shown popup went away, so a tooltip entered soon after
 * appears without delay.
 */
package sim;

import com.sun.awt.AWTUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import app.widgets.TextLabel;

public final class TooltipManager {
    /**
     * Null when headless; show and positionPopup check for that.
     */
    static Component popupWindow;
    private static int offsetX;
    private static int offsetY;
    private static int screenWidth;
    private static int screenHeight;
    static RoundedShadowPanel popupPanel;
    static TextLabel popupLabel;
    /**
     * Null means each install call decides; otherwise it holds the popup.follow setting.
     */
    private static Boolean followMouse;
    static Timer timer;
    /**
     * -1 when popup.delay is unset; otherwise it is the delay used for tooltips that are not for a
     * specific control.
     */
    static int customDelay;
    /**
     * Time in milliseconds when a popup shown by the timer was last dismissed; 0 means it never
     * was.
     */
    static long lastHideTime;
    /**
     * Time in milliseconds after lastHideTime during which entering a tooltip shows it at once.
     */
    static int reshowDelay;
    static int dragStartX;
    static int dragStartY;
    /**
     * True while the current popup was shown by the timer or by the quick reshow; dismiss reads it
     * to decide whether to record the hide time.
     */
    static boolean shownByTimer;
    static String title;

    static {
        offsetX = 15;
        offsetY = 15;
        followMouse = null;
        customDelay = -1;
        lastHideTime = 0L;
        dragStartX = 0;
        dragStartY = 0;
        // The screen size is read once here and used by positionPopup for every later placement.
        screenWidth = Toolkit.getDefaultToolkit().getScreenSize().width;
        screenHeight = Toolkit.getDefaultToolkit().getScreenSize().height;
        // The popup is requested translucent unless popup.flat is true.
        boolean isTranslucent = !MainWindow.settings.getBoolean("popup.flat");
        popupPanel = new RoundedShadowPanel(isTranslucent, UiHelper.colorSilver, UiHelper.colorGray128, UiHelper.colorGray101);
        popupPanel.setLayout(new BorderLayout(0, 0));
        popupPanel.setArc(8);
        // Both paddings are reduced by 2 from the panel's defaults.
        popupPanel.setPaddingY(popupPanel.getPaddingY() - 2);
        popupPanel.setPaddingX(popupPanel.getPaddingX() - 2);
        // The offsets from the cursor are smaller for the translucent panel: 3 and 12 instead of
        // 15 and 15.
        offsetX = popupPanel.isTranslucent() ? 3 : 15;
        offsetY = popupPanel.isTranslucent() ? 12 : 15;
        popupLabel = new TextLabel(UiHelper.fontNormal, UiHelper.colorWhite, null);
        popupPanel.add(popupLabel);
        if (popupWindow == null) {
            // topLevel is null, so the owner is a new HiddenOwnerFrame whenever a display is
            // available.
            Object topLevel = null;
            TooltipWindow window;
            if (GraphicsEnvironment.isHeadless()) {
                window = null;
            } else {
                Window parent = null;
                if (topLevel instanceof Window) {
                    parent = (Window) topLevel;
                } else if (topLevel != null) {
                    parent = SwingUtilities.getWindowAncestor((Component) topLevel);
                }

                if (parent == null) {
                    parent = new HiddenOwnerFrame();
                }

                window = new TooltipWindow(parent);
            }

            popupWindow = window;
        }

        if (popupWindow instanceof JWindow) {
            ((JWindow) popupWindow).getContentPane().add(popupPanel, BorderLayout.CENTER);
            // If always-on-top is refused, the stack trace is printed and setup continues.
            try {
                ((JWindow) popupWindow).setAlwaysOnTop(true);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }

        if (popupPanel.isTranslucent()) {
            popupLabel.setDoubleBuffered(false);
            // The cast needs popupWindow to be a JWindow, which it is when a TooltipWindow was
            // created.
            AWTUtilities.setWindowOpaque((JWindow) popupWindow, false);
        }

        popupWindow.addMouseListener(new PopupPressListener());
        popupWindow.addMouseMotionListener(new PopupDragListener());
        // When popup.follow is set, it overrides the moveWithCursor argument of every later install
        // call.
        Boolean followSetting = MainWindow.settings.getBoolean("popup.follow");
        if (followSetting != null) {
            followMouse = followSetting;
        }

        // 750 ms is the default; a popup.delay of 0 or more replaces it and also becomes
        // customDelay.
        int delayMs = 750;
        Integer settingDelay = MainWindow.settings.getInteger("popup.delay");
        if (settingDelay != null && settingDelay >= 0) {
            delayMs = settingDelay;
            customDelay = settingDelay;
        }

        reshowDelay = 400;
        // The delay given here is only a starting value; each hover sets the initial delay again
        // before starting the timer.
        timer = new Timer(delayMs, new TooltipTimerAction());
        shownByTimer = false;
        title = "";
    }

    /**
     * Removes the tooltip's mouse and motion listeners. After each removal the index steps back and
     * the array is fetched again, because it has shrunk.
     */
    public static void removeTooltipListeners(Component c) {
        if (c.getMouseListeners().length != 0) {
            int max = c.getMouseListeners().length;

            for (int i = 0; i < max; ++i) {
                if (c.getMouseListeners()[i] instanceof TooltipListenerBase) {
                    c.removeMouseListener(c.getMouseListeners()[i]);
                    --i;
                    max = c.getMouseListeners().length;
                }
            }

        }
        for (MouseMotionListener l : c.getMouseMotionListeners()) {
            if (l instanceof TooltipListenerBase) {
                c.removeMouseMotionListener(l);
            }
        }
    }

    public static void installTooltip(Component comp, String text, Integer delay, boolean moveWithCursor, int width) {
        installTooltipFull(comp, text, delay, moveWithCursor, width, false);
    }

    /**
     * Same as installTooltipFull.
     */
    public static void installTooltip(Component comp, String text, Integer delay, boolean moveWithCursor, int width, boolean specificControl) {
        installTooltipFull(comp, text, delay, moveWithCursor, width, specificControl);
    }

    public static void installTooltipFull(Component comp, String text, Integer delay, boolean moveWithCursor, int width, boolean specificControl) {
        if (text == null) {
            // Null text only logs a message, and the component keeps any tooltip it already had.
            UiHelper.log("The title must be non-null");
        } else {
            // The <html> tag is removed because TooltipHoverListener puts its own in front of the
            // text.
            String title = new String(text.replaceAll("<html>", ""));
            // Removing the old listeners first means installing again replaces the tooltip instead
            // of adding a second one.
            removeTooltipListeners(comp);
            comp.addMouseListener(new TooltipHoverListener(title, delay, width, specificControl));
            if (followMouse != null) {
                moveWithCursor = followMouse;
            }

            if (moveWithCursor) {
                comp.addMouseMotionListener(new TooltipMoveListener());
            }

        }
    }

    public static void dismiss(boolean specificControl) {
        // Clearing the flag before the check below skips recording the hide time.
        if (specificControl) {
            shownByTimer = false;
        }

        hide();
        // A running timer means the popup had not appeared yet, so there is nothing to reshow
        // later.
        if (timer.isRunning()) {
            timer.stop();
            shownByTimer = false;
        }

        if (shownByTimer) {
            // For example, a hide at 1000 ms followed by an entry at 1300 ms falls within the 400
            // ms window, so the popup shows at once.
            lastHideTime = System.currentTimeMillis();
            shownByTimer = false;
        }

    }

    static void positionPopup(MouseEvent e) {
        if (popupWindow != null) {
            int x = e.getXOnScreen();
            int y = e.getYOnScreen();
            // flip to the other side of the cursor when the popup would leave the screen
            if (x + offsetX + popupWindow.getWidth() >= screenWidth) {
                x = x - (popupWindow.getWidth() + offsetX);
            } else {
                x += offsetX;
            }

            // The same test runs on the vertical axis against the screen height.
            if (y + offsetY + popupWindow.getHeight() >= screenHeight) {
                y = y - (popupWindow.getHeight() + offsetY);
            } else {
                y += offsetY;
            }

            popupWindow.setLocation(x, y);
        }
    }

    protected TooltipManager() {
    }

    static void show() {
        if (popupWindow != null) {
            popupWindow.setVisible(true);
        }

    }

    static void hide() {
        // Only a JWindow is hidden, so a null window is skipped.
        if (popupWindow instanceof JWindow) {
            popupWindow.setVisible(false);
        }

    }
}
