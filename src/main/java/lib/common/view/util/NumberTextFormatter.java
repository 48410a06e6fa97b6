package lib.common.view.util;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

/**
 * View helpers shared by the screens' callbacks.
 */
public final class NumberTextFormatter {
    private NumberTextFormatter() {
    }

    /** Sets the visibility of root's child view id; name is the view's name for the not-null check. */
    public static void setChildVisibility(View root, int id, String name, int visibility) {
        View child = root.findViewById(id);
        Intrinsics.checkExpressionValueIsNotNull(child, name);
        child.setVisibility(visibility);
    }
}
