// Stand-in for MPAndroidChart (com.github.mikephil.charting): entries drawn as candles (high-low shadow, open-close body).
package com.github.mikephil.charting.data;

import android.graphics.Paint;

import java.util.List;

/**
 * Candle colors copy getColor() at construction and ignore later setColor calls; MPAndroidChart
 * falls back to the set's color at draw time and stores shadow width converted from dp to pixels.
 */
public class CandleDataSet extends DataSet<CandleEntry> {
    private int shadowColor;
    private float shadowWidth = 3f;
    private int decreasingColor;
    private Paint.Style decreasingPaintStyle = Paint.Style.FILL;
    private int increasingColor;
    private Paint.Style increasingPaintStyle = Paint.Style.STROKE;
    private int neutralColor;

    public CandleDataSet(List<CandleEntry> entries, String label) {
        super(entries, label);
        shadowColor = decreasingColor = increasingColor = neutralColor = getColor();
    }

    public void setShadowColor(int color) {
        shadowColor = color;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public void setShadowWidth(float width) {
        shadowWidth = width;
    }

    public float getShadowWidth() {
        return shadowWidth;
    }

    public void setDecreasingColor(int color) {
        decreasingColor = color;
    }

    public int getDecreasingColor() {
        return decreasingColor;
    }

    public void setDecreasingPaintStyle(Paint.Style style) {
        decreasingPaintStyle = style;
    }

    public Paint.Style getDecreasingPaintStyle() {
        return decreasingPaintStyle;
    }

    public void setIncreasingColor(int color) {
        increasingColor = color;
    }

    public int getIncreasingColor() {
        return increasingColor;
    }

    public void setIncreasingPaintStyle(Paint.Style style) {
        increasingPaintStyle = style;
    }

    public Paint.Style getIncreasingPaintStyle() {
        return increasingPaintStyle;
    }

    public void setNeutralColor(int color) {
        neutralColor = color;
    }

    public int getNeutralColor() {
        return neutralColor;
    }
}
