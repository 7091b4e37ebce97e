/*
 * Draws a horizontally scrollable chart of typing samples from a SampleStatistics. Speed is
 * plotted in an upper band, and arrhythmia and capped error rate share a lower band, with date
 * labels below, an axis on each side and a hover tooltip. setData stores the data and calls the
 * base class's rebuildImages, and the overridden GraphPanel hooks do the rest. prepareData may
 * change step, and updateCoordinates then derives the axis limits, scales, column x positions and
 * per-sample pixel y values. reloadData copies the slice that is on screen into short window
 * arrays, and the draw methods paint from those. The axis limits and scales are static, so every
 * instance of this class shares them, and each layout pass overwrites them.
 */
package app.stats;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.Calendar;

import sim.UiHelper;

public final class SpeedChart extends GraphPanel {

    private Color sessionMarkColor;
    private Color todayMarkColor;
    private final String labelSpeed;
    private final String labelCpm;
    private final String labelWpm;
    private final String labelArrhythmia;
    private final String labelErrors;
    /**
     * Indexed by Calendar.MONTH, which runs 0 to 11, so it needs at least twelve entries.
     */
    private String[] monthNames;
    private SampleStatistics data;
    private int labelWidth;
    private int labelHeight;
    private int timeLabelWidth;
    /**
     * One date string per sample, in sample order; the tooltip reads it by hover index.
     */
    private ArrayList timeLabels;
    private String maxScoreLabel;
    private int valueWidth;
    /**
     * Number of columns between date labels. drawStaticContent reuses it for the vertical grid
     * lines so they line up with the dates.
     */
    private int labelStep;
    private int speedGridStep;
    private int lowerGridStep;
    private int[] xPositions;
    private boolean smoothSpeed;
    private boolean smoothArrhythmia;
    private boolean smoothError;
    private boolean autoStep;
    /**
     * Height from the top to the lower baseline area, computed as plot height minus margin in
     * updateCoordinates.
     */
    private static int yOffsetBase = 300;
    private static double bandHeight = 300.0;
    /**
     * Axis limits in raw units (cpm for speed). Being static, they are shared by every instance.
     */
    private static int minSpeed;
    private static int maxSpeed;
    private static int maxArrhythmia;
    private static int maxPercent;
    private static int margin = 12;
    private static int unusedIndex;
    private float[] dashPattern;
    private BasicStroke thinStroke;
    private BasicStroke thickStroke;
    private BasicStroke normalStroke;
    private BasicStroke boldStroke;
    private BasicStroke barStroke;
    private Color arrhythmiaColor;
    private Color smoothSpeedColor;
    private Color errorBarColor;
    private Color cpmColor;
    private Color rawArrhythmiaColor;
    private Color gridColor;
    /**
     * X of the first sample's column centre before scrolling; hover hit-testing and the
     * visible-window maths both subtract it.
     */
    private int originX;
    private int baseX;
    /**
     * Pixel y of the zero line of each band. Values are drawn upward from these, since screen y
     * grows downward.
     */
    private int baseYSpeed;
    private int baseYLower;
    /**
     * Pixels per unit for each band, set in updateCoordinates and read by every drawing method.
     */
    private static double scaleSpeed = 0.0;
    private static double scaleArrhythmia = 0.0;
    private static double scalePercent = 0.0;
    private int hoverIndex;
    /**
     * Scratch pixel height, reused by several draw methods.
     */
    private int valueHeight;
    private int maxScoreIndex;
    private int pointRadius;
    /**
     * Half-open window [firstVisible, lastVisible) of sample indices copied into xs and the window
     * y arrays, with visibleCount entries.
     */
    private int firstVisible;
    private int lastVisible;
    private int visibleCount;
    private int[] xs;
    private int[] speedYs;
    private int[] arrhythmiaYs;
    private int[] errorYs;
    private int[] smoothSpeedYs;
    private int[] smoothArrhythmiaYs;
    private int[] smoothErrorYs;
    /**
     * Full-length pixel y arrays, indexed directly by sample index, unlike the window arrays
     * above.
     */
    private int[] speedPixelYs;
    private int[] smoothSpeedPixelYs;
    private int[] arrhythmiaPixelYs;
    private int[] smoothArrhythmiaPixelYs;
    private int[] errorPixelYs;
    private int[] smoothErrorPixelYs;
    private int padding;
    private int tooltipOffset;
    private int tooltipGap;
    private int cornerRadius;
    /**
     * Last hover index pushed to the text pane, so the pane is only rewritten on a change.
     */
    private int lastNotifiedIndex;

    /**
     * All settings, strokes, colours, step and monthNames are set before setData, because setData
     * may rebuild the images and updateCoordinates reads step, the smoothing flags and monthNames.
     */
    public SpeedChart(SampleStatistics stats, int unused) {
        super(new Dimension(400, 200));
        sessionMarkColor = Color.ORANGE;
        todayMarkColor = new Color(9993139);
        labelSpeed = sim.MainWindow.translate("SPEED");
        labelCpm = sim.MainWindow.translate("CPM");
        labelWpm = sim.MainWindow.translate("WPM");
        labelArrhythmia = sim.MainWindow.translate("ARRHYTHMIA");
        labelErrors = sim.MainWindow.translate("ERRORS");
        maxScoreLabel = "";
        labelStep = 100;
        speedGridStep = 100;
        lowerGridStep = 10;
        smoothSpeed = sim.MainWindow.settings.getBoolean("stat.smoothingSpeed");
        smoothArrhythmia = sim.MainWindow.settings.getBoolean("stat.smoothingArhyt");
        smoothError = sim.MainWindow.settings.getBoolean("stat.smoothingError");
        autoStep = sim.MainWindow.settings.getBoolean("stat.stepAuto");
        dashPattern = (new float[] {
            5.1F, 2.1F
        });
        new BasicStroke(1.0F, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10F, dashPattern, 0.0F);
        new BasicStroke(0.5F, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);
        thinStroke = new BasicStroke(0.8F, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);
        new BasicStroke(1.2F, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);
        new BasicStroke(1.3F, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);
        thickStroke = new BasicStroke(2.0F, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);
        normalStroke = thinStroke;
        boldStroke = thickStroke;
        arrhythmiaColor = new Color(2454283);
        smoothSpeedColor = Color.BLUE;
        errorBarColor = Color.PINK;
        new Color(221, 235, 255);
        new Color(209, 240, 209);
        cpmColor = new Color(85, 165, 255);
        rawArrhythmiaColor = new Color(972814);
        gridColor = new Color(205, 205, 205);
        originX = 3;
        baseX = originX;
        maxScoreIndex = 0;
        pointRadius = 5;
        padding = 7;
        tooltipOffset = 33;
        tooltipGap = 7;
        cornerRadius = 10;
        // Stored column width in pixels, used unless autoStep makes prepareData replace it.
        step = sim.MainWindow.settings.getInt("stat.stepValue");
        monthNames = sim.MainWindow.getMonths();
        setData(stats);
        installListeners();
    }

    public final void setData(SampleStatistics data) {
        // Null or empty data leaves ready false, keeps any earlier data, and shows a message
        // dialog. Non-empty data whose slice is empty just repaints with ready false and shows no
        // message.
        if(data == null || data.isEmpty()) {
            ready = false;
            app.widgets.MessageDialogs.showMessage(null, sim.MainWindow.translate("s_1"), Integer.valueOf(0));
            return;
        }
        if(data.sliceSize() == 0) {
            ready = false;
            repaint();
            return;
        } else {
            ready = true;
            this.data = data;
            rebuildImages();
            return;
        }
    }

    /**
     * With autoStep on, the column width is chosen so that every sample fits into the plot width
     * minus 10 px. With a width of 400 and 39 samples this gives 390 / 39 = 10, and with 500
     * samples the 0 is raised to 1. setData only stores data whose sliceSize is non-zero, so the
     * division has a non-zero divisor.
     */
    @Override
    protected final void prepareData() {
        if(autoStep) {
            step = (plotSize.width - 10) / data.sliceSize();
            if(step <= 0)
                step = 1;
        }
    }

    @Override
    protected final void updateCoordinates() {
        // sentinel so the first hover always refreshes the status text
        lastNotifiedIndex = -7894;
        // The first column is centred half a step right of the 3 px inset.
        originX = 3 + step / 2;
        // xPositions has sliceSize + 2 entries, so sample i sits at xPositions[i + 1] everywhere
        // in this class. Slot 0 repeats the first point and the last slot is two pixels past the
        // final point. With step 10 and 3 samples, originX is 8 and the array is [8, 8, 18,
        // 28, 30].
        xPositions = new int[data.sliceSize() + 2];
        baseX = originX;
        xPositions[0] = baseX;
        int index = 1;
        for(int i = 0; i < data.sliceSize(); i++) {
            xPositions[index++] = baseX;
            baseX += step;
        }

        // Undoes the last increment so that baseX is the last sample's x, and the end slot sits 2
        // px beyond it.
        baseX -= step;
        xPositions[index] = baseX + 2;
        data.sliceSize();
        int minScore = data.getMinScore();
        data.getMinScore();
        // Speed limits snap to hundreds: a minimum of 437 gives 400, and a maximum of 812 gives
        // 900. A maximum of exactly 800 also gives 900, so the peak never touches the top of the
        // band.
        minSpeed = minScore - minScore % 100;
        int maxScore = data.getMaxScore();
        data.getMaxScore();
        maxSpeed = (maxScore - maxScore % 100) + 100;
        int maxArrhythmiaValue = data.getMaxArrhythmia();
        data.getMaxArrhythmia();
        // Arrhythmia and the capped error rate share one lower scale. Each is rounded up to the next
        // multiple of 5 with a full step added, and the larger is taken. Max arrhythmia 12 gives 15,
        // max error rate 3.2 gives 5, so both limits become 15.
        int arrhythmiaLimit = (maxArrhythmiaValue - maxArrhythmiaValue % 5) + 5;
        int errorRateLimit = (int)Math.round((data.getMaxCappedErrorRate() - data.getMaxCappedErrorRate() % 5D) + 5D);
        maxArrhythmia = arrhythmiaLimit > errorRateLimit ? arrhythmiaLimit : errorRateLimit;
        maxPercent = arrhythmiaLimit > errorRateLimit ? arrhythmiaLimit : errorRateLimit;

        // Ties keep the last index, so the peak marker goes on the most recent sample with the
        // highest score.
        maxScoreIndex = 0;
        for(int idx = 0; idx < data.sliceSize(); idx++)
            if(data.getMaxScore() == data.getScore(idx).intValue())
                maxScoreIndex = idx;

        // Error bars are just under one column wide (9.1 px at step 10), so neighbouring bars
        // nearly touch.
        barStroke = new BasicStroke((step - 0.9F), BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);
        // Among other steps, refreshLayout asks data to compute its smoothed series, which the
        // pixel pass further down reads for the smoothed lines.
        refreshLayout();
        yOffsetBase = plotSize.height - margin;
        // The height below the top margin is split into two equal bands: speed on top, arrhythmia and
        // error rate below. For a 200 px plot, yOffsetBase is 188, bandHeight is 91.5, baseYSpeed is
        // 104 and baseYLower is 200.
        bandHeight = ((double)yOffsetBase - pointRadius) / 2D;
        baseYSpeed = (int)Math.round(margin + bandHeight);
        baseYLower = (int)Math.round((margin + 2D * bandHeight) + pointRadius);
        // Scale is band height over axis range. For speed 400..900 and a band of 91.5 px this is
        // 0.183 px per cpm.
        scaleSpeed = bandHeight / (maxSpeed - minSpeed);
        scaleArrhythmia = bandHeight / maxArrhythmia;
        scalePercent = bandHeight / maxPercent;
        reloadData();
        // Scrolls so that the newest sample is at the right edge. With step 10, 50 samples and
        // width 400, origin.x is 500 - 400 + 3 = 103, then 106. When all samples fit, the value is
        // negative and is clamped to 0.
        int focus = step * data.sliceSize();
        origin.x = focus - plotSize.width + 3;
        if(origin.x > 0) {
            origin.x += 3;
            setDragOrigin(new Point(origin.x, 0));
        }
        if(origin.x < 0) {
            origin.x = 0;
            setDragOrigin(new Point(origin.x, 0));
        }
        computePixelPositions();
        // A sample tooltip line is measured once. Its width sizes the tooltip box and its height
        // is the tooltip line height.
        java.awt.geom.Rectangle2D bounds = measureString(getScratchGraphics(), UiHelper.fontNormal, "92,92 % (55555)");
        labelWidth = (int)Math.round(bounds.getWidth());
        labelHeight = (int)Math.round(bounds.getHeight());
        // Width of a sample date label, used to right-align the date inside the tooltip.
        timeLabelWidth = (int)Math.round(measureString(getScratchGraphics(), UiHelper.fontSmall, "20 \u043D\u043E\u044F'98").getWidth());
        Calendar cal = Calendar.getInstance();
        timeLabels = new ArrayList();
        // Each label is day, space, month name, apostrophe and the year with its first two
        // characters dropped. A timestamp of -1 gives an en dash instead, so the list always has
        // one entry per sample.
        for(int idx = 0; idx < data.sliceSize(); idx++) {
            long ts;
            if((ts = data.getTimestamp(idx).longValue()) != -1L) {
                cal.setTimeInMillis(ts);
                timeLabels.add((new StringBuilder(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)))).append(" ").append(monthNames[cal.get(Calendar.MONTH)]).append("'").append(String.valueOf(cal.get(Calendar.YEAR)).substring(2)).toString());
            } else {
                timeLabels.add("\u2013");
            }
        }

        // In words-per-minute mode the peak is shown as score / 5 with integer division, so 437
        // shows as 87.
        maxScoreLabel = String.valueOf(sim.MainWindow.settings.getBoolean("speedPerWords").booleanValue() ? data.getScore(maxScoreIndex).intValue() / 5 : data.getScore(maxScoreIndex).intValue());
        java.awt.font.FontRenderContext frc = getScratchGraphics().getFontRenderContext();
        // valueWidth lets drawStaticContent decide whether the peak label fits to the right of its
        // dot.
        valueWidth = (int)UiHelper.fontNormal.getStringBounds(maxScoreLabel, frc).getWidth();
    }

    /**
     * Recomputes in dependency order: smoothed series, then pixel ys from them, then the window
     * copy, then the cached static layer, then a repaint.
     */
    private void refreshLayout() {
        data.computeSmoothed();
        computePixelPositions();
        reloadData();
        refreshStaticLayer();
        repaint();
    }

    /**
     * Date labels are placed on every labelStep-th column, counting from sample 0, so they stay on
     * the same samples while scrolling. Labels are drawn only when within 5 px left or 4 px right
     * of the plot and only for indices that have a timestamp.
     */
    @Override
    protected final void drawBottomContent(Graphics2D g2) {
        Calendar cal = Calendar.getInstance();
        g2.setColor(Color.BLACK);
        g2.setFont(UiHelper.fontBoldSmall);
        // The column stride fits one label plus 12 px of gap. A 48 px label gives 60, and with
        // step 10 labelStep is 60 / 10 + 1 = 7.
        int labelSpace = (int)g2.getFont().getStringBounds("20 \u043D\u043E\u044F'98", g2.getFontRenderContext()).getWidth() + 12;
        int timestampCount = data.getTimestampCount();
        labelStep = labelSpace / step + 1;
        for(int i = 0; i < lastVisible; i += labelStep) {
            int xPos;
            if((xPos = -dragOrigin.x + xPositions[i + 1]) >= -5 && xPos <= plotSize.width + 4 && i < timestampCount) {
                long ts;
                if((ts = data.getTimestamp(i).longValue()) != -1L) {
                    cal.setTimeInMillis(ts);
                    // leftMargin shifts plot x into this strip's coordinates, and -15 moves the
                    // text roughly to the left of its tick.
                    g2.drawString((new StringBuilder(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)))).append(" ").append(monthNames[cal.get(Calendar.MONTH)]).append("'").append(String.valueOf(cal.get(Calendar.YEAR)).substring(2)).toString(), xPos - 15 + leftMargin, 15);
                } else {
                    g2.drawString("\u2013", xPos - 3 + leftMargin, 15);
                }
                g2.drawLine(xPos + leftMargin, 0, xPos + leftMargin, 2);
            }
        }

    }

    /**
     * The speed grid step follows the scale: at least 0.8 px per unit gives 25, at least 0.4 gives
     * 50, otherwise 100. At 0.183 the ticks fall every 100. drawBackPlot reuses speedGridStep for
     * its horizontal lines.
     */
    @Override
    protected final void drawLeftContent(Graphics2D g2) {
        speedGridStep = 100;
        if(scaleSpeed >= 0.8D)
            speedGridStep = 25;
        else
        if(scaleSpeed >= 0.4D)
            speedGridStep = 50;
        for(int value = minSpeed; value <= maxSpeed; value += speedGridStep) {
            int tickLength;
            // Hundreds get a bold label and a longer tick so they stand out among the 25 or 50
            // steps.
            if(value % 100 == 0) {
                g2.setFont(UiHelper.fontBoldSmall);
                tickLength = 4;
            } else {
                g2.setFont(UiHelper.fontNormal);
                tickLength = 3;
            }
            g2.setColor(UiHelper.colorChartBlue);
            String label = String.valueOf(sim.MainWindow.settings.getBoolean("speedPerWords").booleanValue() ? value / 5 : value);
            // Labels are right-aligned 7 px left of the axis, and +5 drops the baseline so the
            // text sits centred on its tick.
            g2.drawString(label, (leftMargin - (int)g2.getFont().getStringBounds(label, g2.getFontRenderContext()).getWidth()) - 7, (baseYSpeed + 5) - (int)Math.round((value - minSpeed) * scaleSpeed));
            g2.setColor(Color.BLACK);
            g2.drawLine(leftMargin - tickLength, baseYSpeed - (int)Math.round((value - minSpeed) * scaleSpeed), leftMargin, baseYSpeed - (int)Math.round((value - minSpeed) * scaleSpeed));
        }

        // The unit in the rotated legend follows the same speedPerWords setting as the tick
        // values.
        String legend = (new StringBuilder(String.valueOf(labelSpeed))).append(",").append(" ").append(sim.MainWindow.settings.getBoolean("speedPerWords").booleanValue() ? labelWpm : labelCpm).toString();
        drawRotatedLabel(g2, 3, UiHelper.fontNormal, UiHelper.colorChartBlue, legend);
    }

    @Override
    protected final void drawRightContent(Graphics2D g2) {
        // The whole right image is cleared first, because this method paints every tick label
        // again each time.
        g2.setColor(backgroundColor);
        g2.fillRect(0, 0, rightImage.getWidth(), rightImage.getHeight());
        lowerGridStep = 10;
        // The lower grid uses 5 when ticks are dense (4.2 px per unit or more) and 20 when sparse
        // (1.45 or less), otherwise 10. drawBackPlot reuses lowerGridStep.
        if(scalePercent >= 4.2D)
            lowerGridStep = 5;
        if(scalePercent <= 1.45D)
            lowerGridStep = 20;
        g2.setColor(Color.BLACK);
        // Each tick carries two labels: value / 10 in red with a comma decimal for errors, and the
        // raw value in the arrhythmia colour. Value 15 shows "1,5" and "15". Zero gets a tick but
        // no labels.
        for(int value = 0; value <= maxPercent; value += lowerGridStep) {
            int tickLength;
            if(value % 10 == 0) {
                g2.setFont(UiHelper.fontBoldSmall);
                tickLength = 3;
            } else {
                g2.setFont(UiHelper.fontNormal);
                tickLength = 2;
            }
            valueHeight = (int)Math.round(value * scalePercent);
            if(value != 0) {
                String tickLabel = String.valueOf(value / 10D).replace('.', ',');
                g2.setColor(UiHelper.colorRed);
                g2.drawString(tickLabel, 8, (baseYLower + 5) - valueHeight);
                String countLabel = String.valueOf(value);
                g2.setColor(arrhythmiaColor);
                g2.drawString(countLabel, 37, (baseYLower + 5) - valueHeight);
            }
            g2.setColor(Color.BLACK);
            g2.drawLine(0, baseYLower - valueHeight, tickLength, baseYLower - valueHeight);
        }

        g2.setFont(UiHelper.fontNormal);
        AffineTransform savedTransform = g2.getTransform();
        AffineTransform rotation = new AffineTransform();
        // After a -90° rotation, drawing x runs up the screen and is the negated screen y, so a
        // negative x places text inside the visible height.
        rotation.setToRotation(-Math.PI / 2, 0.0D, 0.0D);
        g2.setTransform(rotation);
        String errorLabel = (new StringBuilder(String.valueOf(labelErrors))).append(",").toString();
        String arrLabel = (new StringBuilder(String.valueOf(labelArrhythmia))).append(",").toString();
        int errorWidth = (int)g2.getFont().getStringBounds(errorLabel, g2.getFontRenderContext()).getWidth();
        int arrhythmiaWidth = (int)g2.getFont().getStringBounds(arrLabel, g2.getFontRenderContext()).getWidth();
        int percentWidth = (int)g2.getFont().getStringBounds("%", g2.getFontRenderContext()).getWidth();
        // Centres the three-part title (errors, arrhythmia, %) on the plot height by starting it
        // half its total length plus the plot height below the top.
        int centerOffset = -((plotSize.height + errorWidth + 2 + arrhythmiaWidth + 2 + percentWidth) / 2);
        g2.setColor(UiHelper.colorRed);
        g2.drawString(errorLabel, centerOffset, (rightMargin - 10));
        g2.setColor(arrhythmiaColor);
        g2.drawString(arrLabel, (centerOffset + errorWidth) + 3, (rightMargin - 10));
        g2.setColor(Color.BLACK);
        g2.drawString("%", (centerOffset + errorWidth) + 3 + arrhythmiaWidth + 3, (rightMargin - 10));
        g2.setTransform(savedTransform);
    }

    /**
     * Horizontal dotted grid lines span the whole view width in both bands, using the steps the
     * side-axis methods last chose, so lines match ticks once those have run. Hundreds and tens
     * are drawn darker.
     */
    @Override
    protected final void drawBackPlot(Graphics2D g2) {
        g2.setStroke(dottedStroke);
        for(int value = minSpeed; value <= maxSpeed; value += speedGridStep) {
            valueHeight = (int)Math.round((value - minSpeed) * scaleSpeed);
            g2.setColor(value % 100 == 0 ? Color.DARK_GRAY : UiHelper.colorGray180);
            g2.drawLine(0, baseYSpeed - valueHeight, viewSize.width, baseYSpeed - valueHeight);
        }

        for(int value = 0; value <= maxPercent; value += lowerGridStep) {
            valueHeight = (int)Math.round(value * scalePercent);
            g2.setColor(value % 10 == 0 ? Color.DARK_GRAY : UiHelper.colorGray180);
            g2.drawLine(0, baseYLower - valueHeight, viewSize.width, baseYLower - valueHeight);
        }

    }

    /**
     * Layers are painted bottom to top: error bars, smoothed error, vertical grid, today and
     * session markers, raw speed and arrhythmia lines, single-sample dots, smoothed speed and
     * arrhythmia, then the peak marker. Antialiasing is switched on only for the curves.
     */
    @Override
    protected final void drawStaticContent(java.awt.Graphics2D g2) {
        g2.setFont(sim.UiHelper.fontNormal);
        g2.setColor(errorBarColor);
        g2.setColor(errorBarColor);
        g2.setStroke(barStroke);
        for(int i = firstVisible; i < lastVisible; i++) {
            // Error bars run from the lower baseline up to each sample's capped error rate. xs,
            // errorYs and the other window arrays are indexed from firstVisible.
            g2.drawLine(xs[i - firstVisible], baseYLower, xs[i - firstVisible], errorYs[i - firstVisible]);
        }

        if(smoothError) {
            g2.setRenderingHint(java.awt.RenderingHints.KEY_ANTIALIASING, java.awt.RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setStroke(boldStroke);
            g2.setColor(sim.UiHelper.colorRed);
            g2.drawPolyline(xs, smoothErrorYs, visibleCount);
        }
        g2.setStroke(dottedStroke);
        g2.setRenderingHint(java.awt.RenderingHints.KEY_ANTIALIASING, java.awt.RenderingHints.VALUE_ANTIALIAS_OFF);
        System.nanoTime();
        g2.setColor(gridColor);
        // The loop strides from 0 in labelStep columns so the grid lines fall on the dated
        // columns. Lines left of the window are skipped.
        for(int i = 0; i < lastVisible; i += labelStep) {
            if(i >= firstVisible - 1) {
                int gridX = (-dragOrigin.x) + xPositions[i + 1];
                g2.drawLine(gridX, 0, gridX, viewSize.height);
            }
        }
        System.nanoTime();
        System.nanoTime();
        g2.setStroke(normalStroke);
        if(data.getTodayStart() != -1 && data.getTodayStart() > firstVisible && data.getTodayStart() < lastVisible) {
            g2.setColor(todayMarkColor);
            // The start marker is drawn half a step left of the sample, on the boundary between two
            // columns. It is only drawn strictly inside the visible window.
            int markerX = ((-dragOrigin.x) + xPositions[data.getTodayStart() + 1]) - step / 2;
            g2.drawLine(markerX, 0, markerX, viewSize.height);
        }
        System.nanoTime();
        System.nanoTime();
        // The session start marker follows the same half-step, strictly-inside rule as the today
        // marker.
        if(data.getSessionStart() != -1 && data.getSessionStart() > firstVisible && data.getSessionStart() < lastVisible) {
            g2.setColor(sessionMarkColor);
            int markerX = ((-dragOrigin.x) + xPositions[data.getSessionStart() + 1]) - step / 2;
            g2.drawLine(markerX, 0, markerX, viewSize.height);
        }
        System.nanoTime();
        System.nanoTime();
        g2.setRenderingHint(java.awt.RenderingHints.KEY_ANTIALIASING, java.awt.RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setStroke(normalStroke);
        g2.setColor(sim.UiHelper.colorChartBlue);
        g2.drawPolyline(xs, speedYs, visibleCount);
        g2.setColor(rawArrhythmiaColor);
        g2.drawPolyline(xs, arrhythmiaYs, visibleCount);
        // A polyline with one point draws nothing, so a single sample gets explicit dots for the
        // arrhythmia and the error rate.
        if(data.sliceSize() == 1) {
            valueHeight = (int)Math.round(data.getArrhythmia(0).intValue() * scaleArrhythmia);
            g2.setColor(rawArrhythmiaColor);
            g2.fillOval(xs[0] - 2, (baseYLower - valueHeight) - 2, 4, 4);
            g2.setColor(java.awt.Color.BLACK);
            g2.drawOval(xs[0] - 2, (baseYLower - valueHeight) - 2, 4, 4);
            valueHeight = (int)Math.round(data.getCappedErrorRate(0).doubleValue() * scalePercent);
            g2.setColor(sim.UiHelper.colorRed);
            g2.fillOval(xs[0] - 2, (baseYLower - valueHeight) - 2, 4, 4);
            g2.setColor(java.awt.Color.BLACK);
            g2.drawOval(xs[0] - 2, (baseYLower - valueHeight) - 2, 4, 4);
        }
        g2.setStroke(boldStroke);
        if(smoothSpeed) {
            g2.setColor(smoothSpeedColor);
            g2.drawPolyline(xs, smoothSpeedYs, visibleCount);
        }
        if(smoothArrhythmia) {
            g2.setColor(arrhythmiaColor);
            g2.drawPolyline(xs, smoothArrhythmiaYs, visibleCount);
        }
        g2.setRenderingHint(java.awt.RenderingHints.KEY_ANTIALIASING, java.awt.RenderingHints.VALUE_ANTIALIAS_OFF);
        g2.setStroke(normalStroke);
        // The peak dot and value are drawn only when the peak is in the window. The label goes 7
        // px right of the dot unless it would come within valueWidth + 10 of the right edge, and
        // then it goes to the left. With width 400 and valueWidth 20, x 350 puts the label at 357,
        // while x 380 puts it at 353.
        if(maxScoreIndex >= firstVisible && maxScoreIndex < lastVisible) {
            int labelX;
            if((labelX = (-dragOrigin.x) + xPositions[maxScoreIndex + 1]) < plotSize.width - (valueWidth + 10))
                labelX += 7;
            else
                labelX -= valueWidth + 7;
            g2.setColor(sim.UiHelper.colorChartBlue);
            g2.fillOval(((-dragOrigin.x) + xPositions[maxScoreIndex + 1]) - 2, speedPixelYs[maxScoreIndex] - 2, 4, 4);
            g2.drawString(maxScoreLabel, labelX, speedPixelYs[maxScoreIndex] - 2);
            g2.setColor(java.awt.Color.BLACK);
            g2.drawOval(((-dragOrigin.x) + xPositions[maxScoreIndex + 1]) - 2, speedPixelYs[maxScoreIndex] - 2, 4, 4);
        }
    }

    /**
     * Each toggle flips the flag, stores it in settings and runs refreshLayout. reloadData
     * allocates a smoothed window array only while its flag is on, so it must run before that line
     * is drawn.
     */
    public final void toggleSmoothSpeed() {
        smoothSpeed = !smoothSpeed;
        sim.MainWindow.settings.setBoolean("stat.smoothingSpeed", smoothSpeed);
        refreshLayout();
        repaint();
    }

    public final void toggleSmoothArrhythmia() {
        smoothArrhythmia = !smoothArrhythmia;
        sim.MainWindow.settings.setBoolean("stat.smoothingArhyt", smoothArrhythmia);
        refreshLayout();
        repaint();
    }

    public final void toggleSmoothError() {
        smoothError = !smoothError;
        sim.MainWindow.settings.setBoolean("stat.smoothingError", smoothError);
        refreshLayout();
        repaint();
    }

    /**
     * The stored step is reloaded so that turning autoStep off restores the user's width. A full
     * rebuild is needed because step moves every x position.
     */
    public final void toggleAutoStep() {
        autoStep = !autoStep;
        sim.MainWindow.settings.setBoolean("stat.stepAuto", autoStep);
        step = sim.MainWindow.settings.getInt("stat.stepValue");
        rebuildImages();
    }

    /**
     * Picks up a step value changed in settings and relays out the whole chart.
     */
    public final void reloadStep() {
        step = sim.MainWindow.settings.getInt("stat.stepValue");
        rebuildImages();
    }

    @Override
    protected final void reloadData() {
        // The visible window is one column wider on the left and three on the right, clamped to
        // the data. With dragOrigin.x 106, originX 8, step 10, width 400 and 50 samples, the
        // window is 8..50 and visibleCount is 42.
        firstVisible = (dragOrigin.x - originX) / step;
        firstVisible--;
        if(firstVisible < 0)
            firstVisible = 0;
        lastVisible = data.sliceSize();
        if(data.sliceSize() - firstVisible > plotSize.width / step)
            lastVisible = firstVisible + plotSize.width / step + 1;
        lastVisible += 3;
        if(lastVisible > data.sliceSize())
            lastVisible = data.sliceSize();
        visibleCount = lastVisible - firstVisible;
        // The window arrays are reallocated on every call because visibleCount changes as the view
        // scrolls. Each smoothed array exists only while its flag is set, and drawing reads it
        // under the same flag.
        xs = new int[visibleCount];
        speedYs = new int[visibleCount];
        arrhythmiaYs = new int[visibleCount];
        errorYs = new int[visibleCount];
        if(smoothSpeed)
            smoothSpeedYs = new int[visibleCount];
        if(smoothArrhythmia)
            smoothArrhythmiaYs = new int[visibleCount];
        if(smoothError)
            smoothErrorYs = new int[visibleCount];
        for(int i = firstVisible; i < lastVisible; i++) {
            // Shifts x into view coordinates by subtracting the scroll offset. Sample i reads
            // xPositions[i + 1].
            xs[i - firstVisible] = (-dragOrigin.x) + xPositions[i + 1];
            speedYs[i - firstVisible] = speedPixelYs[i];
            if(smoothSpeed)
                smoothSpeedYs[i - firstVisible] = smoothSpeedPixelYs[i];
            arrhythmiaYs[i - firstVisible] = arrhythmiaPixelYs[i];
            if(smoothArrhythmia)
                smoothArrhythmiaYs[i - firstVisible] = smoothArrhythmiaPixelYs[i];
            errorYs[i - firstVisible] = errorPixelYs[i];
            if(smoothError)
                smoothErrorYs[i - firstVisible] = smoothErrorPixelYs[i];
        }

    }

    /**
     * Each value becomes its band's baseline minus the rounded value times the scale. Score 600
     * with min 400, scale 0.183 and baseline 104 gives 104 - 37 = 67. The arrhythmia and error
     * series use their own scales on the lower baseline, and the smoothed arrays are filled
     * whatever the flags are.
     */
    private void computePixelPositions() {
        speedPixelYs = new int[data.sliceSize()];
        arrhythmiaPixelYs = new int[data.sliceSize()];
        errorPixelYs = new int[data.sliceSize()];
        smoothSpeedPixelYs = new int[data.sliceSize()];
        smoothArrhythmiaPixelYs = new int[data.sliceSize()];
        smoothErrorPixelYs = new int[data.sliceSize()];
        for(int idx = 0; idx < data.sliceSize(); idx++) {
            speedPixelYs[idx] = baseYSpeed - (int)Math.round((data.getScore(idx).intValue() - minSpeed) * scaleSpeed);
            smoothSpeedPixelYs[idx] = baseYSpeed - (int)Math.round((data.getSmoothedScore(idx).intValue() - minSpeed) * scaleSpeed);
            arrhythmiaPixelYs[idx] = baseYLower - (int)Math.round(data.getArrhythmia(idx).intValue() * scaleArrhythmia);
            smoothArrhythmiaPixelYs[idx] = baseYLower - (int)Math.round(data.getSmoothedArrhythmia(idx).intValue() * scaleArrhythmia);
            errorPixelYs[idx] = baseYLower - (int)Math.round(data.getCappedErrorRate(idx).doubleValue() * scalePercent);
            smoothErrorPixelYs[idx] = baseYLower - (int)Math.round(data.getSmoothedCappedErrorRate(idx).doubleValue() * scalePercent);
        }

    }

    @Override
    protected final void drawCursorExtras(Graphics2D g2) {
        g2.setFont(sim.UiHelper.fontSmall);
        System.nanoTime();
        g2.setStroke(solidStroke);
        // When the base class hides the cursor, the stored cursorPoint is used instead of the live
        // mouse point.
        int cursorX = isCursorHidden() ? cursorPoint.x : mousePoint.x;
        int cursorY = isCursorHidden() ? cursorPoint.y : mousePoint.y;
        // Integer division truncates, so adding step / 2 picks the nearest column. With
        // dragOrigin.x 106, cursorX 50, originX 8 and step 10, (106 + 50 - 8 + 5) / 10 gives
        // index 15.
        hoverIndex = (int)Math.round((double)((dragOrigin.x + cursorX - originX + step / 2) / step));
        // The box holds four text lines, with padding on every side. A labelWidth of 100 and
        // padding 7 give a width of 114.
        int boxWidth = labelWidth + (padding << 1);
        int boxHeight = (labelHeight << 2) + 3 + (padding << 1);
        int offsetX = tooltipOffset;
        int offsetY = boxHeight + tooltipGap;
        // Nothing is drawn when the cursor is left of the first column or past the last sample.
        if(hoverIndex >= 0 && hoverIndex < data.sliceSize()) {
            // By default the box sits to the right of the cursor and above it. Near the right edge
            // it flips to the left, and near the top it flips below by using a negative offset.
            if(cursorX > plotSize.width - (boxWidth + tooltipOffset) - 3)
                offsetX = -(boxWidth + tooltipOffset);
            if(cursorY < boxHeight + tooltipGap + 3)
                offsetY = -tooltipGap;
            // Dots mark the hovered sample's speed, arrhythmia and error values, drawn from the
            // raw data rather than the smoothed series.
            int dotX = ((-dragOrigin.x) + xPositions[hoverIndex + 1]) - 2;
            valueHeight = (int)Math.round(((data.getScore(hoverIndex).intValue() - minSpeed) * scaleSpeed));
            g2.setColor(cpmColor);
            g2.fillOval(dotX, baseYSpeed - valueHeight - 2, 4, 4);
            g2.setColor(java.awt.Color.BLACK);
            g2.drawOval(dotX, baseYSpeed - valueHeight - 2, 4, 4);
            valueHeight = (int)Math.round((data.getArrhythmia(hoverIndex).intValue() * scaleArrhythmia));
            g2.setColor(rawArrhythmiaColor);
            g2.fillOval(dotX, baseYLower - valueHeight - 2, 4, 4);
            g2.setColor(java.awt.Color.BLACK);
            g2.drawOval(dotX, baseYLower - valueHeight - 2, 4, 4);
            valueHeight = (int)Math.round((data.getCappedErrorRate(hoverIndex).doubleValue() * scalePercent));
            g2.setColor(sim.UiHelper.colorRed);
            g2.fillOval(dotX, baseYLower - valueHeight - 2, 4, 4);
            g2.setColor(java.awt.Color.BLACK);
            g2.drawOval(dotX, baseYLower - valueHeight - 2, 4, 4);
            g2.setRenderingHint(java.awt.RenderingHints.KEY_ANTIALIASING, java.awt.RenderingHints.VALUE_ANTIALIAS_ON);
            // A 10% black rounded rectangle gives the shadow edge, and a 90% white one inset by 1
            // px forms the box body.
            g2.setComposite(java.awt.AlphaComposite.getInstance(java.awt.AlphaComposite.SRC_OVER, 0.1F));
            g2.setColor(java.awt.Color.BLACK);
            g2.fillRoundRect(cursorX + offsetX, cursorY - offsetY, boxWidth, boxHeight, cornerRadius, cornerRadius);
            g2.setComposite(java.awt.AlphaComposite.getInstance(java.awt.AlphaComposite.SRC_OVER, 0.9F));
            g2.setColor(java.awt.Color.WHITE);
            g2.fillRoundRect(cursorX + offsetX + 1, (cursorY - offsetY) + 1, boxWidth - 2, boxHeight - 2, cornerRadius, cornerRadius);
            g2.setRenderingHint(java.awt.RenderingHints.KEY_ANTIALIASING, java.awt.RenderingHints.VALUE_ANTIALIAS_OFF);
            g2.setColor(java.awt.Color.BLACK);
            // The date line is right-aligned using the width measured for a sample date label.
            g2.drawString((String)timeLabels.get(hoverIndex), (cursorX + offsetX + boxWidth - padding) - timeLabelWidth, (cursorY - offsetY) + labelHeight);
            g2.setFont(sim.UiHelper.fontNormal);
            g2.setColor(sim.UiHelper.colorChartBlue);
            // Words per minute is the score divided by 5 with integer division before rounding.
            if(sim.MainWindow.settings.getBoolean("speedPerWords").booleanValue())
                g2.drawString((new StringBuffer()).append(Math.round(data.getScore(hoverIndex).intValue() / 5)).append(" ").append(labelWpm).toString(), cursorX + offsetX + padding, ((cursorY - offsetY) + (labelHeight << 1)) + 6);
            else
                g2.drawString((new StringBuffer()).append(Math.round(data.getScore(hoverIndex).intValue())).append(" ").append(labelCpm).toString(), cursorX + offsetX + padding, ((cursorY - offsetY) + (labelHeight << 1)) + 6);
            g2.setColor(arrhythmiaColor);
            g2.drawString((new StringBuffer()).append(data.getArrhythmia(hoverIndex)).append(" ").append("%").toString(), cursorX + offsetX + padding, ((cursorY - offsetY) + labelHeight * 3) + 9);
            g2.setColor(sim.UiHelper.colorRed);
            g2.drawString((new StringBuffer()).append(sim.UiHelper.formatDecimal(data.getErrorRate(hoverIndex).doubleValue(), 2)).append(" ").append("%").append(" ").append(" ").append("(").append(data.getErrorCount(hoverIndex)).append(")").toString(), cursorX + offsetX + padding, ((cursorY - offsetY) + (labelHeight << 2)) + 12);
            // Switching to Src stops later drawing on this Graphics from staying at 90% alpha.
            g2.setComposite(java.awt.AlphaComposite.Src);
            // The typed-text pane is only rewritten when the hovered sample changes.
            if(hoverIndex != lastNotifiedIndex) {
                lastNotifiedIndex = hoverIndex;
                StatsWindow.setTextPaneContent(sim.HtmlTextFormatter.toHtml(data.getTypedText(hoverIndex)));
            }
        }
    }

}
