package app.stats;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

import sim.MainWindow;
import sim.UiHelper;

/**
 * Base class for custom statistics graphs.
 */
public abstract class GraphPanel extends JPanel {

	/** The panel's full dimensions. Margins: see {@link #plotSize}. */
	protected Dimension viewSize = null;
	/** The plot area's dimensions. This is viewSize minus the margins. */
	protected Dimension plotSize = null;

	/** The plot area's top margin. */
	protected int topMargin = 7;
	/** The plot area's left margin. */
	protected int leftMargin = 60;
	/** The plot area's right margin. */
	protected int rightMargin = 80;
	/** The plot area's bottom margin. */
	private int bottomMargin = 30;

	/** The plot area's background color. */
	private Color plotBackground = Color.WHITE;
	/** Outside the plot area's background color. */
	protected Color backgroundColor = UiHelper.colorOffWhite;

	/**
	 * Read once at construction. toggleCursor flips and saves it; the cursor layer is only drawn
	 * while it is true.
	 */
	boolean drawCursor = MainWindow.settings.getBoolean("stat.drawCursor");

	Point lastPoint = new Point(0,0);

	/**
	 * Set by MousePressHandler on a left press inside the plot. These hold the drag offset in
	 * effect then and the press position in screen coordinates.
	 */
	Point pressOrigin = new Point(0,0);
	Point pressScreenPoint = new Point(0,0);

	/**
	 * Graphs may choose to only plot a limited part of their data,
	 * with this point remembering the upper left corner of the part shown on screen.
	 */
	protected Point origin = new Point(0, 0);

	/** This point marks the cursor's position on the plot. */
	protected Point cursorPoint = new Point(-1000, -1000);
	/** This point remembers where the plot area was dragged to. */
	protected Point dragOrigin = new Point(0, 0);
	/** True when the drag origin was changed and the static layer must be redrawn. */
	private boolean dragPending = false;

	/** Cursor point set by a double-click; -7777 marks it as hidden. */
	protected Point mousePoint = new Point(-7777, -7777); // initially hidden, as it shouldn't be drawn at (0,0)

	/** When true, the cursor layer is drawn even while the cursor is hidden. */
	boolean forceDrawCursor = false;

	/** The calculated step width for the X axis. */
	protected int step = 1;

	// objects which need to be accessed repeatedly are buffered
	private Graphics2D scratchGraphics = null;
	/**
	 * Rebuilt by rebuildImages. paintComponent stacks them as left, right, back, static, cursor,
	 * bottom. Premultiplied ARGB lets the cleared static and cursor layers stay transparent.
	 */
	private BufferedImage leftImage;
	protected BufferedImage rightImage;
	private BufferedImage bottomImage;
	private BufferedImage backImage;
	private BufferedImage staticImage;
	private BufferedImage cursorImage;

	/**
	 * The dotted stroke draws 2 pixels, then leaves 4 pixels blank. The dashed one alternates 2
	 * and 2.
	 */
	protected BasicStroke solidStroke = new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);
	private float[] dashPattern = {2f, 2f};
	private BasicStroke dashedStroke = new BasicStroke(
			1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 2f, dashPattern, 0f);
	private float[] dotPattern = {2f, 4f};
	protected BasicStroke dottedStroke = new BasicStroke(
			1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 2f, dotPattern, 0f);

	private boolean drawHorizontalLine = true;
	private boolean drawVerticalLine = true;

	/**
	 * Once true, paintComponent uses the buffered images without null checks, so rebuildImages
	 * must run before the next paint.
	 */
	protected boolean ready = false;

	private long paintStartNanos; // start of the current paint, for the timing log

	/** For convenience: Returns the bounds for this string when drawn using the passed graphics object. */
	protected static Rectangle2D measureString(Graphics2D graph, Font font, String str) {
		// The bounds depend on the graphics object's render context; getScratchGraphics supplies
		// one outside painting.
		return font.getStringBounds(str, graph.getFontRenderContext());
	}

	// move to cursor position
	public final void moveCursorTo(MouseEvent evt) {
		// Converts panel coordinates to plot-area coordinates. A press at (100, 20) with margins
		// 60 and 7 gives (40, 13).
		mousePoint.move(
				evt.getX() - leftMargin,
				evt.getY() - topMargin);
	}

	/** Make the cursor disappear. */
	public final void hideCursor() {
		// -7777 in x is the hidden marker; isCursorHidden tests x only.
		mousePoint.move(-7777, -7777);
	}
	/** Is the cursor hidden? */
	public final boolean isCursorHidden() {
		return (mousePoint.x == -7777);
	}

	/**
	 * Constructor.
	 * Sets the plot area's dimensions based on the panel size.
	 * @param size The panel's initial dimensions.
	 */
	public GraphPanel(Dimension size) {

		// No minimum is applied here, unlike in updateLayout. A 600x300 panel gives a 460x263 plot
		// area.
		this.viewSize = size;
		this.plotSize = new Dimension(viewSize.width - leftMargin - rightMargin,
										viewSize.height - topMargin - bottomMargin);

		setBackground(backgroundColor);
	}

	/**
	 * Turns the cursor's visibility on or off and saves the new setting.
	 * Triggers a repaint.
	 */
	public final void toggleCursor() {
		drawCursor = !drawCursor;
		// Saved at once, so the next panel created reads the same choice.
		MainWindow.settings.setBoolean("stat.drawCursor", drawCursor);
		repaint();
	}

	/**
	 * Moves the cursor to a new position and issues a repaint.
	 * @param newCursorX The new position on the X-axis.
	 * @param newCursorY The new position on the Y-axis.
	 */
	protected final void setCursorPosition(int newCursorX, int newCursorY) {
		// cursorPoint is only drawn while no double-click point is set.
		cursorPoint.x = newCursorX;
		cursorPoint.y = newCursorY;

		repaint();
	}

	/**
	 * Remembers the drag offset for the next redraw.
	 * @param dragPoint The offset to apply while redrawing.
	 */
	protected final void setDragOrigin(Point dragPoint) {
		// Replaces dragOrigin rather than changing it in place, so a Point kept from earlier keeps
		// its value. The flag makes the next paint reload data and redraw the static and bottom
		// layers.
		dragPending = true;
		dragOrigin = dragPoint;
		repaint();
	}

	/**
	 * Adds the mouse and structure change listeners to this control
	 * after cleaning up potential leftovers.
	 */
	protected final void installListeners() {
		// delete old ones first
		while (getMouseListeners().length != 0) {
			// Always removes index 0 until none remain, so repeated calls leave exactly one
			// listener of each kind.
			removeMouseListener(getMouseListeners()[0]);
		}
		while (getMouseMotionListeners().length != 0) {
			removeMouseMotionListener(getMouseMotionListeners()[0]);
		}
		while (getComponentListeners().length != 0) {
			removeComponentListener(getComponentListeners()[0]);
		}

		// now add the new ones
		addMouseListener(new MousePressHandler(this));
		addMouseMotionListener(new PlotMouseListener(this));
		addComponentListener(new ResizeListener(this));
	}

	/**
	 * Updates the layout variables after a change to the component's size
	 * and then calls {@link #rebuildImages}.
	 */
	public final void updateLayout() {
		// getSize returns a new Dimension, so the clamping below changes only the layout values.
		// The minimum is 150x47, which leaves a plot of at least 10x10.
		this.revalidate();
		this.viewSize = getSize();

		// sane minimum sizes for the viewSize
		if (this.viewSize.width < this.leftMargin + this.rightMargin + 10) {
			this.viewSize.width = this.leftMargin + this.rightMargin + 10;
		}
		if (this.viewSize.height < this.topMargin + this.bottomMargin + 10) {
			this.viewSize.height = this.topMargin + this.bottomMargin + 10;
		}

		// update plot area dimensions
		this.plotSize.width =  this.viewSize.width - this.leftMargin - this.rightMargin;
		// plotSize is changed in place, so holders of this Dimension see the new size.
		this.plotSize.height = this.viewSize.height - this.topMargin - this.bottomMargin;
		// redraw plot
		rebuildImages();
	}

	/**
	 * Rebuilds the buffered images.
	 * Also resets the drag and calls the derived instance to prepare data for plotting.
	 */
	protected final void rebuildImages() {
		// Does nothing until the subclass sets ready.
		if (!ready) return;

		// Resetting the drag also sets dragPending, so the first paint after a rebuild reloads
		// data once more.
		setDragOrigin(new Point(0,0));
		// Must precede updateCoordinates, which positions the coordinates for the range prepared
		// here.
		prepareData();

		// update step width
		updateCoordinates();

		// -------------------------------------------------------------------
		// (re-) create buffered images

		leftImage = null;
		// Dropping the old buffers first lets them be collected before the new ones are allocated.
		rightImage = null;
		backImage = null;
		staticImage = null;
		bottomImage = null;
		cursorImage = null;

		// the left part with the Y axis labels and units
		leftImage = new BufferedImage(leftMargin, plotSize.height, BufferedImage.TYPE_INT_ARGB_PRE);
		// The left image is plotSize.height tall and is drawn starting at y = topMargin.
		Graphics2D lG = leftImage.createGraphics();
		lG.setColor(backgroundColor);
		lG.fillRect(0, 0, leftImage.getWidth(), leftImage.getHeight());
		// overridden function for the details
		drawLeftContent(lG);
		// separating line
		lG.setColor(Color.BLACK);
		lG.setStroke(solidStroke);
		// The separator sits in the image's last column, x = leftMargin - 1, directly beside the
		// plot.
		lG.drawLine(leftMargin-1, 0, leftMargin-1, plotSize.height);
		lG.dispose();

		// right part
		rightImage = new BufferedImage(rightMargin, plotSize.height, BufferedImage.TYPE_INT_ARGB_PRE);
		Graphics2D rG = rightImage.createGraphics();
		rG.setColor(backgroundColor);
		rG.fillRect(0, 0, rightImage.getWidth(), rightImage.getHeight());
		// overridden function for the details
		drawRightContent(rG);
		// separating line
		rG.setColor(Color.BLACK);
		rG.setStroke(solidStroke);
		// The right separator is column 0 of the right image, the first pixel after the plot.
		rG.drawLine(0, 0, 0, plotSize.height);
		rG.dispose();

		// main plot: colored background with the grid
		backImage = new BufferedImage(plotSize.width, plotSize.height, BufferedImage.TYPE_INT_ARGB_PRE);
		Graphics2D bG = backImage.createGraphics();
		bG.setColor(plotBackground);
		// Only this layer is opaque; the static and cursor layers are transparent over it.
		bG.fillRect(0, 0, plotSize.width, plotSize.height);
		// overridden function for the details
		drawBackPlot(bG);
		bG.dispose();

		// the buffer for the static plot objects, above the background
		staticImage = new BufferedImage(plotSize.width, plotSize.height, BufferedImage.TYPE_INT_ARGB_PRE);
		Graphics2D sG = staticImage.createGraphics();
		// The sG object is disposed inside and must not be used afterwards.
		drawStaticLayer(sG); // disposes the graphics object

		// the buffer for the bottom area: X axis marks and the horizontal line
		bottomImage = new BufferedImage(viewSize.width, bottomMargin, BufferedImage.TYPE_INT_ARGB_PRE);
		// The bottom image spans the full panel width, so X labels may extend into both side
		// margins.
		Graphics2D bB = bottomImage.createGraphics();
		drawBottomBuffer(bB); // disposes the graphics object

		// the buffer for the cursor lines and extras
		cursorImage = new BufferedImage(plotSize.width, plotSize.height, BufferedImage.TYPE_INT_ARGB_PRE);
		Graphics2D cG = cursorImage.createGraphics();
		drawCursorLayer(cG); // disposes the graphics object

		repaint();
	}

	/**
	 * This is where the derived class prepares range and data.
	 * Called by {@link #rebuildImages}, after the size has changed or data must be replotted.
	 */
	protected abstract void prepareData();

	/**
	 * Returns a scratch image graphics object for 'measureString'.
	 * @return the dummy graphics object
	 */
	protected final Graphics2D getScratchGraphics() {
		// Created lazily and reused; the 1x1 image serves only for font metrics.
		if (scratchGraphics == null) {
			scratchGraphics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB_PRE).createGraphics();
		}
		return scratchGraphics;
	}

	// X axis area with marks and the bottom line
	private void drawBottomBuffer(Graphics2D bGraph) {

		bGraph.setColor(backgroundColor);
		bGraph.fillRect(0, 0, bottomImage.getWidth(), bottomImage.getHeight());

		drawBottomContent(bGraph);

		// The axis line runs 4 pixels past each plot edge. With a width of 600 it goes from x = 55
		// to x = 524.
		bGraph.drawLine(leftMargin-1-4, 0, viewSize.width-rightMargin+4, 0);
		bGraph.dispose();
	}

	// static layer: the plot objects
	private void drawStaticLayer(Graphics2D sGraph) {
		// The image is reused by refreshStaticLayer and on drags, so old content must be wiped
		// first.
		clearLayer(sGraph);
		// derived instance override does the rest
		drawStaticContent(sGraph);
		// top line, drawn for all graphs
		sGraph.setColor(Color.BLACK);
		sGraph.setStroke(solidStroke);
		// The top line is drawn for every graph, after the subclass content, so it stays on top.
		sGraph.drawLine(-1, 0, plotSize.width, 0);
		sGraph.dispose();
	}

	// cursor layer: vertical and horizontal cursor lines
	private void drawCursorLayer(Graphics2D cGraph) {
		// Cleared on every paint, so the old cursor lines never remain.
		clearLayer(cGraph);
		if (drawCursor) {
			cGraph.setColor(Color.BLACK);
			cGraph.setStroke(dashedStroke);

			if (drawVerticalLine) {
				// A double-click point takes precedence over cursorPoint. The lines run to the
				// view size and are clipped to the image.
				if (mousePoint.x != -7777) {
					cGraph.drawLine(mousePoint.x, 0, mousePoint.x, viewSize.height);
				} else {
					cGraph.drawLine(cursorPoint.x, 0, cursorPoint.x, viewSize.height);
				}
			}
			if (drawHorizontalLine) {
				if (mousePoint.x != -7777) {
					cGraph.drawLine(0, mousePoint.y, viewSize.width, mousePoint.y);
				} else {
					cGraph.drawLine(0, cursorPoint.y, viewSize.width, cursorPoint.y);
				}
			}
			// extra information about the cursor
			drawCursorExtras(cGraph);
		}
		cGraph.dispose();
	}

	// clear a buffered layer on the plot
	private void clearLayer(Graphics2D cG) {
		// Clear sets both color and alpha to zero, so the layer below shows through.
		cG.setComposite(AlphaComposite.Clear);
		cG.fillRect(0, 0, plotSize.width, plotSize.height);
		cG.setComposite(AlphaComposite.SrcOver); // restore the default
	}

	// re-plot the static layer when the dataset is changed
	protected final void refreshStaticLayer() {
		// Null until the first rebuild, in which case nothing is redrawn.
		if (null != staticImage) {
			drawStaticLayer(staticImage.createGraphics());
		}
	}

	/**
	 * Draws a rotated string, centered along the plot height.
	 * Rotates by 90° counter-clockwise and restores the original transform afterwards.
	 * @param graphobject graphics object to draw on
	 * @param verticalPos vertical position of the string
	 * @param fontNew font to draw in
	 * @param fontColor the color of the font
	 * @param str String to draw
	 */
	protected final void drawRotatedLabel(Graphics2D graphobject, int verticalPos, Font fontNew, Color fontColor, String str) {

		AffineTransform origTransform = graphobject.getTransform(); // original

		AffineTransform rotation = new AffineTransform(); // rotation matrix
		// Rotation by -90° about the origin: drawing x becomes screen -y, and drawing y becomes
		// screen x.
		rotation.setToRotation(-Math.PI/2, 0d, 0d);
		// setTransform replaces the whole transform, so coordinates are relative to the image
		// origin.
		graphobject.setTransform(rotation);
		graphobject.setFont(fontNew); // affects the string length check
		// x = -(plotHeight + textWidth) / 2 centers the text. A plot of 263 and a text width of 63
		// give x = -163, so the text spans screen y 100 to 163.
		graphobject.setColor(fontColor);
		// x, y
		graphobject.drawString(str, -((plotSize.height + (int)graphobject.getFont().getStringBounds(str, graphobject.getFontRenderContext()).getWidth()) / 2),
				(int) graphobject.getFont().getStringBounds(str, graphobject.getFontRenderContext()).getHeight() + verticalPos);
		graphobject.setTransform(origTransform); // restore
	}

	@Override
	public void paintComponent(Graphics origGraph) {
		super.paintComponent(origGraph);

		// No images exist yet, so only the background is filled.
		if (!ready) {
			origGraph.setColor(backgroundColor);
			origGraph.fillRect(0, 0, viewSize.width, viewSize.height);
			return;
		}
		paintStartNanos = System.nanoTime();

		// Data is reloaded for the new offset before the static and bottom layers, which draw from
		// it.
		if (dragPending) {
			dragPending = false;
			// reload the data
			reloadData();
			// redraw static objects with data adjustment
			drawStaticLayer(staticImage.createGraphics());
			// redraw the bottom area
			drawBottomBuffer(bottomImage.createGraphics());
		}

		// Redrawn on every paint, so a cursor move needs only a repaint.
		drawCursorLayer(cursorImage.createGraphics());

		// Drawing order sets the stacking: static over back, cursor over static.
		origGraph.drawImage(leftImage, 0, topMargin, null);
		origGraph.drawImage(rightImage, viewSize.width-rightMargin, topMargin, null);
		origGraph.drawImage(backImage, leftMargin, topMargin, null);
		origGraph.drawImage(staticImage, leftMargin, topMargin, null);
		// The cursor layer shows only when a double-click point is set, unless forceDrawCursor is
		// on.
		if (forceDrawCursor || !isCursorHidden()) {
			origGraph.drawImage(cursorImage, leftMargin, topMargin, null);
		}

		origGraph.drawImage(bottomImage, 0, topMargin+plotSize.height, null);
		UiHelper.log(" 9 time = " + (System.nanoTime() - paintStartNanos));
	
	}

	/** Fills in all data for the currently allowed range. */
	protected abstract void reloadData();

	/** Re-positions the coordinates for different data range/panel margins. */
	protected abstract void updateCoordinates();

	/**
	 * Draws any contents related to the Y axis labels etc.
	 * This method is supposed to draw the contents only,
	 * the layer functions take care of surrounding lines and other common objects.
	 * @param lG The Graphics object to draw on.
	 */
	protected abstract void drawLeftContent(Graphics2D lG);

	/** Same for the area right of the main plot. */
	protected abstract void drawRightContent(Graphics2D rG);

	/** Same for the area below the main plot with the X axis labels etc. */
	protected abstract void drawBottomContent(Graphics2D bG);

	/** Same for the grid area. */
	protected abstract void drawBackPlot(Graphics2D bG);

	/** Same for the actual plot contents. */
	protected abstract void drawStaticContent(Graphics2D sG);

	/** Draw any cursor info, e.g. the coordinate callout. */
	protected abstract void drawCursorExtras(Graphics2D cG);
}
