package helpers.extensions.common.ui.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Keyboard helpers shared by the screens.
 */
public final class KeyboardUtils {
    private KeyboardUtils() {
    }

    public static InputMethodManager getInputMethodManager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
