/*
 * Draws one or more data series as a line chart inside an Android view, with axes, optional grid
 * lines, gradient fills, end-point markers and text labels. onSizeChanged splits the view into a
 * title band, a plot area, an x-axis text band and a label area, then maps each Point's data
 * coordinates to pixels; addLines lays points out at once only after those rects exist. Each
 * onDraw paints the geometry first and queues every text as a TextDrawEvent keyed by area. It then
 * draws the queue last, sorted by priority, moving or dropping any text that would overlap text
 * already drawn.
 */
package com.selravo.wjz.budget.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import dao.wjz.lanrovan.com.suitlineslib.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import tech.linjiang.suitlines.Util;

public class SuitLineView extends View {

    public SuitLineView(Context context) {
        this(context, null);
    }

    public SuitLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are read before the paints are built because initAxisPaint and initTextPaints
     * copy axisColor, axisTextColor and axisTextSize.
     */
    public SuitLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        readAttributes(attrs);
        inset = Util.b(14f);
        topInset = Util.b(4f);
        plotGap = Util.b(6f);
        labelPaddingX = Util.b(5f);
        labelPaddingY = Util.b(3f);
        initAxisPaint();
        initTextPaints();
        initGuidePaint();
        resetTextEvents();
    }

    /**
     * Stamps the event with its area and appends it to that area's list, creating the list when
     * the key is absent; resetTextEvents normally has both keys in place already.
     */
    private void addTextEvent(int area, TextDrawEvent event) {
        if (event != null) event.setArea(area);
        List<TextDrawEvent> list = textEvents.get(area);
        if (list == null) list = new ArrayList<>();
        textEvents.put(area, list);
        list.add(event);
    }

    private void readAttributes(AttributeSet attrs) {
        // Colours fall back to defaultAxisColor and the text size to Util.b(10f) when the XML
        // leaves them unset.
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SuitLineView);
        axisColor = array.getColor(R.styleable.SuitLineView_axis_color, defaultAxisColor);
        axisTextColor = array.getColor(R.styleable.SuitLineView_axis_textcolor, defaultAxisColor);
        axisTextSize = array.getDimensionPixelSize(R.styleable.SuitLineView_axis_textsize, Util.b(10f));
        array.recycle();
    }

    private void initTextPaints() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(axisTextSize);
        textPaint.setColor(axisTextColor);
        textPaint.setStyle(Paint.Style.FILL);
        // The title paint copies the axis text paint, so it keeps antialiasing and fill style but
        // gets its own colour and a larger size.
        titlePaint = new Paint(textPaint);
        titlePaint.setColor(defaultAxisColor);
        titlePaint.setTextSize(Util.b(12f));
    }

    private void initAxisPaint() {
        axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        axisPaint.setColor(axisColor);
        axisPaint.setStrokeWidth(Util.b(1f));
        axisPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Appends to the existing series rather than replacing them and posts a redraw 50 ms later;
     * before the first size change layoutPoints returns false and nothing is posted, since
     * onSizeChanged lays the points out later.
     */
    public void addLines(List<Line> lines) {
        this.lines.addAll(lines);
        boolean result = layoutPoints();
        if (result) postInvalidateDelayed(50);
    }

    /**
     * Keys go in as AREA_HORIZON (0) then AREA_LABEL (1), and because textEvents is a
     * LinkedHashMap, drawTextEvents walks the x-axis texts before the plot labels.
     */
    private void resetTextEvents() {
        textEvents.clear();
        textEvents.put(0, new ArrayList<TextDrawEvent>());
        textEvents.put(1, new ArrayList<TextDrawEvent>());
    }

    /**
     * Overwrites each Point's pixel position from its data values; returns false only while there
     * is no plot rect, and true with nothing done when there are no lines.
     */
    private boolean layoutPoints() {
        if (plotRect == null) return false;
        if (lines == null || lines.size() <= 0) return true;
        for (Line line : lines) {
            for (final Point p : line.getPoints()) {
                PointF offset = toPixelPoint(p);
                p.setPosition(offset);
            }
        }
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Order matters: the rects must exist before setMax_value_x can derive xScale from the
        // plot width, and xScale must be current before layoutPoints maps points to pixels. A zero
        // maxValueX is skipped, so xScale keeps its previous value, zero on a fresh view.
        super.onSizeChanged(w, h, oldw, oldh);
        computeLayoutRects();
        if (maxValueX != 0) setMax_value_x(maxValueX);
        layoutPoints();
    }

    /**
     * Clears the series, the y scale and the axis texts but keeps maxValueX, xScale, the typeface
     * and the divider setting, so the view can be refilled without being resized.
     */
    public void reset() {
        this.lines.clear();
        resetTextEvents();
        maxValueY = 0f;
        yInterval = 0f;
        maxYValue = null;
        maxXValue = null;
        minXValue = null;
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Text events are rebuilt on every frame, so the lists are emptied before anything is
        // queued.
        super.onDraw(canvas);
        resetTextEvents();
        // maxYValue is shown in the top band, measured for width and centred on its rect, whose
        // left edge sits Util.b(10f) in from the band's left.
        if (!TextUtils.isEmpty(maxYValue)) {
            Paint paint = new Paint(titlePaint);
            paint.setTextAlign(Paint.Align.CENTER);
            applyTypeface(paint, typeface);
            float x = titleRect.left + Util.b(10f);
            RectF rect = new RectF(x, titleRect.top, x + paint.measureText(maxYValue), titleRect.bottom);
            TextDrawEvent title_event = new TextDrawEvent();
            // Priority 6 puts the title after tags of mode 1 lines (5) but before those of mode 2
            // (7) and mode 0 (8), so on overlap those later tags move or drop, while the title,
            // having no anchor, is dropped if a mode 1 tag got there first.
            title_event.setPriority(6);
            title_event.setText(maxYValue);
            title_event.setPaint(paint);
            title_event.setRect(rect);
            addTextEvent(TextDrawEvent.AREA_LABEL, title_event);
        }
        drawAxis(canvas);
        // Every series is drawn before any marker so each end-point circle sits above all lines
        // and fills.
        if (lines != null && lines.size() > 0) {
            for (final Line line : lines) {
                drawLineSeries(canvas, line);
            }
            for (final Line line : lines) {
                drawPointMarker(canvas, line);
            }
        }
        // Text goes last so it paints over axes, fills and markers.
        drawTextEvents(canvas);
    }

    /**
     * For each area, events are sorted by ascending priority and drawn one at a time; each
     * accepted event joins that area's drawn list, so overlap is only checked against earlier text
     * in the same area. Collections.sort is stable, so equal priorities keep queue order.
     */
    private void drawTextEvents(Canvas canvas) {
        if (textEvents != null && textEvents.size() > 0) {
            Iterator<Map.Entry<Integer,List<TextDrawEvent>>> iterator=textEvents.entrySet().iterator();
            while(iterator.hasNext()){
                Map.Entry<Integer,List<TextDrawEvent>> entry=iterator.next();
                List<TextDrawEvent> list= entry.getValue();
                Collections.sort(list);
                List<TextDrawEvent> draw= new ArrayList<>();
                for (final TextDrawEvent event : list) {
                    if (resolveOverlap(event, draw)) {
                        // X-axis texts are shifted back inside the band after the overlap test,
                        // and the shifted rect is what later events are compared with; a label
                        // centred at x=10 with width 30 has left -5, and with xAxisRect.left at 14
                        // it moves right by 19.
                        if(event.getArea()==TextDrawEvent.AREA_HORIZON){
                            RectF eventRect=event.getRect();
                            if(eventRect.left<xAxisRect.left){
                                eventRect.offset(xAxisRect.left-eventRect.left, 0);
                            }else if(eventRect.right>xAxisRect.right){
                                eventRect.offset(xAxisRect.right-eventRect.right,0);
                            }
                        }
                        drawTextEvent(canvas, event);
                        draw.add(event);
                    }
                }
            }
        }
    }

    /**
     * Returns true when the event's rect clears every rect already drawn. On a collision an event
     * without an anchor is rejected; one with an anchor steps to its next placement and, within
     * its area, keeps stepping until the rect fits wholly inside xAxisRect or labelRect, then
     * recurses to recheck all drawn rects from the start. Recursion ends because placement only
     * moves forward and reaches -1 after PLACEMENT_B_R.
     */
    private boolean resolveOverlap(TextDrawEvent event, List<TextDrawEvent> draw) {
        if (draw == null || draw.size() == 0) return true;
        for (final TextDrawEvent item : draw) {
            if (event.overlaps(item)) {
                if (event.getAnchor() == null) return false;
                int next = event.nextPlacement();
                event.setPlacement(next);
                // When the placement was already PLACEMENT_B_R or -1 there is nowhere left to try,
                // so the text is skipped.
                if (next == -1) return false;
                RectF rect = event.updateRect();
                final int area = event.getArea();
                switch (area) {
                    case TextDrawEvent.AREA_HORIZON:
                        do {
                            if (xAxisRect.contains(rect)) {
                                return resolveOverlap(event, draw);
                            }
                            next = event.nextPlacement();
                            event.setPlacement(next);
                            rect = event.updateRect();
                        } while (next != -1);
                        return false;
                    case TextDrawEvent.AREA_LABEL:
                        do {
                            if (labelRect.contains(rect)) {
                                return resolveOverlap(event, draw);
                            }
                            next = event.nextPlacement();
                            event.setPlacement(next);
                            rect = event.updateRect();
                        } while (next != -1);
                        return false;
                }
                // Areas other than the two known ones take the new placement without a bounds
                // check.
                return resolveOverlap(event, draw);
            }
        }
        return true;
    }

    private void drawTextEvent(Canvas canvas, TextDrawEvent event) {
        if (event != null) {
            String text = event.getText();
            if (text != null) {
                RectF rect = event.getRect();
                Paint paint = event.getPaint();
                Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                // Centres the glyphs vertically in the rect: with top 0, bottom 20,
                // fontMetrics.top -15 and fontMetrics.bottom 5, the baseline is (0+20-5+15)/2 =
                // 15, so the text spans 0 to 20.
                float baseline = (rect.top + rect.bottom - fontMetrics.bottom - fontMetrics.top) / 2;
                // The background goes down first so the text lands on top of it; x is
                // rect.centerX(), which relies on each queued paint using centre alignment.
                if (event.hasBackground()) {
                    Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    bgPaint.setStyle(Paint.Style.FILL);
                    bgPaint.setColor(event.getColor());
                    canvas.drawRoundRect(rect, Util.b(3f), Util.b(3f), bgPaint);
                }
                canvas.drawText(text, rect.centerX(), baseline, paint);
            }
        }
    }

    private void applyTypeface(Paint paint, Typeface typeface) {
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
    }

    /**
     * maxValueY is the data value drawn at the plot's top; toPixelPoint and the interval lines
     * divide by it, so a zero value gives infinite or NaN y positions.
     */
    public void setMax_value_y(float maxValueY) {
        this.maxValueY = maxValueY;
    }

    /**
     * Only the text shown in the title band; the scale itself comes from setMax_value_y.
     */
    public void setMaxYValue(String maxYValue) {
        this.maxYValue = maxYValue;
    }

    /**
     * Used only when yInterval is not positive: true draws four evenly spaced grid lines, false
     * just a highlighted top line.
     */
    public void setDivideLineDraw(boolean divideLineDraw) {
        this.divideLineDraw = divideLineDraw;
    }

    /**
     * Text drawn at the left end of the x-axis band; null or empty draws nothing.
     */
    public void setMinXValue(String minXValue) {
        this.minXValue = minXValue;
    }

    public void setMaxXValue(String maxXValue) {
        this.maxXValue = maxXValue;
    }

    /**
     * maxValueX must be non-zero. Set before the view has a size (plotRect is null before the first
     * onSizeChanged), the scale is taken when the size comes.
     */
    public void setMax_value_x(int maxValueX) {
        this.maxValueX = maxValueX;
        if (plotRect != null) xScale = plotRect.width() / maxValueX;
    }

    private void computeLayoutRects() {
        // padded_rect honours only the left and top padding; the right and bottom edges are taken
        // in by inset alone. For a 400x300 view with no padding, inset 14 and topInset 4, it is
        // (14, 4, 386, 286).
        final RectF padded_rect = new RectF(getPaddingLeft() + inset, getPaddingTop() + topInset, getWidth() - inset, getHeight() - inset);
        // The x-axis band sits at the bottom of padded_rect with the height Util.a gives for
        // textPaint, and the title band at its top with the height for titlePaint.
        xAxisRect=new RectF(padded_rect.left,padded_rect.bottom-Util.a(textPaint),padded_rect.right,padded_rect.bottom);
        titleRect = new RectF(padded_rect.left, padded_rect.top, padded_rect.right,
                padded_rect.top + Util.a(titlePaint));
        // The plot area fills the space between the two bands, kept one pixel plus plotGap away
        // from each, and starts one pixel right of padded_rect's left edge.
        plotRect = new RectF(padded_rect.left + 1, titleRect.bottom + 1 + plotGap, padded_rect.right,
                xAxisRect.top - 1 - plotGap);
        // Labels may reach above the plot, over the title band and the inset above it, but not
        // below the plot's bottom or past its sides.
        labelRect=new RectF(plotRect.left,padded_rect.top-inset,plotRect.right,plotRect.bottom);
    }

    /**
     * x grows from the plot's left by xScale per unit and y from its bottom in proportion to
     * maxValueY. With plot left 20, bottom 200, height 180, xScale 10 and maxValueY 100, the point
     * (5, 50) maps to (70, 110).
     */
    private PointF toPixelPoint(Point point) {
        if (plotRect == null) return null;
        float offsetX = plotRect.left + xScale * point.getX();
        float offsetY = plotRect.bottom - plotRect.height() * (point.getY() / maxValueY);
        return new PointF(offsetX, offsetY);
    }

    private void drawAxis(Canvas canvas) {
        // Grid lines are clipped to the plot area; restore ends the clip before the right-edge
        // line and the queued texts.
        canvas.save();
        canvas.clipRect(plotRect.left, plotRect.top, plotRect.right, plotRect.bottom);
        //x
        canvas.drawLine(plotRect.left, plotRect.bottom, plotRect.right, plotRect.bottom, axisPaint);
        //y
        canvas.drawLine(plotRect.left, plotRect.bottom, plotRect.left, plotRect.top, axisPaint);
        //top
        if (yInterval > 0f) {
            // With a positive yInterval the top edge is highlighted and three lines split
            // yInterval's height into thirds, the third highlighted. With height 180, yInterval 60
            // and maxValueY 100, pxSpace is 180*60/100/3 = 36, so the lines sit 36, 72 and 108
            // pixels above the bottom.
            axisPaint.setColor(highlightColor);
            canvas.drawLine(plotRect.left, plotRect.top, plotRect.right, plotRect.top, axisPaint);
            axisPaint.setColor(axisColor);
            float pxSpace = plotRect.height() * yInterval / maxValueY / 3f;
            for (int k = 1; k <= 3; k++) {
                if (k == 3) axisPaint.setColor(highlightColor);
                canvas.drawLine(plotRect.left, plotRect.bottom - k * pxSpace, plotRect.right, plotRect.bottom - k * pxSpace, axisPaint);
                axisPaint.setColor(axisColor);
            }
        } else {
            // Four lines at quarter heights: the first three at alpha 51, the fourth, on the top
            // edge, fully opaque in the highlight colour.
            if (divideLineDraw) {
                axisPaint.setAlpha(51);
                float space = plotRect.height() / 4;
                for (int k = 1; k <= 4; k++) {
                    if (k == 4) {
                        axisPaint.setAlpha(255);
                        axisPaint.setColor(highlightColor);
                    }
                    canvas.drawLine(plotRect.left, plotRect.bottom - k * space, plotRect.right, plotRect.bottom - k * space, axisPaint);
                }
                axisPaint.setColor(axisColor);
            } else {
                axisPaint.setColor(highlightColor);
                axisPaint.setAlpha(255);
                canvas.drawLine(plotRect.left, plotRect.top, plotRect.right, plotRect.top, axisPaint);
                axisPaint.setColor(axisColor);
            }
        }
        canvas.restore();
        // The right-edge line uses a copy of axisPaint, so its low-alpha colour never leaks into
        // axisPaint.
        Paint rp = new Paint(axisPaint);
        rp.setColor(Color.parseColor("#FF5A5B"));
        rp.setAlpha(25);
        canvas.drawLine(plotRect.right, plotRect.top, plotRect.right, plotRect.bottom, rp);
        //min
        if (!TextUtils.isEmpty(minXValue)) {
            Paint paint = new Paint(textPaint);
            paint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            applyTypeface(paint, typeface);
            float offsetX = xAxisRect.left;
            float offsetY = xAxisRect.top;
            RectF rect = new RectF(offsetX, offsetY, offsetX + paint.measureText(minXValue), xAxisRect.bottom);
            TextDrawEvent min_event = new TextDrawEvent();
            min_event.setPriority(10);
            min_event.setText(minXValue);
            min_event.setPaint(paint);
            min_event.setRect(rect);
            addTextEvent(TextDrawEvent.AREA_HORIZON, min_event);
        }
        //max
        if (!TextUtils.isEmpty(maxXValue)) {
            Paint paint = new Paint(textPaint);
            paint.setTextAlign(Paint.Align.CENTER);
            applyTypeface(paint, typeface);
            float offsetX = xAxisRect.right;
            float offsetY = xAxisRect.top;
            RectF rect = new RectF(offsetX - paint.measureText(maxXValue), offsetY, offsetX, xAxisRect.bottom);
            TextDrawEvent max_event = new TextDrawEvent();
            max_event.setPriority(10);
            max_event.setText(maxXValue);
            max_event.setPaint(paint);
            max_event.setRect(rect);
            addTextEvent(TextDrawEvent.AREA_HORIZON, max_event);
        }
    }


    /**
     * Marks only the last point and only on smooth lines: a white disc with a ring in the point's
     * level colour.
     */
    private void drawPointMarker(Canvas canvas, Line line) {
        final Point point = line.getLastPoint();
        if (point != null && line.isSmooth()) {
            canvas.save();
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(point.getPosition().x, point.getPosition().y, Util.b(2f), paint);
            canvas.drawCircle(point.getPosition().x, point.getPosition().y, Util.b(2f), createStrokePaint(point.getLevel()));
            canvas.restore();
        }
    }

    /**
     * Spans from the first to the last point horizontally and from the last point's y down to the
     * plot bottom; it only positions the fill gradient. Returns null when the line lacks a first
     * or last point.
     */
    private RectF buildFillRect(Line line) {
        RectF rect = new RectF();
        Point first = line.getFirstPoint();
        Point last = line.getLastPoint();
        if (first == null || last == null) {
            return null;
        }
        rect.bottom = plotRect.bottom;
        rect.top = last.getPosition().y;
        rect.left = first.getPosition().x;
        rect.right = last.getPosition().x;
        return rect;
    }


    /**
     * Draws one series: an optional gradient fill, the stroke, an optional vertical guide at the
     * last point, then queues the last point's label in the x-axis band and its tag beside the
     * point.
     */
    private void drawLineSeries(Canvas canvas, Line line) {
        if (line == null || line.isEmpty()) return;
        // mode 0, 1 and 2 give the labels different priorities; mode 1 labels get a background
        final int mode = line.getMode();
        // The stroke paint is built once and cached on the Line, so changes to it, such as the
        // dash effect below, persist across frames.
        Paint linePaint = line.getPaint();
        if (linePaint == null) {
            linePaint = createLinePaint(line);
            line.setPaint(linePaint);
        }
        // The fill works on a copy so its fill style, alpha and shader never reach the cached
        // stroke paint.
        Paint current = new Paint(linePaint);
        Path path = line.buildPath();
        // A getMaxValue() of 1 turns on the area fill: a polygon through each point's position,
        // down to the plot bottom under the last point, across to below the first, then closed.
        // The gradient runs from line.getPadding() at the last point's height to white at the
        // bottom, at alpha 204.
        if (line.getMaxValue() == 1) {
            canvas.save();
            current.setStyle(Paint.Style.FILL);
            current.setAlpha(204);
            RectF rect = buildFillRect(line);
            if (rect != null) {
                LinearGradient gradient = createGradient(rect, line.getPadding());
                current.setShader(gradient);
            }
            Path fill = new Path();
            List<Point> points = line.getPoints();
            //简单处理为直线
            for (int i = 0; i < points.size(); i++) {
                PointF pf = points.get(i).getPosition();
                // Points not yet laid out have no position and are left out of the outline.
                if (pf == null) continue;
                if (i == 0) {
                    fill.moveTo(pf.x, pf.y);
                } else {
                    fill.lineTo(pf.x, pf.y);
                }
            }
            Point first = line.getFirstPoint();
            Point last = line.getLastPoint();
            if (last != null) {
                fill.lineTo(last.getPosition().x, plotRect.bottom);
            }
            if (first != null) {
                fill.lineTo(first.getPosition().x, plotRect.bottom);
            }
            fill.close();
            canvas.drawPath(fill, current);
            canvas.restore();
        }
        // A getSpacing() of 1 dashes the stroke with 5-pixel dashes and gaps, starting 2 pixels
        // into the pattern.
        if (line.getSpacing() == 1) {
            PathEffect effect = new DashPathEffect(new float[]{5, 5, 5, 5}, 2);
            linePaint.setPathEffect(effect);
        }
        canvas.drawPath(path, linePaint);
        final Point point = line.getLastPoint();
        if (point != null) {
            // isFilled() adds a vertical guide from the last point down to the plot bottom.
            if (line.isFilled()) {
                Path pillar = new Path();
                pillar.moveTo(point.getPosition().x, point.getPosition().y);
                pillar.lineTo(point.getPosition().x, plotRect.bottom);
                canvas.drawPath(pillar, guidePaint);
            }
            // The label uses the colour from getMinValue(), the same value createLinePaint uses
            // for the stroke.
            Paint paint = createLabelPaint(line.getMinValue());
            final String y = point.getLabel();
            if (!TextUtils.isEmpty(y) && line.isVisible()) {
                applyTypeface(paint, typeface);
                // The label is centred on the point's x within the x-axis band; drawTextEvents
                // later pulls it back inside the band if it sticks out at either end.
                float offsetX = point.getPosition().x - paint.measureText(y) / 2;
                float offsetY = xAxisRect.top;
                RectF rect = new RectF(offsetX, offsetY, offsetX + paint.measureText(y), xAxisRect.bottom);
                TextDrawEvent event = new TextDrawEvent();
                // Modes other than 0, 1 and 2 keep the default priority 10.
                if (mode == 0) {
                    event.setPriority(2);
                } else if (mode==2){
                    event.setPriority(1);
                }else if(mode==1){
                    event.setPriority(0);
                }
                event.setText(y);
                event.setPaint(paint);
                event.setRect(rect);
                addTextEvent(TextDrawEvent.AREA_HORIZON, event);
            }
            final String tag = point.getTag();
            if (!TextUtils.isEmpty(tag)) {
                paint = new Paint(paint);
                paint.setTextAlign(Paint.Align.CENTER);
                // The tag takes the point's level colour unless mode 1 swaps it for white text on
                // a background.
                paint.setColor(point.getLevel());
                RectF rect;
                int placement;
                boolean bk=false;
                if(mode==1){
                    bk=true;
                }
                // Placements are tried top-left, top-right, bottom-right, bottom-left, and the
                // first whose rect lies fully inside labelRect wins; when none fits the tag is not
                // queued. resolveOverlap later advances in nextPlacement's order, where
                // PLACEMENT_B_R has no successor, so a tag placed there is dropped on overlap.
                rect = computeLabelRect(paint, tag, point.getPosition(), TextDrawEvent.PLACEMENT_T_L,bk);
                if (rect == null) {
                    rect = computeLabelRect(paint, tag, point.getPosition(), TextDrawEvent.PLACEMENT_T_R,bk);
                    if (rect == null) {
                        rect = computeLabelRect(paint, tag, point.getPosition(), TextDrawEvent.PLACEMENT_B_R,bk);
                        if (rect == null) {
                            rect = computeLabelRect(paint, tag, point.getPosition(), TextDrawEvent.PLACEMENT_B_L,bk);
                            if (rect == null) {
                                placement = -1;
                            } else placement = TextDrawEvent.PLACEMENT_B_L;
                        } else placement = TextDrawEvent.PLACEMENT_B_R;
                    } else placement = TextDrawEvent.PLACEMENT_T_R;
                } else placement = TextDrawEvent.PLACEMENT_T_L;
                if (rect != null){
                    final TextDrawEvent event = new TextDrawEvent();
                    if (mode==0) {
                        event.setPriority(8);
                    }else if(mode==1){
                        event.setColor(line.getMinValue());
                        event.setHasBackground(true);
                        paint.setColor(Color.WHITE);
                        event.setPriority(5);
                    }else if(mode==2){
                        event.setPriority(7);
                    }
                    applyTypeface(paint, typeface);
                    event.setText(tag);
                    event.setPaint(paint);
                    event.setRect(rect);
                    // Anchoring the event to the point lets resolveOverlap move it to another
                    // corner of the point instead of dropping it.
                    event.setAnchor(point.getPosition());
                    event.setPlacement(placement);
                    addTextEvent(TextDrawEvent.AREA_LABEL, event);
                }
            }
        }
    }

    /**
     * Width is the text width plus twice labelPaddingX when a background is drawn; height is the
     * Util.a height plus twice labelPaddingY, offset Util.b(4f) above or below the point. Left
     * placements end at the point's x, right ones start there. Returns null when the rect is not
     * wholly inside labelRect.
     */
    private RectF computeLabelRect(Paint paint, String text, PointF position, int placement,boolean bg) {
        final float fontHeight = Util.a(paint);
        final float width = paint.measureText(text) + (bg?labelPaddingX*2:0);
        final float height = fontHeight + labelPaddingY * 2;
        final RectF rectF = new RectF();
        // PLACEMENT_B_L = 0x21 has the 0x01 bit but not 0x10, so its rect goes left of and below
        // the point; PLACEMENT_B_R = 0x22 has neither.
        boolean isLeft = (placement & TextDrawEvent.MASK_LEFT)
                == TextDrawEvent.MASK_LEFT;
        boolean isTop = (placement & TextDrawEvent.MASK_TOP)
                == TextDrawEvent.MASK_TOP;
        if (isLeft) rectF.left = position.x - width;
        else rectF.left = position.x;
        rectF.right = rectF.left + width;
        if (isTop) rectF.top = position.y - height - Util.b(4f);
        else rectF.top = position.y + Util.b(4f);
        rectF.bottom = rectF.top + height;
        return labelRect.contains(rectF) ? rectF : null;
    }

    private Paint createLabelPaint(int color) {
        Paint paint = new Paint(textPaint);
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.CENTER);
        return paint;
    }


    private Paint createStrokePaint(int color) {
        Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(Util.b(1f));
        strokePaint.setColor(color);
        return strokePaint;
    }

    /**
     * A thin low-alpha stroke shared by every series' guide line.
     */
    private void initGuidePaint() {
        guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        guidePaint.setColor(Color.parseColor("#333333"));
        guidePaint.setStrokeWidth(Util.b(1f));
        guidePaint.setAlpha(76);
        guidePaint.setStyle(Paint.Style.STROKE);
    }

    private Paint createLinePaint(Line line) {
        Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(line.getMinValue());
        linePaint.setStrokeWidth(Util.b(2f));
        linePaint.setStyle(Paint.Style.STROKE);
        return linePaint;
    }

    /**
     * Vertical gradient from the given colour at rect.top to white at rect.bottom; CLAMP extends
     * the end colours beyond that span.
     */
    private LinearGradient createGradient(RectF rect, int color) {
        int[] colors = {color, Color.WHITE};
        return new LinearGradient(rect.left, rect.top, rect.left, rect.bottom, colors, null, Shader.TileMode.CLAMP);
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }


    /**
     * Series in insertion order; their Points carry the pixel positions set by layoutPoints.
     */
    private List<Line> lines = new ArrayList<>();
    private Context context;
    private RectF xAxisRect;
    /**
     * Null until the first onSizeChanged; layoutPoints, toPixelPoint and setMax_value_x check it
     * before use.
     */
    private RectF plotRect;
    private RectF titleRect;
    private RectF labelRect;

    /**
     * Per-frame text queue keyed by AREA_HORIZON and AREA_LABEL.
     */
    private LinkedHashMap<Integer, List<TextDrawEvent>> textEvents = new LinkedHashMap<>();

    private float maxValueY;

    /**
     * Pixels per x unit: the plot width divided by maxValueX, zero until both are known.
     */
    private float xScale;
    private int maxValueX;
    /**
     * Data spacing of the interval lines in drawAxis; reset sets it back to 0.
     */
    private float yInterval;
    private String maxYValue;
    private boolean divideLineDraw = true;
    private String minXValue;
    private String maxXValue;

    private Typeface typeface;
    private Paint textPaint;
    private Paint titlePaint;
    private Paint axisPaint;
    private Paint guidePaint;

    private int axisColor;
    private int axisTextColor;
    private float axisTextSize;

    private int plotGap;
    private int labelPaddingX;
    private int labelPaddingY;
    private float inset;
    private float topInset;
    /**
     * Colour of the plot's top edge and of the highest grid line.
     */
    public static final int highlightColor = Color.parseColor("#FFF2420F");
    public static final int defaultAxisColor = Color.parseColor("#FF999999");
}
