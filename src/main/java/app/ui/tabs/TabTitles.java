/*
 * Lists the string resource ids of the two tab titles, indexed by page position.
 */
package app.ui.tabs;

import ir.pelnevik.bourse.R;

public final class TabTitles {
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.Integer[] tabTitles = {R.string.tab_text_2, R.string.tab_text_3};
}
