/*
 * A toggle button that paints its own background. Each paint draws a rounded shape into an
 * off-screen ARGB buffer, copies it to the screen, draws the text and icon on top and, for an
 * unselected button, adds a pre-rendered overlay. The shape is drawn 30 pixels wider than the
 * button, so only its left corners are rounded. ToggleMouseHandler keeps the hovered flag and the
 * overlay in step with the mouse, and paint recreates both buffers whenever the layout changes the
 * button's size.
 */
package sim;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.JToggleButton;

public final class ShadedToggleButton extends JToggleButton {
    /**
     * Written by ToggleMouseHandler and read by paint and renderOverlay.
     */
    boolean hovered = false;
    private int cornerRadius = 6;
    private int glowPhase = 0;
    private AlphaComposite selectedComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5F);
    private AlphaComposite hoverComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.3F);
    private AlphaComposite faintComposite;
    private AlphaComposite hiddenComposite;
    /**
     * Size the buffers were made for; paint compares these with the current size.
     */
    int width;
    int height;
    private boolean isSelected;
    private BufferedImage buffer;
    /**
     * Holds the white wash drawn over an unselected button; it is package-private so
     * ToggleMouseHandler can render it again.
     */
    BufferedImage overlayBuffer;
    private Color gradientStart;

    /**
     * dim must have a positive width and height, because BufferedImage rejects zero or negative
     * sizes.
     */
    public ShadedToggleButton(String text, Icon icon, boolean fullWidthOnHover, Dimension dim) {
        super(text, icon, false);
        AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.2F);
        faintComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.1F);
        hiddenComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.0F);
        width = 0;
        height = 0;
        isSelected = false;
        gradientStart = new Color(0xf4f4f4);
        setFocusable(false);
        setFont(UiHelper.fontNormal);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        setOpaque(false);
        setBorderPainted(false);
        setContentAreaFilled(false);
        setPreferredSize(dim);
        setIconTextGap(7);
        isSelected = false;
        width = dim.width;
        height = dim.height;
        buffer = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB_PRE);
        overlayBuffer = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB_PRE);
        // renderOverlay disposes the Graphics it receives, so a fresh one is created for each
        // call.
        renderOverlay(overlayBuffer.createGraphics(), width, height);
        this.addMouseListener(new ToggleMouseHandler(this));
        // This second call decides the font the button is shown with.
        setFont(UiHelper.fontBoldSmall);
    }

    @Override
    public final void paint(Graphics g) {
        super.paint(g);
        if (width != getWidth() || height != getHeight()) {
            width = getWidth();
            height = getHeight();
            // the buffers follow the size the layout gives
            buffer = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB_PRE);
            overlayBuffer = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB_PRE);
            renderOverlay(overlayBuffer.createGraphics(), width, height);
        }

        isSelected = isSelected();
        // The corner arc is a fifth of the height, rounded: a height of 32 gives 6 and a height of
        // 33 gives 7.
        cornerRadius = Math.round((float) height / 5.0F);
        Graphics2D g2 = (Graphics2D) g;
        Graphics2D bufferGraphics = buffer.createGraphics();
        // Clearing to transparent first is needed because the same buffer is reused between
        // paints.
        bufferGraphics.setComposite(AlphaComposite.Clear);
        bufferGraphics.fillRect(0, 0, width, height);
        bufferGraphics.setComposite(AlphaComposite.Src);
        bufferGraphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        if (isSelected) {
            glowPhase = 0;
            // A selected button gets a horizontal gradient from light gray at the left to white at
            // two thirds of the width; past that point the colour stays white because the paint is
            // not cyclic.
            bufferGraphics.setPaint(new GradientPaint(0.0F, 0.0F, gradientStart, width * 2 / 3, 0.0F, Color.WHITE, false));
            // The extra 30 pixels push the right corners beyond the buffer, leaving a square right
            // end, and height - 1 keeps the bottom edge inside.
            bufferGraphics.fillRoundRect(0, 0, width + 30, height - 1, cornerRadius, cornerRadius);
            // The outline drawn next is black at 50 percent alpha when selected and at 30 percent
            // otherwise.
            bufferGraphics.setComposite(selectedComposite);
        } else {
            bufferGraphics.setComposite(hoverComposite);
        }

        bufferGraphics.setColor(Color.BLACK);
        // An unselected button that is not hovered gets no outline at all.
        if (isSelected || hovered) {
            bufferGraphics.drawRoundRect(0, 0, width + 30, height - 1, cornerRadius, cornerRadius);
        }

        if (!isSelected) {
            if (hovered) {
                bufferGraphics.drawLine(width - 4, 0, width - 4, height - 1);
            }

            // clear the strip at the right edge so the rounded end stays open
            bufferGraphics.setComposite(AlphaComposite.Clear);
            bufferGraphics.fillRect(width - 3, 0, 10, height);
            bufferGraphics.setComposite(AlphaComposite.Src);
        }

        bufferGraphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER));
        bufferGraphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        bufferGraphics.dispose();
        // The background goes down first, then the text and icon from paintComponent, then the
        // overlay, so the wash also covers the text.
        g2.drawImage(buffer, 0, 0, null);
        super.paintComponent(g2);
        if (!isSelected) {
            g.drawImage(overlayBuffer, 0, 0, null);
        }
    }

    /**
     * Fills the overlay with a white rounded shape at 10 percent alpha when hovered, or at zero
     * alpha (nothing visible) otherwise, with the same square right end as the background, then
     * disposes gr.
     */
    final void renderOverlay(Graphics2D gr, int w, int h) {
        gr.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        cornerRadius = Math.round((float) h / 5.0F);
        gr.setComposite(AlphaComposite.Clear);
        gr.fillRect(0, 0, w, h);
        gr.setComposite(AlphaComposite.Src);
        gr.setColor(Color.WHITE);
        if (hovered) {
            gr.setComposite(faintComposite);
        } else {
            gr.setComposite(hiddenComposite);
        }

        gr.fillRoundRect(0, 0, w + 30, h, cornerRadius, cornerRadius);
        gr.setComposite(AlphaComposite.Clear);
        // The rightmost 3 pixels are cleared here, as in paint.
        gr.fillRect(w - 3, 0, 10, h);
        gr.setComposite(AlphaComposite.Src);
        gr.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        gr.dispose();
    }
}
