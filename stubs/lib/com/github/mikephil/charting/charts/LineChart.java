// Stand-in for MPAndroidChart (com.github.mikephil.charting): a chart of line data sets.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.LineData;

public class LineChart extends Chart<LineData> {
    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected LineData lineData() {
        return getData();
    }

    @Override
    protected BarData barData() {
        return null;
    }

    @Override
    protected CandleData candleData() {
        return null;
    }
}
