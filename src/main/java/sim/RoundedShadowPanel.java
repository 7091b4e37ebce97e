/*
 * Draws a panel background with a vertical gradient and a border. When translucency is on, the
 * shape is rounded, surrounded by a soft gray shadow and drawn on a see-through surface; otherwise
 * it is a plain rectangle. The artwork is rendered into an ARGB image that is rebuilt only when
 * the size or arc changes, and paintComponent just copies it. An empty border of padding plus
 * shadow keeps child components inside the drawn shape.
 */
package sim;

import com.sun.awt.AWTUtilities;
import com.sun.awt.AWTUtilities.Translucency;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Window;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public final class RoundedShadowPanel extends JPanel {
	
	/**
	 * Set once in the static block; when false, every instance falls back to the plain rectangle.
	 */
	private static boolean translucencySupported;
	private boolean translucent = true;
	private static int shadowSize;
	private int paddingX = 8;
	private int paddingY = 5;
	/**
	 * Cached artwork; it stays null until the first paint with a positive size.
	 */
	private BufferedImage buffer;
	
	private static final BasicStroke borderStroke;

	/**
	 * Size the buffer was last built for; zero until the first paint, so that paint triggers a
	 * rebuild.
	 */
	private int width = 0;
	private int height = 0;
	private int arc = 16;
	/**
	 * Width of the shadow band around the body: shadowSize when translucent, else 0.
	 */
	private int inset;
	private Color startColor = new Color(210, 210, 210, 255);
	private Color endColor = new Color(128, 128, 128, 255);
	private Color borderColor = new Color(101, 101, 101);
	private GradientPaint gradientPaint;

    // check if shadows is supported on the current system
    static {
        try {
        	// Probing the class first means a runtime without com.sun.awt ends in one of the catch
        	// blocks, leaving translucency off.
        	Class.forName("com.sun.awt.AWTUtilities");
        	translucencySupported = AWTUtilities.isTranslucencySupported(Translucency.TRANSLUCENT);
        	UiHelper.log("------------yes1");
            if (translucencySupported)
                AWTUtilities.setWindowOpaque(new Window(null), false);
            UiHelper.log("------------yes2");
        } catch (NoClassDefFoundError ex) {
            translucencySupported = false;
            UiHelper.log("------------no1");
        } catch (Exception ex) {
            // We'll reach here only if 'translucent' windows isn't
            // supported or the 'setWindowOpaque' call is failed.
            // In any case we'll create 'normal' panel (without shadow).
            translucencySupported = false;
            UiHelper.log("------------no2");
        }
        
        shadowSize = 8;

        new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);
        new BasicStroke(1.2f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);
        borderStroke = new BasicStroke(1.3f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);
    }

    protected final int getOuterPaddingX() {
        return translucent ?  paddingX + shadowSize : paddingX;
    }
    protected final int getOuterPaddingY() {
        return translucent ?  paddingY + shadowSize : paddingY;
    }
    protected final int getPaddingX() {
        return paddingX;
    }
    protected final int getPaddingY() {
        return paddingY;
    }

    public RoundedShadowPanel(final boolean translucent, final Color startColor, final Color endColor, final Color borderColor) {
        // A translucent request is honoured only when the platform supports it.
        this.translucent = translucencySupported ? translucent : false;
        inset = this.translucent ? shadowSize : 0;

        if (this.translucent) {
            // The panel must not be opaque so the transparent shadow pixels show what lies behind
            // it.
            setDoubleBuffered(false);
            setOpaque(false);
        } else {
        	setBackground(UiHelper.colorGray);
        }
        updateBorder();

        if (startColor != null)
            this.startColor = startColor;
        
        if (endColor != null)
            this.endColor = endColor;
        
        if (borderColor != null)
            this.borderColor = borderColor;

        // The size is still zero here, so updateImage returns early and the image is first built
        // in paintComponent.
        updateImage();
    }
    
    public final boolean isTranslucent() {
    	return translucent;
    }
    
    public static boolean isTranslucencySupported() {
    	return translucencySupported;
    }

	public final void setPaddingY(final int paddingY){
		this.paddingY = paddingY;
        updateBorder();
	}
	
	public final void setPaddingX(final int paddingX) {
		this.paddingX = paddingX;
        updateBorder();
	}
	
    /**
     * Reserves padding plus the shadow band on every side, e.g. 5+8 = 13 pixels top and bottom by
     * default.
     */
    private void updateBorder() {
    	if (translucent) {
	        setBorder(BorderFactory.createEmptyBorder(paddingY + shadowSize, paddingX + shadowSize, paddingY + shadowSize, paddingX + shadowSize));
    	} else {
    		setBorder(BorderFactory.createEmptyBorder(paddingY, paddingX, paddingY, paddingX));
    	}
    }

    public final Insets getPanelInsets(){
        return getBorder().getBorderInsets(null);
    }

    private void paintBackground(final Graphics2D g){
        // Clear erases the buffer to fully transparent before drawing.
        g.setComposite(AlphaComposite.Clear);
        g.fillRect(0, 0, getWidth(), getWidth());

        g.setComposite(AlphaComposite.Src);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

    	if (translucent) {
            float mult = 100f;
            float opac = .5f;
            final int loops = 21;
            
            g.setColor(UiHelper.colorGray);
            // Stacks 21 rounded rectangles, each inset one pixel further, with alpha i/0.5/100,
            // e.g. 0 at the edge, 0.2 at i=10 and 0.4 at i=20. Overlapping layers darken toward
            // the centre.
            for ( int i = 0 ; i < loops ; i++ ) {
        	g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (i / opac) / mult + 0));
                g.fillRoundRect(i + 0, i + 0, width - (i << 1), height - (i << 1), (arc << 1), (arc << 1));
            }

            // Resets to opaque SRC_OVER so the gradient body is not blended at the last shadow
            // alpha.
            g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER));
        }

        g.setPaint(this.gradientPaint);

    	if (translucent) {
            // For a 200x100 panel with inset 8, the body fills 184x82 from (8,9) and the outline
            // is 183x83 from (8,8).
            g.fillRoundRect(0 + inset, 0 + inset + 1, width - (inset << 1), height - (inset << 1) - 1 - 1, arc, arc);
        	g.setColor(this.borderColor);
            g.setStroke(borderStroke);
            g.drawRoundRect(0 + inset, 0 + inset, width - (inset << 1) - 1, height - (inset << 1) - 1, arc, arc);
    	} else {
            g.fillRect(0 + inset, 0 + inset, width - (inset << 1) - 1, height - (inset << 1) - 1);
        	g.setColor(this.borderColor);
            g.drawRect(0 + inset, 0 + inset, width - (inset << 1) - 1, height - (inset << 1) - 1);
    	}
    	
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
    }

    private void updateImage(){
        if ((width <= 0) || (height <= 0))
            return;
        // The gradient runs from the top to the full height and repeats cyclically past it.
        this.gradientPaint = new GradientPaint(0, 0, startColor, 0, height, endColor, true);
        buffer = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = buffer.createGraphics();
        paintBackground(g);
        g.dispose();
        repaint();
    }

    public final void setArc(final int value) {
        arc = value;
        updateImage();
    }

	@Override
	protected final void paintComponent(final Graphics graphics) {
        Graphics2D g2 = (Graphics2D) graphics;
        // Rebuilds the cached image only when the component size has changed since the last build.
        if ((width != getWidth()) || (height != getHeight())) {
            width = getWidth();
            height = getHeight();
            updateImage();
        }

        g2.drawImage(buffer, 0, 0, null);
    }
}
