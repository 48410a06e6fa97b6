package helpers.extensions.common.ui.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Small shared helpers: the input method manager, percent rounding, removing the matching items of
 * a list, and starting a coroutine block.
 */
public final class KeyboardUtils {
    private KeyboardUtils() {
    }

    public static InputMethodManager getInputMethodManager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static InputMethodManager inputMethodManager(Context context) {
        return getInputMethodManager(context);
    }

    /** Rounds half up to the nearest whole number, as Math.round does. */
    public static int round(float value) {
        return Math.round(value);
    }

    public static int roundFloat(float value) {
        return round(value);
    }

    /** Removes in place every item the predicate answers true for; true when any was removed. */
    public static <T> boolean removeMatching(List<T> list, Function1<? super T, Boolean> predicate) {
        boolean removed = false;
        for (Iterator<T> it = list.iterator(); it.hasNext(); ) {
            if (predicate.invoke(it.next())) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }

    /** Starts block(receiver) as a coroutine that resumes completion when it ends. */
    public static <R, T> void startCoroutineCancellable(Function2<? super R, ? super Continuation<? super T>, ?> block, R receiver, Continuation<? super T> completion) {
        IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, receiver, completion)).resumeWith(Unit.INSTANCE);
    }
}
