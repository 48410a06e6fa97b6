package lib.common.view.util;

import android.widget.TextView;

import java.text.NumberFormat;

/**
 * Writes a number into a text view in the given format.
 */
public final class NumberTextFormatter {
    private NumberTextFormatter() {
    }

    public static void setFormattedText(int value, NumberFormat format, TextView view) {
        view.setText(format.format(value));
    }

    public static void formatInto(int value, NumberFormat format, TextView view) {
        view.setText(format.format(value));
    }
}
