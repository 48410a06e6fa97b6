package helpers.extensions.common.ui.util;

/**
 * Small helpers the app's views share: rounding a float to the nearest whole number.
 */
public final class KeyboardUtils {
    private KeyboardUtils() {
    }

    public static int round(float value) {
        return Math.round(value);
    }

    public static int roundFloat(float value) {
        return Math.round(value);
    }
}
