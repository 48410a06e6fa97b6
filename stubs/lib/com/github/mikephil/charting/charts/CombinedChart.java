// Stand-in for MPAndroidChart (com.github.mikephil.charting): a chart of bar, line and candle layers together.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;

/**
 * Only bar, line and candle layers here; MPAndroidChart also combines scatter and bubble data.
 */
public class CombinedChart extends Chart<CombinedData> {
    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected LineData lineData() {
        return getData() != null ? getData().getLineData() : null;
    }

    @Override
    protected BarData barData() {
        return getData() != null ? getData().getBarData() : null;
    }

    @Override
    protected CandleData candleData() {
        return getData() != null ? getData().getCandleData() : null;
    }
}
