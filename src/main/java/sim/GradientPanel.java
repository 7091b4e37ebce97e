/*
 * Paints a translucent rounded rectangle filled with a vertical gradient behind the content of a
 * SlidePanel, with a light inner outline and a dark outer outline. Its size comes from the owning
 * SlidePanel's size plus the adjustments set by configure. The owner's hoverMode decides whether
 * the fill is drawn and whether a HoverHighlightListener is attached. That listener changes alpha
 * on enter and exit, and paintComponent uses alpha as the fill's opacity. The gradient is first
 * built by configure, setActive or setColors, and children added before configure get no hover
 * listener because the field is still null then.
 */
package sim;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;

import javax.swing.JPanel;

public final class GradientPanel
        extends JPanel
{
    /**
     * Supplies size, read on every gradient build and paint, and hoverMode.
     */
    private SlidePanel owner;
    private int x = 0;
    private int y = 0;
    private int widthAdjust = 0;
    private int heightAdjust = 0;
    private int arcWidth = 16;
    private int arcHeight = 16;
    private Color startColor = new Color( 0.6F, 0.6F, 0.6F, 0.1F);
    private Color endColor = new Color( 1.0F, 1.0F, 1.0F, 0.6F);
    private GradientPaint gradient;
    private boolean active = true;
    /**
     * Fill opacity; package-visible so HoverHighlightListener can set it to 0.8 on enter and back
     * to 0.5 on exit.
     */
    float alpha = 0.5F;
    /**
     * Stays null until configure creates it.
     */
    private MouseAdapter hoverListener = null;

    public GradientPanel(SlidePanel parent)
    {
        this.owner = parent;
    }

    public final void configure(int argX, int argY, int argWidthAdjust, int argHeightAdjust, int argArcWidth, int argArcHeight)
    {
        this.x = argX;
        this.y = argY;
        this.widthAdjust = argWidthAdjust;
        this.heightAdjust = argHeightAdjust;
        this.arcWidth = argArcWidth;
        this.arcHeight = argArcHeight;

        // Created here, so only components added to this panel after configure receive it.
        this.hoverListener = new HoverHighlightListener(this);
        if ((this.owner.hoverMode == 3) || (this.owner.hoverMode == 1)) {
            addMouseListener(this.hoverListener);
        }
        updateGradient();
    }

    private void updateGradient()
    {
        Color start = this.startColor;
        Color end = this.endColor;
        if (!this.active)
        {
            start = this.endColor;
        }
        // The gradient runs vertically along the horizontal center, with the start color at the
        // bottom edge and the end color at one fifth of the height. For a 100x50 size with zero
        // adjustments, x = 99/2 = 49 and it runs from y = 49 to y = 49*10/50 = 9. When inactive,
        // both ends use endColor, which gives a flat fill.
        this.gradient = new GradientPaint((this.owner.size.width + this.widthAdjust - 1) / 2, this.owner.size.height + this.heightAdjust - 1, start, (this.owner.size.width + this.widthAdjust - 1) / 2, (this.owner.size.height + this.heightAdjust - 1) * 10 / 50, end);
    }

    public final void setActive(boolean argActive)
    {
        this.active = argActive;
        updateGradient();
        repaint();
    }

    public final void setColors(Color argStartColor, Color argEndColor)
    {
        this.startColor = argStartColor;
        this.endColor = argEndColor;
        updateGradient();
        repaint();
    }

    @Override
    public final Component add(Component comp)
    {
        super.add(comp);
        attachHover(comp);
        return comp;
    }

    @Override
    public final Component add(Component comp, int index)
    {
        super.add(comp, index);
        attachHover(comp);
        return comp;
    }

    @Override
    public final void add(Component comp, Object constraints)
    {
        super.add(comp, constraints);
        attachHover(comp);
    }

    /**
     * Adds the hover listener to the component and, recursively, to every component it already
     * contains, so entering a child also raises the highlight. Components added to those
     * containers later are not covered. Does nothing unless hoverMode is 1 or 3.
     */
    private void attachHover(Component comp)
    {
        if ((this.owner.hoverMode != 3) && (this.owner.hoverMode != 1)) {
            return;
        }
        comp.addMouseListener(this.hoverListener);
        if ((comp instanceof Container))
        {
            for (int i = 0; i < ((Container)comp).getComponentCount(); i++)
            {
                Container cont = (Container)comp;
                Component subcomp = cont.getComponent(i);
                attachHover(subcomp);
            }
        }
    }

    @Override
    public final void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        Graphics2D g2d = (Graphics2D)g;
        // hoverMode -1 skips only the gradient fill; the two outlines below are still drawn.
        if (this.owner.hoverMode != -1)
        {
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, this.alpha));
            g2d.setPaint(this.gradient);
            g2d.fillRoundRect(this.x, this.y, this.owner.size.width + this.widthAdjust - 1, this.owner.size.height + this.heightAdjust - 1, this.arcWidth, this.arcHeight);
            g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0F));
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        }
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5F));
        g2d.setColor(Color.WHITE);
        // The white outline is drawn at half opacity and inset by one pixel on each side, so it is
        // two pixels smaller than the dark outer outline and sits just inside it.
        g2d.drawRoundRect(this.x + 1, this.y + 1, this.owner.size.width + this.widthAdjust - 3, this.owner.size.height + this.heightAdjust - 3, this.arcWidth, this.arcHeight);
        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0F));
        g2d.setColor(new Color( 88, 88, 88));
        g2d.drawRoundRect(this.x, this.y, this.owner.size.width + this.widthAdjust - 1, this.owner.size.height + this.heightAdjust - 1, this.arcWidth, this.arcHeight);
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
    }
}
