/*
 * NumberPicker that sets the Persian typeface on each EditText child as it is added, so the
 * picker's input field uses App.fontPersian.
 */
package ir.pelnevik.bourse;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

public class CustomNumberPicker extends NumberPicker {

    public CustomNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Reads App.fontPersian directly; if App.onCreate has not run, the value is null, which
     * setTypeface accepts as the default face. Children that are not EditText are left unchanged.
     */
    public final void applyTypeface(View child) {
        if (child instanceof EditText) {
            ((EditText) child).setTypeface(App.fontPersian);
        }
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        applyTypeface(child);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        applyTypeface(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        applyTypeface(child);
    }

}
