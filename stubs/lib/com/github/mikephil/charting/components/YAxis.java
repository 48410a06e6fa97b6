// Stand-in for MPAndroidChart (com.github.mikephil.charting): a y axis; each data set is drawn against the left or the right one.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }
}
