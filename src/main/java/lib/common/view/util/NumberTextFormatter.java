package lib.common.view.util;

import android.view.View;

/**
 * View helpers shared by the screens' callbacks.
 */
public final class NumberTextFormatter {
    private NumberTextFormatter() {
    }

    /**
     * Sets the visibility of root's child with this id; name is the child's path, as "root.loading".
     */
    public static void setChildVisibility(View root, int id, String name, int visibility) {
        root.findViewById(id).setVisibility(visibility);
    }
}
