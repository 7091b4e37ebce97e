package sim;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;

import javax.swing.JPanel;

/**
 * Class describing a single key on the KeyboardPanel keyboard.
 * 
 * 
 */

public final class KeyView extends JPanel {
	/** Default key size */
	private static Dimension DEFAULT_SIZE = new java.awt.Dimension(47, 47);
	/** Key width and height */
	private Dimension size = DEFAULT_SIZE;
	/** Main key label */
	private String label = null;
	/** Key's alternate label (top) */
	private String upperLabel = null;
	/** Secondary label */
	private String rightLabel = null;
	/** Upper secondary label */
	private String rightUpperLabel = null;
	/** Font size to display labels */
	private int fontSize = 20;
	/** Font name to display labels */
	private String fontName = "Monospaced";
	/** Font style to display labels */
	private int fontStyle = Font.BOLD;
	/** Offset where to draw main label */
	private Dimension textPosition = new Dimension(17, 30);
	
	/** Whether to show border when drawn */
	private boolean showBorder = true;
	/** Whether to disable key bottom effect when drawn */
	private boolean flatStyle = false;
	/** Key underline style (0 = none) */
	private int underlineStyle = 0;
	/** Offset where to draw alternate labels */
	private int lineOffset;
	
	/** Whether text cursor is shown over this key */
	private boolean cursorShown = false;
	
	/** Key top and bottom edge images */
	private static Image
		topImage    = ResourceLoader.loadImageIcon("keyT.png").getImage(),
		bottomImage = ResourceLoader.loadImageIcon("keyB.png").getImage();
		
	/** Number of points controlling the outline of the button */
	private int pointCount;
	/** X-coordinates for outside polygon */
	private int[] outlineX;
	/** Y-coordinates for outside polygon */
	private int[] outlineY;
	/** Label font */
	private Font font;
	/** Width of text cursor */
	private int cursorWidth;
	/** Horizontal coordinate of left cursor point */
	private int leftCursorX;
	/** Horizontal coordiante of right cursor point */
	private int rightCursorX;
	
	/** Number of points controlling the outline of the highlight */
	private int highlightPoints;
	/** X-coordinates for left highlight polygon */
	private int[] leftHighlightX;
	/** Y-coordinates for left highlight polygon */
	private int[] leftHighlightY;
	/** X-coordinates for right highlight polygon */
	private int[] rightHighlightX;
	/** Y-coordinates for right highlight polygon */
	private int[] rightHighlightY;
	
	/** Key edge color */
	private final Color borderColor = new Color(88, 88, 88);
	
	/** Key's current fill color */
	private Color keyColor;
	/** Key's base fill color (e.g. unpressed state) */
	private Color baseColor;
	/** Maximum completion (left) and highlight value to use */
	private int leftMax = 15;
	/** Maximum error value to use */
	private float maxErrorValue = MainWindow.settings.getFloat("stat.maxErrorValue");
	/** Fill color for keys not yet reached during a session */
	private Color idleColor = new Color(14869218);
	/** Whether key is being pressed currently */
	private boolean pressed = false;
	/** Which side of key to draw cursor */
	private int cursorPosition = -1;
	/** Color to highlight left side of key on completion */
	private Color leftHighlightColor = null;
	/** Color to highlight right side of key on errors */
	private Color rightHighlightColor = null;
	/** Distance reached by cursor */
	private float leftHighlight = 0;
	/** Error value (right highlight level) */
	private float rightHighlight = 0;
	/** Distance reached by cursor for MainWindow.session */
	private int count = 0;
	/** No. of errors for MainWindow.session */
	private int rightCount = 0;
	/** Whether a session is currently running */
	private boolean testing = false;
	/** Whether to show edge effect */
	private boolean highlightOutline = false;
	
	
	/**
	 * Base key constructor
	 * 
	 * @param mainLabel Main key label
	 * @param fillColor Color for key base
	 */
	private KeyView(String mainLabel, Color fillColor) {
		// The private constructor only stores the labels and colors; each public constructor must
		// end with init(), which builds the shapes from the final size.
		this.label = mainLabel;
		baseColor = fillColor;
		keyColor = fillColor;

		// The overridden setPreferredSize also records size, so the default 47x47 holds until a
		// public constructor replaces it.
		setPreferredSize(DEFAULT_SIZE);
		setOpaque(false);
		
		flatStyle = MainWindow.settings.getBoolean("keybFlat");
	} // KeyView
	
	
	/**
	 * Key constructor for keys drawn without border
	 * 
	 * @param mainLabel Label for main key
	 * @param fillColor Color for key base
	 * @param dimension Size of the key
	 */
	public KeyView(String mainLabel, java.awt.Color fillColor, Dimension dimension) {
		this(mainLabel, fillColor);
		setPreferredSize(dimension);
		// Borderless keys skip the outline, the red error border and the edge images in
		// paintComponent.
		showBorder = false;
		// init() must follow setPreferredSize, because the polygons and cursor offsets are
		// computed once from size; later size changes do not rebuild them.
		init();
	} // KeyView
	
	
	/**
	 * <p>Key constructor for regular keys</p>
	 * 
	 * @param mainLabel Primary label for key
	 * @param fillColor Key fill color (idle)
	 * @param dimension Height and width for key
	 * @param alternateLabel Upper-left label
	 * @param secondaryLabel Lower-right label
	 * @param upperRightLabel Upper-right label
	 * @param lblShift Offset for alternate and secondary labels
	 * @param textShift Main label position
	 * @param fontFamily Font name
	 * @param fontStyle Font style
	 * @param fontSize Font size
	 * @param underlineOption Underline style, 0 = none
	 */
	public KeyView(String mainLabel, String alternateLabel, String secondaryLabel, 
		String upperRightLabel, int lblShift, Color fillColor, Dimension dimension, String fontFamily, 
		int fontStyle, int fontSize, Dimension textShift, int underlineOption) {
		
		this(mainLabel, fillColor);
		
		upperLabel = alternateLabel;
		rightLabel = secondaryLabel;
		rightUpperLabel = upperRightLabel;
		lineOffset = lblShift;
		
		if (dimension != null) {
			setPreferredSize(dimension);
		} // end if
		
		if (fontFamily != null) {
			fontName = fontFamily;
		} // end if
		
		// Only PLAIN, BOLD or ITALIC (0 to 2) are accepted; BOLD|ITALIC (3) is outside the range
		// and keeps the default bold style.
		if ((fontStyle >= Font.PLAIN) && (fontStyle <= Font.ITALIC)) {
			this.fontStyle = fontStyle;
		} // end if
		
		// -1 keeps the default size of 20.
		if (fontSize != -1) {
			this.fontSize = fontSize;
		} // end if
		
		// The Dimension is stored as given; paintComponent shifts it one pixel for a pressed key
		// and then restores it.
		if (textShift != null) {
			this.textPosition = textShift;
		} // end if
		
		// Any non-zero value turns on the same underline bar; the value is not otherwise told
		// apart.
		if (underlineOption != 0) {
			this.underlineStyle = underlineOption;
		} // end if
		
		init();
	} // KeyView


	/**
	 * Final because the constructors call it; init and paintComponent read size, not the
	 * component's actual bounds.
	 */
	@Override
	public final void setPreferredSize(Dimension size) {
		super.setPreferredSize(size);
		this.size = size;
	}


	/**
	 * Builds the corner-cut outline and both highlight shapes from size. For 47x47 the outline
	 * spans 1..46 on each axis, with corners cut about 6 pixels in.
	 */
	private void init() {
		// outer shape control points
		pointCount = 24;
		int[] outside_x = {
			1, 2, 2, 4, 6, 6,
			size.width - 6, size.width - 6, size.width - 4, size.width - 2, size.width - 2, size.width - 1,
			size.width - 1, size.width - 2, size.width - 2, size.width - 4, size.width - 6, size.width - 6,
			6, 6, 4, 2, 2, 1
		};
		int[] outside_y = {
			6, 6, 4, 2, 2, 1,
			1, 2, 2, 4, 6, 6,
			size.height - 6, size.height - 6, size.height - 5, size.height - 3, size.height - 2, size.height - 1,
			size.height - 1, size.height - 2, size.height - 2, size.height - 5, size.height - 6, size.height - 7
		};
		outlineX = outside_x;
		outlineY = outside_y;

		// control points for highlight
		highlightPoints = 10;
		int[] leftHighlight_x = {
			size.width - 2, size.width - 1, size.width - 1, size.width - 2, size.width - 2, 
			size.width - 3, size.width - 5, size.width - 6, 6, 6
		};
		int[] leftHighlight_y = {
			6, 6, size.height - 6, size.height - 6, size.height - 5, 
			size.height - 3, size.height - 2, size.height - 1, size.height - 1, size.height - 2
		};
		leftHighlightX = leftHighlight_x;
		leftHighlightY = leftHighlight_y;
		int[] rightHighlight_x = {
			1, 2, 2, 4, 6, 6,
			size.width - 6, size.width - 6, 2, 1
		};
		int[] rightHighlight_y = {
			6, 6, 4, 2, 2, 1,
			1, 2, size.height - 6, size.height - 7
		};
		rightHighlightX = rightHighlight_x;
		rightHighlightY = rightHighlight_y;
		
		// intialize drawing data
		font = new Font(fontName, fontStyle, fontSize);
		
		// For width 47: cursorWidth 11, leftCursorX (47 - 11) / 6 = 6, rightCursorX 30, so the
		// right marker ends at 41.
		cursorWidth = size.width / 4;
		leftCursorX = (size.width - cursorWidth) / 6;
		rightCursorX = leftCursorX * 5;
		refreshMaxError();
	}
	
	
	/**
	 * Paint method
	 * 
	 * @param graphics the graphics context
	 */
	@Override
	public final void paintComponent(Graphics graphics) {
		Graphics2D g = (Graphics2D) graphics;
				
		// draw background color
		g.setColor(keyColor);
		// During a session a key with no progress yet is filled with idleColor instead of
		// keyColor.
		if (testing) {
			if (leftHighlight == 0) {
				g.setColor(idleColor);
			}
		}
		
		g.fillPolygon(outlineX, outlineY, pointCount);
				
		if (testing) {
			// draw session highlights with antialiasing on
			g.setRenderingHint(
				RenderingHints.KEY_ANTIALIASING, 
				RenderingHints.VALUE_ANTIALIAS_ON
			);
			
			// left side
			float alpha = leftHighlight / (float) leftMax;
			// AlphaComposite.getInstance throws for alpha above 1, so values past the maximum are
			// clamped.
			if (alpha > 1) {alpha = 1;}
			g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
			g.setColor(leftHighlightColor); // highlight color
			g.fillPolygon(leftHighlightX, leftHighlightY, highlightPoints);
			
			// right side
			alpha = rightHighlight / maxErrorValue;
			if (alpha > 1) {alpha = 1;}
			g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
			g.setColor(rightHighlightColor); // highlight color
			g.fillPolygon(rightHighlightX, rightHighlightY, highlightPoints);
			
			// now we reset composite and rendering options
			g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));
			g.setRenderingHint(
				RenderingHints.KEY_ANTIALIASING, 
				RenderingHints.VALUE_ANTIALIAS_OFF
			);
		} // end if
		
		// draw texts
		g.setColor(Color.BLACK);
		g.setFont(font);
		
		// turn anti-aliasing ON
		g.setRenderingHint(
			RenderingHints.KEY_TEXT_ANTIALIASING, 
			RenderingHints.VALUE_TEXT_ANTIALIAS_ON
		);

		// shift text to the right and down when pressed
		if (pressed) {
			textPosition.width++;
			textPosition.height++;
		}

		// if an upper label exists, draw main label below it
		if (upperLabel == null) {
			g.drawString(label, textPosition.width, textPosition.height);
		} else { // labels exist
			g.drawString(label, textPosition.width, textPosition.height + lineOffset);
			g.drawString(upperLabel, textPosition.width, textPosition.height);
		} // end if

		// draw secondary and tertiary labels if they exist
		if (rightLabel != null) {
			g.drawString(
				rightLabel, textPosition.width + lineOffset, textPosition.height + lineOffset
			);
		} // end if
		if (rightUpperLabel != null) {
			g.drawString(
				rightUpperLabel, textPosition.width + lineOffset, textPosition.height
			);
		} // end if
		if (pressed) {
			textPosition.width--;
			textPosition.height--;
		} // end if

		// draw underline if underlineStyle not 0
		g.setRenderingHint(
			RenderingHints.KEY_TEXT_ANTIALIASING, 
			RenderingHints.VALUE_TEXT_ANTIALIAS_OFF
		);
		// A 12x2 bar centered 10 pixels above the bottom edge (x 17..29, y 37 for 47x47), moved
		// one pixel when pressed like the text.
		if (underlineStyle != 0) {
			if (pressed) {
				g.fillRect(size.width / 2 - 6 + 1, size.height - 10 + 1, 12, 2);
			} else {
				g.fillRect(size.width / 2 - 6, size.height - 10, 12, 2);
			} // end if - else (centered)
		} // end if

		
		// draw text marker 
		g.setRenderingHint(
			RenderingHints.KEY_ANTIALIASING, 
			RenderingHints.VALUE_ANTIALIAS_ON
		);
		// cursorPosition -1 marks the whole key, 0 the left marker, any other value the right one;
		// four nested rectangles give a 4-pixel frame.
		if (cursorShown) {
			if (cursorPosition == -1) {
				g.drawRoundRect(1, 1, size.width - 3, size.height - 3, 16, 16);
				g.drawRoundRect(2, 2, size.width - 5, size.height - 5, 16, 16);
				g.drawRoundRect(3, 3, size.width - 7, size.height - 7, 16, 16);
				g.drawRoundRect(4, 4, size.width - 9, size.height - 9, 16, 16);
			} else if (cursorPosition == 0) {
				g.drawRoundRect(leftCursorX + 1, 1, cursorWidth - 3, size.height - 3, 16, 16);
				g.drawRoundRect(leftCursorX + 2, 2, cursorWidth - 5, size.height - 5, 16, 16);
				g.drawRoundRect(leftCursorX + 3, 3, cursorWidth - 7, size.height - 7, 16, 16);
				g.drawRoundRect(leftCursorX + 4, 4, cursorWidth - 9, size.height - 9, 16, 16);
			} else {
				g.drawRoundRect(rightCursorX + 1, 1, cursorWidth - 3, size.height - 3, 16, 16);
				g.drawRoundRect(rightCursorX + 2, 2, cursorWidth - 5, size.height - 5, 16, 16);
				g.drawRoundRect(rightCursorX + 3, 3, cursorWidth - 7, size.height - 7, 16, 16);
				g.drawRoundRect(rightCursorX + 4, 4, cursorWidth - 9, size.height - 9, 16, 16);
			} // end if else (position)
		} // end if

		// draw border
		g.setColor(borderColor);
		if (showBorder) {
			// The border turns red once the error level reaches the maximum and stays red while it
			// is there.
			if (rightHighlight >= maxErrorValue) {
				g.setColor(Color.RED);
			} // end if
			
			// Hover adds two inner rings, thickening the border to three pixels.
			if (highlightOutline) {
				g.drawRoundRect(1, 1, size.width - 3, size.height - 3, 16, 16);
				g.drawRoundRect(2, 2, size.width - 5, size.height - 5, 16, 16);
			} // end if
			
			g.drawRoundRect(0, 0, size.width - 1, size.height - 1, 16, 16);

			// inner edge surrounding key top and side effect
			if (!flatStyle && !testing) {
				if (pressed) {
					g.drawImage(topImage, 1, 1, null);
					g.drawImage(bottomImage, size.width - 47 + 1, size.height - 47 + 1, null);
				} else {
					g.drawImage(topImage, 0, 0, null);
					g.drawImage(bottomImage, size.width - 47, size.height - 47, null);
				} // end if - else (is key pressed)
			} // end if
		} // end if (show border)
		
		
		// reset rendering hints
		g.setRenderingHint(
			RenderingHints.KEY_ANTIALIASING, 
			RenderingHints.VALUE_ANTIALIAS_OFF
		);
	} // paintComponent
	
	
	/**
	 * Show the key as pressed.
	 * 
	 * @param isCursorShown If true, the cursor marker is removed
	 * @param primaryColor Key fill color
	 */
	public final void setHighlight(boolean isCursorShown, Color primaryColor) {
		pressed = true;
		// true hides the cursor marker; false leaves it as it is.
		if (isCursorShown) {
			cursorShown = false;
		} // end if

		setFillColor(primaryColor);
	} // setHighlight
	
	
	/**
	 * Reset key to normal state.
	 */
	public final void reset() {
		// Clears pressed state, cursor and both highlights and restores baseColor, but keeps
		// testing, count, rightCount and the hover outline.
		pressed = false;
		cursorShown = false;
		setFillColor(baseColor);
		leftHighlightColor = null;
		rightHighlightColor = null;
		leftHighlight = 0;
		rightHighlight = 0;
	} // reset
	
	
	/**
	 * Set cursor to be shown.
	 */
	public final void showCursor() {
		cursorShown = true;
		repaint();
	} // showCursor
	
	
	/**
	 * Set cursor to be shown at specified position.
	 * 
	 * @param leftOrRight Location of cursor on key
	 */
	public final void setCursorPosition(int leftOrRight) {
		cursorShown = true;
		cursorPosition = leftOrRight;
		
		repaint();
	} // setCursorPosition
	
	
	/**
	 * Set fill color of key.
	 * 
	 * @param newColor Color for the key's primary fill
	 */
	public final void setKeyColor(Color newColor) {
		// The base color changes too, so a later reset returns to this color.
		baseColor = newColor;
		keyColor = newColor;
		repaint();
	} // setKeyColor
	
	
	/**
	 * Set whether flat style should be applied.
	 */
	public final void reloadFlatStyle() {
		flatStyle = MainWindow.settings.getBoolean("keybFlat");
		repaint();
	} // reloadFlatStyle
	
	
	/**
	 * Set current fill color of key.
	 * 
	 * @param newColor Color for the key's current fill
	 */
	private void setFillColor(Color newColor) {
		keyColor = newColor;
		repaint();
	} // setFillColor
	
	
	/**
	 * Signal start of session
	 */
	public final void startTest(Color color) {
		testing = true;
		leftHighlight = 0;
		rightHighlight = 0;
		count = 0;
		rightCount = 0;
		// reset() restores baseColor, so the session color must be applied after it, not before.
		reset();
		setFillColor(color);
		
		// The array is fetched again after each removal. All mouse listeners are dropped,
		// including hover outlines, and this method does not attach them again.
		while (getMouseListeners().length != 0) {
			removeMouseListener(getMouseListeners()[0]);
		} // end while
		
		refreshMaxError();
	} // startTest()
	
	
	/**
	 * Reload the maximum error value, resetting statistics if it is not positive.
	 */
	private void refreshMaxError() {
		// A negative limit would give a negative alpha in paintComponent, which AlphaComposite
		// rejects, and zero gives an infinite or undefined ratio. The check reads the setting, which
		// is then read again after a reset.
		if (MainWindow.settings.getFloat("stat.maxErrorValue") <= 0) {
			MainWindow.settings.resetStats();
		} // end if
		maxErrorValue = MainWindow.settings.getFloat("stat.maxErrorValue");
	} // refreshMaxError
	
	
	/**
	 * Get total distance traveled
	 * 
	 * @return No. of times this key was touched by cursor
	 */
	public final int getCount() {
		return count;
	} // getCount
	
	
	/**
	 * Get errors for this key
	 * 
	 * @return No. of times this key was touched when in error
	 */
	public final int getErrors() {
		return rightCount;
	} // getErrors
	
	
	/**
	 * Get completion value.
	 * 
	 * @return Completion value
	 */
	public final float getProgress() {
		return leftHighlight;
	} // getProgress
	
	
	/**
	 * Set left highlight color and current highlight level.
	 * 
	 * @param newColor Color to highlight with
	 * @param newCompletion Position along highlight width
	 * @param count No. of hits
	 */
	public final void setLeftHighlight(Color newColor, float newCompletion, int count) {
		leftHighlightColor = newColor;
		leftHighlight = newCompletion;
		// The parameter hides the field, hence this.count.
		this.count = count;
		
		repaint();
	} // setLeftHighlight
	
	
	/**
	 * Set right highlight color and current highlight level.
	 * 
	 * @param newColor Color to highlight with
	 * @param newCompletion Position along highlight width
	 * @param count No. of errors
	 */
	public final void setRightHighlight(Color newColor, float newCompletion, int count) {
		rightHighlightColor = newColor;
		rightHighlight = newCompletion;
		rightCount = count;
		
		repaint();
	} // setRightHighlight
	
	
	/**
	 * Highlight the key outline.
	 */
	public final void showHighlightOutline() {
		highlightOutline = true;
		repaint();
	} // showHighlightOutline
	
	
	/**
	 * Remove the key outline highlight.
	 */
	public final void hideHighlightOutline() {
		highlightOutline = false;
		repaint();
	} // hideHighlightOutline

} // KeyView();
