// Stand-in for MPAndroidChart (com.github.mikephil.charting): a plain View that keeps the data, axes, description,
// legend and marker it is given and draws them simply: lines, bars and candles scaled to the axes, x labels from the
// axis formatter, and the marker over the entry nearest to a touch.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.text.NumberFormat;
import java.util.List;

public abstract class Chart<T> extends View {
    /**
     * The description and legend are only kept for their getters and are never drawn here;
     * MPAndroidChart draws both by default.
     */
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private T data;
    private MarkerView marker;
    private boolean drawMarkers = true;
    private boolean touchEnabled = true;
    /**
     * The drag, scale and pinch-zoom flags are stored but never read, so this chart never pans or
     * zooms, unlike MPAndroidChart.
     */
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;
    private float extraBottomOffset;

    private Highlight highlight;
    private YAxis.AxisDependency highlightAxis;
    private int highlightColor;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF content = new RectF();
    // x range, then min/max of the left and the right axis, as drawn last
    private final float[] range = new float[6];

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected abstract LineData lineData();

    protected abstract BarData barData();

    protected abstract CandleData candleData();

    public void setData(T data) {
        this.data = data;
        highlight = null;
    }

    public T getData() {
        return data;
    }

    /** Drops the data (and the highlight) and redraws empty. */
    public void clear() {
        data = null;
        highlight = null;
        invalidate();
    }

    /** Nothing here zooms or pans, so the whole data is always in view: only redraws. */
    public void fitScreen() {
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public void setDrawMarkers(boolean enabled) {
        drawMarkers = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    /** Extra space below the x labels, in dp. */
    public void setExtraBottomOffset(float offset) {
        extraBottomOffset = offset;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            highlightNearest(event.getX());
        }
        return true;
    }

    private void highlightNearest(float pixelX) {
        if (content.width() <= 0) {
            return;
        }
        float x = range[0] + (pixelX - content.left) / content.width() * (range[1] - range[0]);
        Entry best = null;
        float bestDistance = Float.MAX_VALUE;
        CandleData candles = candleData();
        if (candles != null) {
            for (CandleDataSet set : candles.getDataSets()) {
                if (set.isHighlightEnabled()) {
                    for (CandleEntry e : set.getEntries()) {
                        if (Math.abs(e.getX() - x) < bestDistance) {
                            bestDistance = Math.abs(e.getX() - x);
                            best = e;
                            highlightAxis = set.getAxisDependency();
                            highlightColor = set.getHighLightColor();
                        }
                    }
                }
            }
        }
        LineData lines = lineData();
        if (lines != null) {
            for (ILineDataSet set : lines.getDataSets()) {
                if (set.isHighlightEnabled()) {
                    for (Entry e : set.getEntries()) {
                        if (Math.abs(e.getX() - x) < bestDistance) {
                            bestDistance = Math.abs(e.getX() - x);
                            best = e;
                            highlightAxis = set.getAxisDependency();
                            highlightColor = set.getHighLightColor();
                        }
                    }
                }
            }
        }
        BarData bars = barData();
        if (bars != null) {
            for (BarDataSet set : bars.getDataSets()) {
                if (set.isHighlightEnabled()) {
                    for (BarEntry e : set.getEntries()) {
                        if (Math.abs(e.getX() - x) < bestDistance) {
                            bestDistance = Math.abs(e.getX() - x);
                            best = e;
                            highlightAxis = set.getAxisDependency();
                            highlightColor = set.getHighLightColor();
                        }
                    }
                }
            }
        }
        if (best == null) {
            return;
        }
        highlight = new Highlight(best.getX(), best.getY());
        if (marker != null) {
            marker.refreshContent(best, highlight);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        if (data == null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextSize(12 * density);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        computeRanges();
        layoutContent(density);
        drawGrid(canvas, density);
        BarData bars = barData();
        if (bars != null) {
            for (BarDataSet set : bars.getDataSets()) {
                drawBars(canvas, set, bars.getBarWidth(), density);
            }
        }
        LineData lines = lineData();
        if (lines != null) {
            for (ILineDataSet set : lines.getDataSets()) {
                drawLine(canvas, set, density);
            }
        }
        CandleData candles = candleData();
        if (candles != null) {
            for (CandleDataSet set : candles.getDataSets()) {
                drawCandles(canvas, set, density);
            }
        }
        drawXLabels(canvas, density);
        if (highlight != null) {
            float px = xPixel(highlight.getX());
            float py = yPixel(highlight.getY(), highlightAxis);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(density);
            paint.setColor(highlightColor);
            // Only a vertical line marks the highlight here; MPAndroidChart also draws a
            // horizontal line for line and candle sets and tints a highlighted bar.
            canvas.drawLine(px, content.top, px, content.bottom, paint);
            if (drawMarkers && marker != null) {
                marker.draw(canvas, px, py);
            }
        }
    }

    private void computeRanges() {
        for (int i = 0; i < 6; i += 2) {
            range[i] = Float.MAX_VALUE;
            range[i + 1] = -Float.MAX_VALUE;
        }
        BarData bars = barData();
        if (bars != null) {
            float half = bars.getBarWidth() / 2f;
            for (BarDataSet set : bars.getDataSets()) {
                for (BarEntry e : set.getEntries()) {
                    include(e.getX() - half, e.getX() + half, Math.min(0f, e.getY()), Math.max(0f, e.getY()), set.getAxisDependency());
                }
            }
        }
        LineData lines = lineData();
        if (lines != null) {
            for (ILineDataSet set : lines.getDataSets()) {
                for (Entry e : set.getEntries()) {
                    include(e.getX(), e.getX(), e.getY(), e.getY(), set.getAxisDependency());
                }
            }
        }
        CandleData candles = candleData();
        if (candles != null) {
            for (CandleDataSet set : candles.getDataSets()) {
                for (CandleEntry e : set.getEntries()) {
                    include(e.getX() - 0.5f, e.getX() + 0.5f, e.getLow(), e.getHigh(), set.getAxisDependency());
                }
            }
        }
        fixRange(0, xAxis, 0f);
        fixRange(2, axisLeft, 0.1f);
        fixRange(4, axisRight, 0.1f);
    }

    private void include(float x1, float x2, float y1, float y2, YAxis.AxisDependency axis) {
        range[0] = Math.min(range[0], x1);
        range[1] = Math.max(range[1], x2);
        int i = axis == YAxis.AxisDependency.RIGHT ? 4 : 2;
        range[i] = Math.min(range[i], y1);
        range[i + 1] = Math.max(range[i + 1], y2);
    }

    private void fixRange(int i, com.github.mikephil.charting.components.AxisBase axis, float space) {
        if (range[i] > range[i + 1]) {
            range[i] = 0f;
            range[i + 1] = 1f;
        }
        float span = range[i + 1] - range[i];
        // A flat range is widened by the larger of 1 and a tenth of its value, and that padding is
        // then doubled, whereas MPAndroidChart widens it by 1 on each side; a lone y of 50 becomes
        // 47.5 to 52.5, then 46.5 to 53.5 after the 10% space.
        if (span == 0f) {
            span = Math.max(1f, Math.abs(range[i]) / 10f);
            range[i] -= span / 2f;
            range[i + 1] += span / 2f;
            span *= 2f;
        }
        range[i] = axis.getAxisMinimum(range[i] - span * space);
        range[i + 1] = axis.getAxisMaximum(range[i + 1] + span * space);
        if (range[i + 1] <= range[i]) {
            range[i + 1] = range[i] + 1f;
        }
    }

    private void layoutContent(float density) {
        float left = getPaddingLeft() + 4 * density;
        if (axisLeft.isEnabled()) {
            applyAxisText(axisLeft, density);
            left += paint.measureText(yLabel(range[3])) + 4 * density;
        }
        float right = getWidth() - getPaddingRight() - 4 * density;
        if (axisRight.isEnabled()) {
            applyAxisText(axisRight, density);
            right -= paint.measureText(yLabel(range[5])) + 4 * density;
        }
        float bottom = getHeight() - getPaddingBottom() - 4 * density - extraBottomOffset * density;
        if (xAxis.isEnabled()) {
            bottom -= xLabelHeight(density) + 4 * density;
        }
        content.set(left, getPaddingTop() + 8 * density, right, bottom);
    }

    private void applyAxisText(com.github.mikephil.charting.components.AxisBase axis, float density) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(10 * density);
        paint.setTypeface(axis.getTypeface());
    }

    private static String yLabel(float value) {
        NumberFormat format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(Math.abs(value) >= 100 ? 0 : 1);
        return format.format(value);
    }

    private float xPixel(float x) {
        return content.left + (x - range[0]) / (range[1] - range[0]) * content.width();
    }

    private float yPixel(float y, YAxis.AxisDependency axis) {
        int i = axis == YAxis.AxisDependency.RIGHT ? 4 : 2;
        return content.bottom - (y - range[i]) / (range[i + 1] - range[i]) * content.height();
    }

    /** The x values that get a label: steps of the granularity, at most labelCount of them. */
    private float xStep() {
        float step = (range[1] - range[0]) / xAxis.getLabelCount();
        if (xAxis.isGranularityEnabled()) {
            float g = xAxis.getGranularity();
            step = Math.max(g, (float) Math.ceil(step / g) * g);
        }
        return step;
    }

    private float xLabelHeight(float density) {
        IndexAxisValueFormatter formatter = xAxis.getValueFormatter();
        applyAxisText(xAxis, density);
        float textHeight = paint.getFontSpacing();
        if (formatter == null) {
            return textHeight;
        }
        float widest = 0f;
        float step = xStep();
        for (float x = (float) Math.ceil(range[0] / step) * step; x <= range[1]; x += step) {
            widest = Math.max(widest, paint.measureText(formatter.getFormattedValue(x)));
        }
        double angle = Math.toRadians(xAxis.getLabelRotationAngle());
        return (float) (Math.abs(widest * Math.sin(angle)) + Math.abs(textHeight * Math.cos(angle)));
    }

    private void drawGrid(Canvas canvas, float density) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density / 2f);
        paint.setColor(Color.LTGRAY);
        if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
            float step = xStep();
            for (float x = (float) Math.ceil(range[0] / step) * step; x <= range[1]; x += step) {
                canvas.drawLine(xPixel(x), content.top, xPixel(x), content.bottom, paint);
            }
        }
        // The y grid lines and labels are spaced evenly between the axis bounds, not rounded to
        // tidy intervals as in MPAndroidChart, and the right axis gets labels but no grid lines of
        // its own.
        int count = axisLeft.getLabelCount();
        for (int i = 0; i < count; i++) {
            float y = range[2] + (range[3] - range[2]) * i / (count - 1);
            float py = yPixel(y, YAxis.AxisDependency.LEFT);
            if (axisLeft.isEnabled() && axisLeft.isDrawGridLinesEnabled()) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(content.left, py, content.right, py, paint);
            }
            if (axisLeft.isEnabled()) {
                applyAxisText(axisLeft, density);
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(yLabel(y), content.left - 2 * density, py + paint.getTextSize() / 3f, paint);
            }
            if (axisRight.isEnabled()) {
                float right = range[4] + (range[5] - range[4]) * i / (count - 1);
                applyAxisText(axisRight, density);
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(yLabel(right), content.right + 2 * density, yPixel(right, YAxis.AxisDependency.RIGHT) + paint.getTextSize() / 3f, paint);
            }
        }
        paint.setTextAlign(Paint.Align.LEFT);
    }

    private void drawXLabels(Canvas canvas, float density) {
        IndexAxisValueFormatter formatter = xAxis.getValueFormatter();
        // Without a formatter no x labels are drawn at all, whereas MPAndroidChart falls back to
        // plain numbers.
        if (!xAxis.isEnabled() || formatter == null) {
            return;
        }
        applyAxisText(xAxis, density);
        float step = xStep();
        Rect bounds = new Rect();
        for (float x = (float) Math.ceil(range[0] / step) * step; x <= range[1]; x += step) {
            String label = formatter.getFormattedValue(x);
            paint.getTextBounds(label, 0, label.length(), bounds);
            float px = xPixel(x);
            if (xAxis.isAvoidFirstLastClippingEnabled()) {
                px = Math.max(bounds.width() / 2f, Math.min(getWidth() - bounds.width() / 2f, px));
            }
            // Labels always sit below the content; MPAndroidChart's x axis defaults to the top.
            float py = content.bottom + 4 * density + paint.getTextSize();
            int save = canvas.save();
            canvas.rotate(xAxis.getLabelRotationAngle(), px, py - paint.getTextSize() / 2f);
            paint.setTextAlign(xAxis.getLabelRotationAngle() < 0 ? Paint.Align.RIGHT : Paint.Align.CENTER);
            canvas.drawText(label, px, py, paint);
            canvas.restoreToCount(save);
        }
        paint.setTextAlign(Paint.Align.LEFT);
    }

    private void drawLine(Canvas canvas, ILineDataSet set, float density) {
        List<Entry> entries = set.getEntries();
        if (entries.isEmpty()) {
            return;
        }
        // a smooth curve through the points: each segment is the Bezier form of a Catmull-Rom spline
        int n = entries.size();
        float[] xs = new float[n];
        float[] ys = new float[n];
        for (int i = 0; i < n; i++) {
            xs[i] = xPixel(entries.get(i).getX());
            ys[i] = yPixel(entries.get(i).getY(), set.getAxisDependency());
        }
        Path path = new Path();
        path.moveTo(xs[0], ys[0]);
        // Lines are always curved here; MPAndroidChart's default linear mode joins points with
        // straight segments.
        for (int i = 1; i < n; i++) {
            int before = Math.max(0, i - 2);
            int after = Math.min(n - 1, i + 1);
            path.cubicTo(xs[i - 1] + (xs[i] - xs[before]) / 6f, ys[i - 1] + (ys[i] - ys[before]) / 6f,
                    xs[i] - (xs[after] - xs[i - 1]) / 6f, ys[i] - (ys[after] - ys[i - 1]) / 6f, xs[i], ys[i]);
        }
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(path);
            fill.lineTo(xs[n - 1], content.bottom);
            fill.lineTo(xs[0], content.bottom);
            fill.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getFillColor());
            paint.setAlpha(set.getFillAlpha());
            canvas.drawPath(fill, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(set.getColor());
        paint.setStrokeWidth(set.getLineWidth() * density);
        canvas.drawPath(path, paint);
        for (int i = 0; i < n; i++) {
            if (set.isDrawCirclesEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor());
                canvas.drawCircle(xs[i], ys[i], 4 * density, paint);
            }
            if (set.isDrawValuesEnabled()) {
                drawValue(canvas, entries.get(i).getY(), xs[i], ys[i], set.getValueTextSize(), set.getValueTextColor(), density);
            }
        }
    }

    private void drawBars(Canvas canvas, BarDataSet set, float barWidth, float density) {
        for (BarEntry e : set.getEntries()) {
            float left = xPixel(e.getX() - barWidth / 2f);
            float right = xPixel(e.getX() + barWidth / 2f);
            float top = yPixel(Math.max(0f, e.getY()), set.getAxisDependency());
            float bottom = yPixel(Math.min(0f, e.getY()), set.getAxisDependency());
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getColor());
            canvas.drawRect(left, top, right, bottom, paint);
            if (set.getBarBorderWidth() > 0f) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(set.getBarBorderWidth() * density);
                paint.setColor(Color.BLACK);
                canvas.drawRect(left, top, right, bottom, paint);
            }
            if (set.isDrawValuesEnabled()) {
                drawValue(canvas, e.getY(), (left + right) / 2f, top, set.getValueTextSize(), set.getValueTextColor(), density);
            }
        }
    }

    private void drawCandles(Canvas canvas, CandleDataSet set, float density) {
        for (CandleEntry e : set.getEntries()) {
            float px = xPixel(e.getX());
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(set.getShadowWidth() * density);
            paint.setColor(set.getShadowColor());
            canvas.drawLine(px, yPixel(e.getHigh(), set.getAxisDependency()), px, yPixel(e.getLow(), set.getAxisDependency()), paint);
            float left = xPixel(e.getX() - 0.4f);
            float right = xPixel(e.getX() + 0.4f);
            float open = yPixel(e.getOpen(), set.getAxisDependency());
            float close = yPixel(e.getClose(), set.getAxisDependency());
            paint.setStrokeWidth(density);
            if (e.getOpen() > e.getClose()) {
                paint.setColor(set.getDecreasingColor());
                paint.setStyle(set.getDecreasingPaintStyle());
                canvas.drawRect(left, open, right, close, paint);
            } else if (e.getOpen() < e.getClose()) {
                paint.setColor(set.getIncreasingColor());
                paint.setStyle(set.getIncreasingPaintStyle());
                canvas.drawRect(left, close, right, open, paint);
            } else {
                paint.setColor(set.getNeutralColor());
                canvas.drawLine(left, open, right, open, paint);
            }
            if (set.isDrawValuesEnabled()) {
                drawValue(canvas, e.getHigh(), px, yPixel(e.getHigh(), set.getAxisDependency()), set.getValueTextSize(), set.getValueTextColor(), density);
            }
        }
    }

    private void drawValue(Canvas canvas, float value, float px, float py, float textSize, int color, float density) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setTextSize(textSize * density);
        paint.setTypeface(null);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(yLabel(value), px, py - 4 * density, paint);
        paint.setTextAlign(Paint.Align.LEFT);
    }
}
