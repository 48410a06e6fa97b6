package app.ui.tabs;

import android.content.Context;

import m.m.a.i;
import m.m.a.p_2;

public final class TabsPagerAdapter extends p_2 {
    @org.jetbrains.annotations.NotNull()
    public final android.content.Context context;

    // page count
    @java.lang.Override()
    public int a() {
        // Fixed at two pages, matching the two entries in TabTitles.tabTitles; change both
        // together.
        return 2;
    }

    //region Instantiator
    public TabsPagerAdapter(@org.jetbrains.annotations.NotNull()
    android.content.Context context, @org.jetbrains.annotations.NotNull()
    i fm) {
        super(fm);
        this.context = context;
    }
    //endregion
}
