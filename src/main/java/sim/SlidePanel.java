/*
 * Holds a content panel inside a null-layout panel and moves it by pixel offsets, so the content
 * slides in and out along one edge. Mouse entry on the content, through SlideHoverListener, sets
 * hovered and starts a 10 ms repeating tick timer. On each tick, SlideTickListener steps posX or
 * posY toward one bound and calls layoutContent. Leaving starts a 2000 ms delay timer whose
 * SlideDelayListener clears hovered and restarts ticking toward the other bound. The fields shared
 * with these listeners are package-visible.
 */
package sim;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;

import javax.swing.JPanel;
import javax.swing.Timer;

public final class SlidePanel
        extends JPanel
{
    Dimension size = null;
    private Dimension contentSize = null;
    /**
     * Either a GradientPanel or a plain JPanel; its bounds are set by hand because this panel has
     * no layout manager.
     */
    private JPanel content = null;
    /**
     * Selects the axis: modes 1 and 3 move posY, modes 2 and 4 move posX.
     */
    int mode = 1;
    int hoverMode = 0;
    int fastStep = 5;
    int slowStep = 1;
    int fastStepReverse = 5;
    int slowStepReverse = 1;
    /**
     * The positions start at 0; the constructor sets one of minPos or maxPos, and the other stays
     * 0.
     */
    int minPos = 0;
    int maxPos = 0;
    int posY = 0;
    int posX;
    private int tickInterval = 10;
    private ActionListener tickListener = new SlideTickListener(this);
    /**
     * tickInterval is declared above, and field initializers run in order, so it already holds 10
     * when this timer is built.
     */
    Timer tickTimer = new Timer(this.tickInterval, this.tickListener);
    private Insets insets = null;
    boolean hovered = false;

    private int delayMs = 2000;
    private ActionListener delayListener = new SlideDelayListener(this);
    /**
     * Swing timers repeat, so SlideDelayListener stops this one after its first firing.
     */
    Timer delayTimer = new Timer(this.delayMs, this.delayListener);
    private MouseAdapter hoverListener = new SlideHoverListener(this);
    private boolean enabled = false;

    public SlidePanel(int argMode, Dimension argSize, LayoutManager argContentLayout, boolean argGradient, int posOffset, Integer argHoverMode)
    {
        if (argGradient) {
            this.content = new GradientPanel(this);
        }
        else {
            this.content = new JPanel();
        }
        add(this.content);
        setOpaque(false);
        this.content.setOpaque(false);
        this.mode = argMode;
        // argSize must be non-null for modes 1 to 4, because size is read below to set the bounds.
        if (argSize != null)
        {
            this.contentSize = argSize;
            this.size = argSize;
            setPreferredSize(argSize);
            this.content.setPreferredSize(argSize);
        }
        setLayout(null);
        this.content.setLayout(argContentLayout);
        if (argHoverMode != null) {
            this.hoverMode = argHoverMode.intValue();
        }
        // posOffset is the number of pixels that stay visible when the content is retracted. Mode
        // 1 with height 160 and offset 20 gives minPos = -140, so the content slides between -140
        // and 0. Mode 3 instead gives maxPos = 140 and moves the content downward.
        if (this.mode == 1)
        {
            this.minPos = (0 - this.size.height + posOffset);
        }
        else if (this.mode == 3)
        {
            this.maxPos = (0 + this.size.height - posOffset);
        } else if (this.mode == 2)
        {
            this.maxPos = (0 + this.size.width - posOffset);
        } else if (this.mode == 4)
        {
            this.minPos = (0 - this.size.width + posOffset);
        }
    }

    public final Component addContent(Component comp)
    {
        this.content.add(comp);
        // Sizes the content to its preferred size at the origin; the next layoutContent call moves
        // it to posX and posY.
        this.content.setBounds(0, 0, this.content.getPreferredSize().width, this.content.getPreferredSize().height);
        return comp;
    }

    /**
     * The constructor does not attach this listener, so the panel reacts to the pointer only after
     * this call.
     */
    public final void addHoverListener()
    {
        this.content.addMouseListener(this.hoverListener);
    }

    public final Component addContent(Component comp, Object constraints)
    {
        this.content.add(comp, constraints);
        this.content.setBounds(0, 0, this.content.getPreferredSize().width, this.content.getPreferredSize().height);
        return comp;
    }

    public final void setSpeeds(int argFastStep, int argSlowStep, int argFastStepReverse, int argSlowStepReverse)
    {
        this.fastStep = argFastStep;
        this.slowStep = argSlowStep;
        this.fastStepReverse = argFastStepReverse;
        this.slowStepReverse = argSlowStepReverse;
    }

    public final void startTickTimer()
    {
        if (!this.tickTimer.isRunning()) {
            this.tickTimer.start();
        }
    }

    public final void layoutContent()
    {
        this.insets = getInsets();
        // Uses contentSize rather than the current preferred size, so content added later does not
        // change the size being slid.
        this.content.setBounds(this.posX + this.insets.left, this.posY + this.insets.top, this.contentSize.width, this.contentSize.height);
    }

    public final void setHovered(boolean argHovered)
    {
        this.hovered = argHovered;
    }

    public final void startDelay()
    {
        if (!this.delayTimer.isRunning()) {
            this.delayTimer.start();
        }
    }

    public final void stopDelay()
    {
        if (this.delayTimer.isRunning()) {
            this.delayTimer.stop();
        }
    }

    public final MouseAdapter getContentMouseListener()
    {
        return this.hoverListener;
    }

    /**
     * Clearing hovered and starting the tick moves the content to its non-hovered bound.
     */
    public final void reset()
    {
        this.hovered = false;
        startTickTimer();
    }

    public final void setGradientBounds(int x, int y, int widthAdjust, int heightAdjust, int argArcW, int argArcH)
    {
        // Only a GradientPanel content is configured; with a plain JPanel the call does nothing.
        if (this.content instanceof GradientPanel) {
            ((GradientPanel)this.content).configure(x, y, widthAdjust, heightAdjust, argArcW, argArcH);
        }
    }

    public final void setGradientVisible(boolean argVisible)
    {
        ((GradientPanel)this.content).setActive(argVisible);
    }

    public final void setGradientColors(Color argStartColor, Color argEndColor)
    {
        ((GradientPanel)this.content).setColors(argStartColor, argEndColor);
    }
}
