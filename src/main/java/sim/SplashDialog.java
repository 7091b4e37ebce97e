package sim;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;

import javax.swing.JDialog;

final class SplashDialog extends JDialog {
	private Color accentColor = new Color(0xFF, 0x66, 0x00);
	private Color actualColor = new Color(0xFF, 0x85, 0x33);
	private Color loadingColor = new Color(0xdc, 0xdc, 0xdc);
	private Color containerColor = new Color(0xbe, 0xbe, 0xbe);
	private Color actualColor2 = new Color(0xa0d9f5);
	private Image image = null;
	private int progress = 0;
	private int barEnd = 0;
	private int barY = 0;
	private int pad = 4;

	private BasicStroke thinStroke = new BasicStroke(1,
			BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER);
	private BasicStroke thickStroke = new BasicStroke(6,
			BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER);
    private BufferedImage backBuffer;
    private BufferedImage frontBuffer;
    
	public SplashDialog(MainWindow owner, Frame parent, Image image) {
		super(parent);

		// set reference in application layer
		owner.splash = this;
		
		this.image = image;

		setResizable(false);
		setUndecorated(true);
		setAlwaysOnTop(true);
		setSize(this.image.getWidth(null), this.image.getHeight(null));

		// Static content is drawn here only once, so changing the texts later needs a new dialog.
		backBuffer = new BufferedImage(this.image.getWidth(null),
				this.image.getHeight(null),
		BufferedImage.TYPE_INT_RGB);
		Graphics2D g2d = backBuffer.createGraphics();
    	g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    	g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		if (this.image == null) {
			g2d.setColor(Color.WHITE);
			g2d.fillRect(0, 0, getWidth(), getHeight());
		} else {
			g2d.drawImage(this.image, 0, 0, getWidth(), getHeight(), null);
		}

		g2d.setFont(UiHelper.fontNormal);
		g2d.setColor(Color.GRAY);
		// Each line is centred: x is half the width left over after the text's measured width,
		// with baselines 21 and 7 pixels above the bottom edge.
		g2d.drawString(
				MainWindow.copyright,
				(getWidth() - (int) g2d.getFont().getStringBounds(MainWindow.copyright, g2d.getFontRenderContext()).getWidth()) / 2,
				(getHeight() - 21));
		g2d.drawString(
				"All Rights Reserved.",
				(getWidth() - (int) g2d.getFont().getStringBounds("All Rights Reserved.", g2d.getFontRenderContext()).getWidth()) / 2,
				(getHeight() - 7));

    	g2d.setColor(Color.WHITE);
    	g2d.setFont(UiHelper.fontBoldXLarge);
		g2d.drawString("mySimula 2010.11.20", 7, 27);
    	g2d.setFont(UiHelper.fontBoldLarge);
		g2d.drawString(MainWindow.blankText(), 17, 44);
		
    	g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
    	g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
		g2d.dispose();
		
		// Premultiplied ARGB so the whole buffer can be cleared to transparency before each
		// redraw.
		frontBuffer = new BufferedImage(this.image.getWidth(null),
				this.image.getHeight(null),
		BufferedImage.TYPE_INT_ARGB_PRE);
		g2d = frontBuffer.createGraphics();
		drawProgressBar(g2d);
		
		Dimension ss = Toolkit.getDefaultToolkit().getScreenSize(); 
		// centered horizontally, placed above the vertical center
		setLocation(ss.width / 2 - this.getWidth() / 2, (int) (ss.height / 2.5) - this.getHeight() / 2);
		setModal(false);
		
		validate();
		setVisible(true);
	}
	/**
	 * Progress is a percentage; the bar length is derived from it on the next paint.
	 */
	public final void setProgress(int progress) {
		this.progress = progress;
		repaint();
	}

	@Override
	public final void paint(Graphics g) {
		// A new graphics context is made per paint; drawProgressBar disposes it.
		Graphics2D g2d = frontBuffer.createGraphics();
		drawProgressBar(g2d);
		g.drawImage(frontBuffer, 0, 0, null);
	}
	private void drawProgressBar(Graphics2D g2d) {
		// Clearing with the Clear composite resets every pixel to transparent, then Src lets the
		// back buffer overwrite the cleared pixels.
		g2d.setComposite(AlphaComposite.Clear);
		g2d.fillRect(0, 0,
				image.getWidth(null), image.getHeight(null));
		g2d.setComposite(AlphaComposite.Src);

    	g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    	g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

		g2d.drawImage(backBuffer, 0, 0, null);
		
		// Example: width 400 and progress 50 give (400 - 8) * 50 / 100 = 196; progress 0 would
		// give 0, which is raised to pad so the bar starts at its left end.
		barEnd = (getWidth()-pad*2)*progress/100;
		if (barEnd < pad)
			barEnd = pad;

		barY = getHeight()-38;
		
		g2d.setStroke(thinStroke);
		g2d.setColor(actualColor);
		// A thin track spans the full width, then the done part is drawn over it in white up to
		// barEnd.
		g2d.draw(new Line2D.Float(pad, barY, getWidth()-pad-1, barY));
		g2d.setColor(Color.WHITE);
		g2d.draw(new Line2D.Float(pad, barY, barEnd, barY));
    	
		g2d.setStroke(thickStroke);
		// A six-pixel line at one-third opacity is laid over the done part.
		g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.33f));
		g2d.draw(new Line2D.Float(pad, barY, barEnd, barY));

    	g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
    	g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
		g2d.dispose();
	}
}
