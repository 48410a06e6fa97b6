/*
 * Supplies the two market tabs. For each position it creates a new InfoFragment whose arguments
 * carry that market's code under the key "bazar". The tab title is the string in TabTitles at the
 * same index. Positions flow straight from the pager into array lookups with no bound check.
 */
package app.ui.tabs;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.info.InfoFragment;

public final class TabsPagerAdapter extends FragmentPagerAdapter {
    @org.jetbrains.annotations.NotNull()
    public final android.content.Context context;

    /**
     * The market of each page, by its code on the server: the stock exchange, then the OTC market.
     */
    private static final String[] bazars = {"ExchangeStock", "FaraBourseStock"};

    // page count
    @java.lang.Override()
    public int getCount() {
        // Must match the lengths of bazars and TabTitles.tabTitles; a position past either array
        // would throw ArrayIndexOutOfBoundsException.
        return 2;
    }

    @java.lang.Override()
    public Fragment getItem(int position) {
        // Position 1, for example, gives an InfoFragment with bazar set to "FaraBourseStock",
        // titled by R.string.tab_text_3.
        Bundle args = new Bundle();
        args.putString("bazar", bazars[position]);
        InfoFragment fragment = new InfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @java.lang.Override()
    public CharSequence getPageTitle(int position) {
        return context.getResources().getString(TabTitles.tabTitles[position]);
    }

    //region Instantiator
    public TabsPagerAdapter(@org.jetbrains.annotations.NotNull()
    android.content.Context context, @org.jetbrains.annotations.NotNull()
    FragmentManager fm) {
        super(fm);
        this.context = context;
    }
    //endregion
}
