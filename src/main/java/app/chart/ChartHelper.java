/*
 * Configures MPAndroidChart charts for price data, with Persian-font axes and touch zooming.
 * setupLineChart draws a single smoothed price line, and setupCombinedChart layers candles, a
 * price line and volume bars on one chart. Both accept extra line sets, such as the two-point
 * lines made by createHelperLine. Both also map x values to label strings by index and attach a
 * ChartMarkerView for touch details. The chart is redrawn only once its data has been set.
 */
package app.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import ir.pelnevik.bourse.App;
import ir.pelnevik.bourse.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;

public final class ChartHelper {

    public static final Factory factory = new Factory(null);

    /**
     * Stateless holder of the chart helpers, reached through the static factory field.
     */
    public static final class Factory {
        public Factory(DefaultConstructorMarker marker) {
        }

        /**
         * Default-argument form of createHelperLine: bit 4 of the mask marks the color as omitted.
         * For example, mask 4 replaces i with Color.RED, and mask 0 keeps the caller's color.
         */
        public static LineDataSet createHelperLine$default(Factory factory2, Entry entry, Entry entry2, int i, int i2) {
            if ((i2 & 4) != 0) {
                i = Color.RED;
            }
            return factory2.createHelperLine(entry, entry2, i);
        }

        /**
         * Builds a plain line between two points, drawn 2 pixels wide with no value labels or
         * circles, suitable for passing in extraData.
         */
        public final LineDataSet createHelperLine(Entry start, Entry end, int color) {
            if (start == null) {
                Intrinsics.throwJavaNpe("start");
                throw null;
            }
            if (end == null) {
                Intrinsics.throwJavaNpe("end");
                throw null;
            }
            ArrayList<Entry> entries = new ArrayList<>();
            entries.add(start);
            entries.add(end);
            LineDataSet dataSet = new LineDataSet(entries, "Helper");
            dataSet.setColor(color);
            dataSet.setLineWidth(2f);
            dataSet.setDrawValues(false);
            dataSet.setDrawCircles(false);
            return dataSet;
        }

        /**
         * Renders lineEntries as the main series, with extraData drawn as additional lines. Each
         * entry's x is used as an index into xAxisValues for its label, so entry x = 3 is labelled
         * xAxisValues.get(3).
         */
        public final void setupLineChart(LineChart chart, ArrayList<String> xAxisValues, ArrayList<Entry> lineEntries, ArrayList<LineDataSet> extraData) {
            if (chart == null) {
                Intrinsics.throwJavaNpe("chart");
                throw null;
            }
            if (xAxisValues == null) {
                Intrinsics.throwJavaNpe("xAxisValues");
                throw null;
            }
            if (lineEntries == null) {
                Intrinsics.throwJavaNpe("lineEntries");
                throw null;
            }
            XAxis xAxis122 = chart.getXAxis();
            Intrinsics.checkExpressionValueIsNotNull(xAxis122, "chart.xAxis");
            xAxis122.setValueFormatter(new IndexAxisValueFormatter(xAxisValues));
            // Cubic Bezier smooths the curve between points. Only the left axis is used, since the
            // right axis is disabled below.
            LineDataSet set1 = new LineDataSet(lineEntries, "Bourse");
            set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            set1.setAxisDependency(YAxis.AxisDependency.LEFT);
            set1.setHighlightEnabled(true);
            set1.setLineWidth(3f);
            set1.setColor(Color.parseColor("#455A64"));
            set1.setDrawValues(false);
            set1.setDrawCircles(false);
            set1.setHighLightColor(Color.RED);
            set1.setValueTextSize(12f);
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            // The main series is added first, so extra lines follow it in the data set order.
            dataSets.add(set1);
            if (extraData != null) {
                Iterator<LineDataSet> it = extraData.iterator();
                while (it.hasNext()) {
                    LineDataSet dataSet = it.next();
                    dataSets.add(dataSet);
                }
            }
            Context context = App.Companion.getContext();
            int i = R.layout.marker_custom;
            // The marker gets the labels but no volume list, so it has only price and label to
            // show.
            chart.setMarker(new ChartMarkerView(context, i, xAxisValues, null, false, null));
            chart.setDrawMarkers(true);
            Description description = chart.getDescription();
            Intrinsics.checkExpressionValueIsNotNull(description, "chart.description");
            description.setEnabled(false);
            XAxis xAxis2 = chart.getXAxis();
            Intrinsics.checkExpressionValueIsNotNull(xAxis2, "chart.xAxis");
            xAxis2.setPosition(XAxis.XAxisPosition.BOTTOM);
            XAxis xAxis3 = chart.getXAxis();
            Intrinsics.checkExpressionValueIsNotNull(xAxis3, "chart.xAxis");
            xAxis3.setTypeface(App.Companion.getFontPersian());
            XAxis xAxis4 = chart.getXAxis();
            Intrinsics.checkExpressionValueIsNotNull(xAxis4, "chart.xAxis");
            // Granularity 1 keeps labels on whole indexes, so fractional x positions produced by
            // zooming never get a label.
            xAxis4.setGranularityEnabled(true);
            XAxis xAxis5 = chart.getXAxis();
            Intrinsics.checkExpressionValueIsNotNull(xAxis5, "chart.xAxis");
            xAxis5.setGranularity(1f);
            XAxis xAxis6 = chart.getXAxis();
            Intrinsics.checkExpressionValueIsNotNull(xAxis6, "chart.xAxis");
            // At most about 8 labels are drawn, tilted 45 degrees so longer labels do not overlap.
            xAxis6.setLabelCount(8);
            XAxis xAxis7 = chart.getXAxis();
            Intrinsics.checkExpressionValueIsNotNull(xAxis7, "chart.xAxis");
            xAxis7.setLabelRotationAngle(-45f);
            chart.setExtraBottomOffset(UiHelper.helper.dpToPx(1));
            YAxis rightAxis = chart.getAxisRight();
            Intrinsics.checkExpressionValueIsNotNull(rightAxis, "chart.axisRight");
            rightAxis.setEnabled(false);
            YAxis leftAxis = chart.getAxisLeft();
            Intrinsics.checkExpressionValueIsNotNull(leftAxis, "chart.axisLeft");
            leftAxis.setTypeface(App.Companion.getFontPersian());
            chart.setTouchEnabled(true);
            chart.setDragEnabled(true);
            chart.setScaleEnabled(true);
            chart.setPinchZoom(true);
            Legend legend2 = chart.getLegend();
            Intrinsics.checkExpressionValueIsNotNull(legend2, "chart.legend");
            legend2.setEnabled(false);
            // Setting the data and then calling invalidate triggers the redraw; changing axis
            // settings alone would not be shown.
            chart.setData(new LineData(dataSets));
            chart.invalidate();
        }

        /**
         * Candle, line and volume inputs are each optional and add a layer only when non-null.
         * extraData lines go into the same line layer as the price line.
         */
        public final void setupCombinedChart(CombinedChart chart, ArrayList<String> xAxisValues, ArrayList<CandleEntry> candleEntries, ArrayList<Entry> lineEntries, ArrayList<BarEntry> candleVolumeEntries, ArrayList<LineDataSet> extraData) {
            if (chart == null) {
                Intrinsics.throwJavaNpe("chart");
                throw null;
            }
            if (xAxisValues == null) {
                Intrinsics.throwJavaNpe("xAxisValues");
                throw null;
            }
            XAxis xAxis122 = chart.getXAxis();
            Intrinsics.checkExpressionValueIsNotNull(xAxis122, "chart.xAxis");
            xAxis122.setValueFormatter(new IndexAxisValueFormatter(xAxisValues));
            // Holds every line layer: the extra sets first, then the price line if present. This
            // list becomes the chart's LineData at the end, even when it is empty.
            ArrayList<ILineDataSet> prices = new ArrayList<>();
            if (extraData != null) {
                Iterator<LineDataSet> it = extraData.iterator();
                while (it.hasNext()) {
                    LineDataSet dataSet = it.next();
                    prices.add(dataSet);
                }
            }
            Description description = chart.getDescription();
            Intrinsics.checkExpressionValueIsNotNull(description, "chart.description");
            description.setEnabled(false);
            XAxis xAxis2 = chart.getXAxis();
            Intrinsics.checkExpressionValueIsNotNull(xAxis2, "chart.xAxis");
            xAxis2.setPosition(XAxis.XAxisPosition.BOTTOM);
            XAxis xAxis3 = chart.getXAxis();
            Intrinsics.checkExpressionValueIsNotNull(xAxis3, "chart.xAxis");
            xAxis3.setTypeface(App.Companion.getFontPersian());
            XAxis xAxis4 = chart.getXAxis();
            Intrinsics.checkExpressionValueIsNotNull(xAxis4, "chart.xAxis");
            xAxis4.setGranularityEnabled(true);
            XAxis xAxis5 = chart.getXAxis();
            Intrinsics.checkExpressionValueIsNotNull(xAxis5, "chart.xAxis");
            xAxis5.setGranularity(1f);
            XAxis xAxis6 = chart.getXAxis();
            Intrinsics.checkExpressionValueIsNotNull(xAxis6, "chart.xAxis");
            xAxis6.setLabelCount(8);
            XAxis xAxis7 = chart.getXAxis();
            Intrinsics.checkExpressionValueIsNotNull(xAxis7, "chart.xAxis");
            xAxis7.setLabelRotationAngle(-45f);
            chart.setExtraBottomOffset(UiHelper.helper.dpToPx(1));
            YAxis rightAxis = chart.getAxisRight();
            Intrinsics.checkExpressionValueIsNotNull(rightAxis, "chart.axisRight");
            // Hides the right axis labels even when volume bars below scale against it.
            rightAxis.setEnabled(false);
            YAxis leftAxis = chart.getAxisLeft();
            Intrinsics.checkExpressionValueIsNotNull(leftAxis, "chart.axisLeft");
            leftAxis.setTypeface(App.Companion.getFontPersian());
            chart.setTouchEnabled(true);
            chart.setDragEnabled(true);
            chart.setScaleEnabled(true);
            chart.setPinchZoom(true);
            Legend legend2 = chart.getLegend();
            Intrinsics.checkExpressionValueIsNotNull(legend2, "chart.legend");
            legend2.setEnabled(false);
            CombinedData data = new CombinedData();
            if (candleEntries != null) {
                // Candles close above open are filled green and those closing below are filled
                // red. Equal open and close are drawn black, and the wicks are grey-blue.
                CandleDataSet set1 = new CandleDataSet(candleEntries, "DataSet 1");
                set1.setColor(Color.rgb(80, 80, 80));
                set1.setShadowColor(Color.parseColor("#455A64"));
                set1.setShadowWidth(0.8f);
                set1.setDecreasingColor(Color.parseColor("#B00000"));
                set1.setDecreasingPaintStyle(Paint.Style.FILL);
                set1.setIncreasingColor(Color.parseColor("#008D00"));
                set1.setIncreasingPaintStyle(Paint.Style.FILL);
                set1.setNeutralColor(Color.BLACK);
                set1.setDrawValues(false);
                set1.setAxisDependency(YAxis.AxisDependency.LEFT);
                // CombinedData holds one data object per type, so each setData call fills a
                // separate layer.
                data.setData(new CandleData(set1));
            }
            if (lineEntries != null) {
                LineDataSet lineSet = new LineDataSet(lineEntries, "Line");
                lineSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                lineSet.setAxisDependency(YAxis.AxisDependency.LEFT);
                lineSet.setHighlightEnabled(true);
                lineSet.setLineWidth(3f);
                lineSet.setColor(Color.parseColor("#455A64"));
                lineSet.setDrawValues(false);
                lineSet.setDrawCircles(false);
                lineSet.setHighLightColor(Color.RED);
                lineSet.setValueTextSize(12f);
                prices.add(lineSet);
            }
            if (candleVolumeEntries != null) {
                BarDataSet set2 = new BarDataSet(candleVolumeEntries, "Volume");
                set2.setBarBorderWidth(0f);
                set2.setColor(Color.parseColor("#7E85B1"));
                set2.setValueTextColor(Color.parseColor("#A5A5A5"));
                set2.setDrawValues(false);
                set2.setHighLightColor(Color.parseColor("#7E85B1"));
                set2.setAxisDependency(YAxis.AxisDependency.RIGHT);
                BarData barData = new BarData(set2);
                // A bar width of 0.6 leaves a gap of 0.4 between bars placed at consecutive whole
                // x values.
                barData.setBarWidth(0.6f);
                data.setData(barData);
                // The search starts at 0, so an empty volume list leaves the right axis maximum at
                // 0.
                float highestVolume = 0.0f;
                Iterator<BarEntry> it2 = candleVolumeEntries.iterator();
                while (it2.hasNext()) {
                    BarEntry entry2 = it2.next();
                    if (entry2.getY() > highestVolume) {
                        highestVolume = entry2.getY();
                    }
                }
                YAxis volumeAxis = chart.getAxisRight();
                Intrinsics.checkExpressionValueIsNotNull(volumeAxis, "chart.axisRight");
                volumeAxis.setDrawGridLines(false);
                volumeAxis.setGranularity(1f);
                volumeAxis.setAxisMinimum(0f);
                // The volume axis runs from 0 up to five times the largest volume, so the tallest
                // bar fills about a fifth of the height. For example, a peak of 1000 sets the
                // maximum to 5000 and leaves the upper area to the prices.
                volumeAxis.setAxisMaximum(5 * highestVolume);
                volumeAxis.setTypeface(App.Companion.getFontPersian());
                // Takes the minimum of all candle lows and line values. With neither input
                // present, it stays at Float.MAX_VALUE.
                float lowestValue = Float.MAX_VALUE;
                if (candleEntries != null) {
                    Iterator<CandleEntry> it3 = candleEntries.iterator();
                    while (it3.hasNext()) {
                        CandleEntry entry3 = it3.next();
                        if (entry3.getLow() < lowestValue) {
                            lowestValue = entry3.getLow();
                        }
                    }
                }
                if (lineEntries != null) {
                    Iterator<Entry> it4 = lineEntries.iterator();
                    while (it4.hasNext()) {
                        Entry entry4 = it4.next();
                        if (entry4.getY() < lowestValue) {
                            lowestValue = entry4.getY();
                        }
                    }
                }
                YAxis axisLeft3 = chart.getAxisLeft();
                Intrinsics.checkExpressionValueIsNotNull(axisLeft3, "chart.axisLeft");
                // Starting the price axis at 80% of the lowest price shifts prices upward, away
                // from the volume bars. For example, a lowest value of 1200 gives an axis minimum
                // of 960.
                axisLeft3.setAxisMinimum(lowestValue * 0.8f);
                XAxis xAxis8 = chart.getXAxis();
                Intrinsics.checkExpressionValueIsNotNull(xAxis8, "chart.xAxis");
                // With x running from -0.5 to the label count, a candle or bar centred on index 0
                // is not cut off. For example, 20 labels give a range of -0.5 to 20, while the
                // last entry sits at 19.
                xAxis8.setAxisMinimum(-0.5f);
                XAxis xAxis9 = chart.getXAxis();
                Intrinsics.checkExpressionValueIsNotNull(xAxis9, "chart.xAxis");
                xAxis9.setAxisMaximum(xAxisValues.size());
                ArrayList<Long> volumes = new ArrayList<>();
                Iterator<BarEntry> it5 = candleVolumeEntries.iterator();
                while (it5.hasNext()) {
                    BarEntry bar = it5.next();
                    // Volumes are truncated to whole numbers for the marker, so 1234.7 becomes
                    // 1234.
                    volumes.add(Long.valueOf((long) bar.getY()));
                }
                // The marker layout follows the main series: candles take precedence over the
                // line. With neither present, no marker is set.
                if (candleEntries != null) {
                    Context context = App.Companion.getContext();
                    int i = R.layout.marker_custom_candle_volume;
                    chart.setMarker(new ChartMarkerView(context, i, xAxisValues, volumes, true, chart));
                    chart.setDrawMarkers(true);
                } else if (lineEntries != null) {
                    Context context2 = App.Companion.getContext();
                    int i2 = R.layout.marker_custom_line_volume;
                    chart.setMarker(new ChartMarkerView(context2, i2, xAxisValues, volumes, false, chart));
                    chart.setDrawMarkers(true);
                }
            }
            // Runs in every case, so the line layer exists even when no volume, candle or price
            // line was given.
            data.setData(new LineData(prices));
            chart.setData(data);
            chart.invalidate();
        }
    }
}
