// Stand-in for MPAndroidChart (com.github.mikephil.charting): the chart's description text (only switched off here).
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
