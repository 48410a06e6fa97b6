package lib.common.view.util;

import android.view.View;
import android.widget.TextView;

import java.text.NumberFormat;

import kotlin.jvm.internal.Intrinsics;

/**
 * View helpers: a number written into a text view through a NumberFormat, and the visibility of a
 * child view found by id.
 */
public final class NumberTextFormatter {
    private NumberTextFormatter() {
    }

    public static void setFormattedText(int value, NumberFormat format, TextView view) {
        view.setText(format.format(value));
    }

    public static void formatInto(int value, NumberFormat format, TextView view) {
        setFormattedText(value, format, view);
    }

    /** Sets the visibility of root's child with this id; name is how the caller refers to it. */
    public static void setChildVisibility(View root, int id, String name, int visibility) {
        View child = root.findViewById(id);
        Intrinsics.checkExpressionValueIsNotNull(child, name);
        child.setVisibility(visibility);
    }
}
