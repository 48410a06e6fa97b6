// Stand-in for MPAndroidChart (com.github.mikephil.charting): what every chart component has (on/off, typeface).
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

/**
 * Unlike MPAndroidChart's, holds no offsets, text size or text color.
 */
public abstract class ComponentBase {
    private boolean enabled = true;
    private Typeface typeface;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public Typeface getTypeface() {
        return typeface;
    }
}
