/*
 * Click listener on an instrument screen that shows the same fixed average-volume tooltip label
 * with no price or percent. The selector chooses where the tooltip is anchored.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import app.chart.ViewIds;

import ir.pelnevik.bourse.ui.instrument.InstrumentFragment;

import kotlin.jvm.internal.Intrinsics;

public final class AverageVolumeClickListener implements View.OnClickListener {
    /**
     * Typed as Object and cast to InstrumentFragment on each click, so a wrong type only fails,
     * with ClassCastException, when clicked.
     */
    public final Object fragment;
    public final int selector;

    @Override
    public final void onClick(View view) {
        // Selector 0 anchors on the clicked view, and 1 looks up txt_avg_vol in the fragment root
        // so the tooltip sits on the value text; any other value throws NullPointerException
        // through throw null.
        switch (this.selector) {
            case 0:
                InstrumentFragment fragment = (InstrumentFragment) this.fragment;
                Intrinsics.checkExpressionValueIsNotNull(view, "it");
                InstrumentFragment.access$showTooltip(fragment, view, "میانگین حجم 3 ماهه", null, null);
                return;
            case 1:
                InstrumentFragment fragment2 = (InstrumentFragment) this.fragment;
                TextView textView = (TextView) InstrumentFragment.access$getRoot(fragment2).findViewById(ViewIds.txt_avg_vol);
                Intrinsics.checkExpressionValueIsNotNull(textView, "root.txt_avg_vol");
                InstrumentFragment.access$showTooltip(fragment2, textView, "میانگین حجم 3 ماهه", null, null);
                return;
            default:
                throw null;
        }
    }

    public AverageVolumeClickListener(int i, Object obj) {
        this.selector = i;
        this.fragment = obj;
    }
}
