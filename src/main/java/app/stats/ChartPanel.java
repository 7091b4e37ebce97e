/*
 * Plots one vertical bar per character of a CharCounter, in the order sortByCount returns. Each
 * character gets a blue count bar and, where an alternate percent exists, a red bar beside it,
 * with percent axes on both sides, character labels along the bottom and a tooltip for the bar
 * under the cursor. The GraphPanel hooks share state: prepareData picks the bar spacing step, and
 * updateCoordinates uses it to build bar x positions, value-to-pixel scales, the grid step and the
 * scroll overflow. updateCoordinates then fills bar tops for every character and calls reloadData,
 * which copies the slice near the scroll position into the arrays drawStaticContent paints. The
 * grid, the left labels and the right labels walk the same tick schedule, so they line up.
 */
package app.stats;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import sim.KeyboardPanel;
import sim.UiHelper;

public final class ChartPanel extends GraphPanel {
  private CharCounter model;
  private int originX, currentX;
  private int[] xPositions;
  private int maxCount;
  private BasicStroke barStroke;
  private int minStep;
  private int tipWidth, tipLineHeight;
  /**
   * Screen x of each visible bar; index 0 is character firstVisible, and countTops and altTops use
   * the same index.
   */
  private int[] barX;
  /**
   * altPeak scales the red bars and gates the right axis, percentPeak sets the grid scale, and
   * altAxisPeak sets the right-axis label scale.
   */
  private float altPeak, percentPeak, altAxisPeak;
  private KeyboardPanel keyboard;
  private int padding;
  private int tipMargin;
  private int tipArc;
  /**
   * Characters from firstVisible up to but not including lastVisible are bound into the visible
   * arrays; visibleCount is how many there are.
   */
  private int firstVisible, lastVisible, visibleCount;
  private Integer[] countTops, altTops;
  /**
   * Bar top y for every character in sortByCount order, built by computeBarTops.
   */
  private Integer[] countYs, altYs;
  /**
   * baseY is the plot bottom, where every bar starts; bottomPad is held back from the usable
   * height in each scale.
   */
  private int baseY, bottomPad;
  private int hoverIndex;
  /**
   * Percent between grid lines and axis labels, set by updateCoordinates.
   */
  private int labelStep;
  private double countScale = 0.0D;
  private double altScale = 0.0D;
  private double tickScale = 0.0D;
  private double altAxisScale = 0.0D;

  /**
   * The constants are pixel sizes for margins, padding and the tooltip corner arc; the inherited
   * rightMargin is narrowed by 5.
   */
  public ChartPanel(CharCounter model, KeyboardPanel keyboard) {
    super(new Dimension(300, 300));
    originX = 3;
    currentX = originX;
    minStep = 14;
    padding = 7;
    tipMargin = 7;
    tipArc = 10;
    firstVisible = 0;
    lastVisible = 0;
    bottomPad = 7;
    rightMargin -= 5;
    this.keyboard = keyboard;
    applyModel(model);
    installListeners();
  }

  /**
   * With an empty model only a repaint is requested and ready stays false; prepareData divides by
   * uniqueCount, so it needs at least one character.
   */
  private void applyModel(CharCounter model) {
    this.model = model;
    if (model.uniqueCount() == 0) {
      ready = false;
      repaint();
      return;
    }
    ready = true;
    rebuildImages();
  }

  public final void setModel(CharCounter model) {
    applyModel(model);
  }

  @Override
  protected final void prepareData() {
    // Splits the plot width less 10 px evenly among the characters, floored at minStep. Width 300
    // with 10 characters gives 29; with 40 characters it gives 7, which is raised to 14, and the
    // bars then overflow the plot.
    step = ((plotSize.width - 10) / model.uniqueCount());
    if (step < minStep) {
      step = minStep;
    }
  }

  @Override
  protected final void updateCoordinates() {
    // Centers the first bar half a step right of a 3 px margin; step 14 gives 10.
    originX = (3 + step / 2);
    // Holds uniqueCount + 2 entries: indexes 0 and 1 are both originX, character i sits at index i
    // + 1, and the last entry is 2 px right of the final bar. With three characters and step 14 it
    // is {10, 10, 24, 38, 40}.
    xPositions = new int[model.uniqueCount() + 2];
    currentX = originX;
    xPositions[0] = currentX;
    int idx = 1;
    for (int n = 0; n < model.uniqueCount(); idx++) {
      xPositions[idx] = currentX;
      n++;
      currentX += step;
    }
    // The loop leaves currentX one step past the last bar, so it is stepped back before the end
    // entry is written.
    currentX -= step;
    xPositions[idx] = currentX + 2;
    maxCount = model.getMaxCount();
    altPeak = model.getMaxAltPercent();
    percentPeak = model.maxPercent();
    altAxisPeak = model.maxAltPercent();
    // Bars are drawn as lines with this stroke, so its width, 0.9 px under step, sets the bar
    // width and leaves a thin gap between neighbors; butt caps keep the bar ends at baseY and the
    // top.
    barStroke = new BasicStroke(step - 0.9F, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);
    baseY = plotSize.height;
    // Scales map values to pixels over the plot height less bottomPad. The bar scales use maxCount
    // and altPeak; the two axis scales use the other peaks.
    countScale = ((double) (plotSize.height - bottomPad) / maxCount);
    altScale = ((double) (plotSize.height - bottomPad) / altPeak);
    tickScale = ((plotSize.height - bottomPad) / percentPeak);
    altAxisScale = ((plotSize.height - bottomPad) / altAxisPeak);
    // labelStep is the percent span that covers about 33 px, rounded to 1, 2, 5 or the nearest
    // multiple of 5. With 200 px and percentPeak 12.5, tickScale is 16 and 33 / 16 gives 2. With
    // percentPeak 80 it gives 13, whose remainder 3 rounds up to 15, while 12 rounds down to 10.
    labelStep = (int)(33.0D / tickScale);
    if (labelStep <= 1)
      labelStep = 1;
    else if (labelStep <= 2)
      labelStep = 2;
    else if (labelStep <= 5)
      labelStep = 5;
    else if (labelStep % 5 <= 2)
      labelStep -= labelStep % 5;
    else {
      labelStep = labelStep - labelStep % 5 + 5;
    }
    // origin.x is how far the bars, with 3 px margins, overflow the plot width: 30 characters at
    // step 14 in 300 px give 126. When they fit, it is clamped to 0 and the drag position returns
    // to the start.
    origin.x = (3 + model.uniqueCount() * step - plotSize.width + 3);
    if (origin.x < 0) {
      origin.x = 0;
      setDragOrigin(new Point(0, 0));
    }
    // computeBarTops needs baseY and countScale from above, and reloadData needs its arrays and
    // xPositions, so this order must hold.
    computeBarTops();
    reloadData();
    // Tooltip line height is the taller of two template strings with wide digit fields; it is
    // measured here, while drawCursorExtras measures only widths.
    Rectangle2D rightBounds = measureString(getScratchGraphics(), UiHelper.fontNormal,
      new StringBuffer().append("\u2013 ").append(StatsWindow.rightPrefix).append("00.00 %").toString());
    Rectangle2D errorBounds = measureString(getScratchGraphics(), UiHelper.fontNormal,
      new StringBuffer().append("\u2013 ").append(StatsWindow.errorPrefix).append("000.00 %").toString());
    tipLineHeight = ((int)Math.round(rightBounds.getHeight()));
    if (tipLineHeight < (int)Math.round(errorBounds.getHeight()))
      tipLineHeight = ((int)Math.round(errorBounds.getHeight()));
  }

  @Override
  protected final void reloadData() {
    // First visible character from the scroll offset, less one so a bar partly off the left edge
    // is still drawn: dragOrigin.x 140, originX 10 and step 14 give 9, then 8.
    firstVisible = ((dragOrigin.x - originX) / step);
    firstVisible--;
    if (firstVisible < 0) {
      firstVisible = 0;
    }
    // Takes as many characters as fit the width plus one, then three more, capped at uniqueCount.
    // With 40 characters, width 300 and step 14 from index 8, that is 8 + 21 + 1 + 3 = 33, so 25
    // are visible.
    lastVisible = model.uniqueCount();
    if (model.uniqueCount() - firstVisible > plotSize.width / step) {
      lastVisible = firstVisible + plotSize.width / step + 1;
    }
    lastVisible += 3;
    if (lastVisible > model.uniqueCount()) {
      lastVisible = model.uniqueCount();
    }
    visibleCount = (lastVisible - firstVisible);
    barX = new int[visibleCount];
    countTops = new Integer[visibleCount];
    altTops = new Integer[visibleCount];
    int idx = firstVisible;
    for (int n = 0; idx < lastVisible; n++) {
      // xPositions is offset by one, so character idx reads entry idx + 1; subtracting
      // dragOrigin.x moves it into screen coordinates.
      barX[n] = (-dragOrigin.x + xPositions[(idx + 1)]);
      countTops[n] = countYs[idx];
      altTops[n] = altYs[idx];
      idx++;
    }
  }

  @Override
  protected final void drawBackPlot(Graphics2D g) {
    g.setColor(UiHelper.colorGray180);
    g.setStroke(dottedStroke);
    // Walks up from baseY one labelStep at a time until y passes 3 px above the top. Tick 0 is the
    // baseline and is skipped, as is any line within 5 px of the top.
    int y = baseY;
    int tick = 0;
    while (y >= -3) {
      if ((tick != 0) && ((int)Math.round(tick * tickScale) + 5 < plotSize.height)) {
        g.drawLine(leftMargin - leftMargin, baseY - (int)Math.round(tick * tickScale), leftMargin - leftMargin + plotSize.width, baseY - (int)Math.round(tick * tickScale));
      }
      y -= (int)Math.round(labelStep * tickScale);
      tick += labelStep;
    }
  }

  public final void setKeyboard(KeyboardPanel keyboard) {
    this.keyboard = keyboard;
  }

  @Override
  protected final void drawBottomContent(Graphics2D g) {
    g.setColor(Color.BLACK);
    g.setFont(UiHelper.fontBoldSmall);
    // Loops from the first character rather than firstVisible, and culls by screen x with a few
    // pixels of slack on each side.
    ArrayList list = model.sortByCount();
    for (int i = 0; i < lastVisible; i++) {
      int x;
      if (((x = -dragOrigin.x + xPositions[(i + 1)]) >= -5) && (x <= plotSize.width + 4)) {
        // Character labels are drawn only while a keyboard is set.
        if (keyboard != null) {
          // Each label is the sortByCount entry's toString, drawn 2 px left of its tick at y 15.
          g.drawString(list.get(i).toString(), x - 2 + leftMargin, 15);
        }
        g.drawLine(x + leftMargin, 0, x + leftMargin, 2);
      }
    }
  }

  @Override
  protected final void drawCursorExtras(Graphics2D g) {
    g.setStroke(solidStroke);
    g.setFont(UiHelper.fontNormal);
    int cursorX = isCursorHidden() ? cursorPoint.x : mousePoint.x;
    int cursorY = isCursorHidden() ? cursorPoint.y : mousePoint.y;
    // Adding half a step before the integer division picks the nearest bar center. With step 14,
    // originX 10, no scroll and cursor x 30, (30 - 10 + 7) / 14 gives 1, the bar at x 24. An index
    // outside the characters draws no tooltip.
    hoverIndex = ((int)Math.round((double) ((dragOrigin.x + cursorX - originX + step / 2) / step)));
    if ((hoverIndex < 0) || (hoverIndex >= model.uniqueCount())) {
      return;
    }
    // The first line shows the percent to two decimals and the raw count; its width starts
    // tipWidth, and the alternate line widens it when present.
    StringBuffer rightText = new StringBuffer().append("\u2013 ").append(StatsWindow.rightPrefix)
      .append(new StringBuilder(String.valueOf(UiHelper.formatDecimal(model.getPercent(((Character)model.sortByCount().get(hoverIndex)).charValue()).floatValue(), 2))).append(" ").append("%").toString()).append(" ").append("(").append(model.getCount(((Character)model.sortByCount().get(hoverIndex)).charValue())).append(")");
    tipWidth = ((int)Math.round(measureString(getScratchGraphics(), UiHelper.fontNormal, rightText.toString()).getWidth()));
    StringBuffer errorText = new StringBuffer();
    if (model.getAltCount(((Character)model.sortByCount().get(hoverIndex)).charValue()) != null) {
      errorText = new StringBuffer().append("\u2013 ").append(StatsWindow.errorPrefix)
        .append(new StringBuilder(String.valueOf(UiHelper.formatDecimal(model.getAltPercent(((Character)model.sortByCount().get(hoverIndex)).charValue()).floatValue(), 2))).append(" ").append("%").toString()).append(" ").append("(").append(model.getAltCount(((Character)model.sortByCount().get(hoverIndex)).charValue())).append(")");
      Rectangle2D errorBounds = measureString(getScratchGraphics(), UiHelper.fontNormal, errorText.toString());
      if (tipWidth < (int)Math.round(errorBounds.getWidth()))
        tipWidth = ((int)Math.round(errorBounds.getWidth()));
    }
    // boxHeight always allows three lines and only drives the edge flips, while fillHeight below
    // is the painted height. The box normally sits above and right of the cursor. It moves left
    // when it would cross the right edge and drops below when it is too close to the top.
    int boxWidth = tipWidth + (padding << 1);
    int boxHeight = tipLineHeight * 3 + 2 + (padding << 1);
    int offsetX = tipMargin;
    int offsetY = boxHeight + tipMargin;
    if (cursorX > plotSize.width - (boxWidth + tipMargin) - 3) {
      offsetX = -(boxWidth + tipMargin);
    }
    if (cursorY < boxHeight + tipMargin + 3) {
      offsetY = -tipMargin;
    }
    // Two text lines plus margins without an alternate count, three with one.
    int fillHeight = (tipLineHeight << 1) + 1 + (tipMargin << 1);
    boolean hasAlt = false;
    if (model.getAltCount(((Character)model.sortByCount().get(hoverIndex)).charValue()) != null) {
      hasAlt = true;
      fillHeight = tipLineHeight * 3 + 2 + (tipMargin << 1);
    }
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    // A faint black box under a mostly opaque white one leaves a one-pixel shadow edge.
    g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.1F));
    g.setColor(Color.BLACK);
    g.fillRoundRect(cursorX + offsetX, cursorY - offsetY, boxWidth, fillHeight, tipArc, tipArc);
    g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.9F));
    g.setColor(Color.WHITE);
    g.fillRoundRect(cursorX + offsetX + 1, cursorY - offsetY + 1, boxWidth - 2, fillHeight - 2, tipArc, tipArc);
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
    g.setColor(UiHelper.colorChartBlue);
    // Lines are spaced tipLineHeight + 3 apart: the heading, the count line, then the red
    // alternate line.
    g.drawString(new StringBuilder(String.valueOf(StatsWindow.freqPressedText)).append(":").toString(),
      cursorX + offsetX + padding, cursorY - offsetY + tipLineHeight + 3);
    g.drawString(rightText.toString(), cursorX + offsetX + padding, cursorY - offsetY + (tipLineHeight << 1) + 6);
    if (hasAlt) {
      g.setColor(UiHelper.colorRed);
      g.drawString(errorText.toString(), cursorX + offsetX + padding, cursorY - offsetY + tipLineHeight * 3 + 9);
    }
    // Leaves the composite as Src rather than the SRC_OVER variants used above.
    g.setComposite(AlphaComposite.Src);
  }

  @Override
  protected final void drawStaticContent(Graphics2D g) {
    // Blue bars are drawn at 0.7 alpha and red bars at 0.6, shifted 1 px right so both show where
    // they overlap; the composite is reset to opaque at the end.
    g.setStroke(barStroke);
    int idx = firstVisible;
    int n = 0;
    while (idx < lastVisible) {
      g.setColor(UiHelper.colorChartBlue);
      g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.7F));
      g.drawLine(barX[n], baseY, barX[n], countTops[n]);
      if (altTops[n] != null) {
        g.setColor(UiHelper.colorRed);
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.6F));
        g.drawLine(barX[n] + 1, baseY, barX[n] + 1, altTops[n]);
      }
      idx++;
      n++;
    }
    g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0F));
  }

  private void computeBarTops() {
    // Tops are computed for every character, and reloadData copies out the visible slice. A
    // altYs entry stays null where the alternate percent is null.
    countYs = new Integer[model.uniqueCount()];
    altYs = new Integer[model.uniqueCount()];
    ArrayList list = model.sortByCount();
    for (int i = 0; i < model.uniqueCount(); i++) {
      // A bar top is baseY less value times scale. With 200 usable px and maxCount 50, countScale
      // is 4, so on baseY 207 a count of 25 tops out at 107 and the peak at 7.
      countYs[i] = (baseY - (int)Math.round(model.getCount(((Character)list.get(i)).charValue()).intValue() * countScale));
      if (model.getAltPercent(((Character)list.get(i)).charValue()) != null) {
        altYs[i] = (baseY - (int)Math.round(model.getAltPercent(((Character)list.get(i)).charValue()).floatValue() * altScale));
      }
    }
  }

  @Override
  protected final void drawLeftContent(Graphics2D g) {
    // Uses the same tick walk as drawBackPlot, so each label and its 3 px mark sits on a grid
    // line; labels are right-aligned 7 px left of leftMargin.
    drawRotatedLabel(g, 3, UiHelper.fontNormal, UiHelper.colorChartBlue, new StringBuilder(String.valueOf(StatsWindow.rightFullText)).append(", %").toString());
    int y = baseY;
    int tick = 0;
    while (y >= -3) {
      if ((tick != 0) && ((int)Math.round(tick * tickScale) + 5 < plotSize.height)) {
        g.setColor(UiHelper.colorChartBlue);
        String s = String.valueOf(tick);
        g.drawString(s, leftMargin - (int)g.getFont().getStringBounds(s, g.getFontRenderContext()).getWidth() - 7,
          baseY + 5 - (int)Math.round(tick * tickScale));
        g.setColor(Color.BLACK);
        g.drawLine(leftMargin - 3, baseY - (int)Math.round(tick * tickScale), leftMargin, baseY - (int)Math.round(tick * tickScale));
      }
      y -= (int)Math.round(labelStep * tickScale);
      tick += labelStep;
    }
  }

  @Override
  protected final void drawRightContent(Graphics2D g) {
    // The right axis is left out while altPeak is zero.
    if (altPeak == 0.0F) {
      return;
    }
    // The title sits 21 px inside rightMargin, tick marks run from x 0 to 3, and labels start at x
    // 8.
    drawRotatedLabel(g, rightMargin - 21, UiHelper.fontNormal, UiHelper.colorRed, new StringBuilder(String.valueOf(StatsWindow.errorFullText)).append(", %").toString());
    // y accumulates rounded pixel steps, so with tickScale 16, labelStep 2 and altAxisScale 10 the
    // first label reads 32 / 10 = 3.2.
    int y = baseY;
    int tick = 0;
    while (y >= -3) {
      if ((tick != 0) && ((int)Math.round(tick * tickScale) + 5 < plotSize.height)) {
        g.setColor(UiHelper.colorRed);
        // Right labels sit at the left grid heights. They show that pixel height converted back
        // through altAxisScale, to one decimal.
        g.drawString(UiHelper.formatDecimal((baseY - y) / altAxisScale, 1), 8, baseY + 5 - (int)Math.round(tick * tickScale));
        g.setColor(Color.BLACK);
        g.drawLine(0, baseY - (int)Math.round(tick * tickScale), 3, baseY - (int)Math.round(tick * tickScale));
      }
      y -= (int)Math.round(labelStep * tickScale);
      tick += labelStep;
    }
  }
}
