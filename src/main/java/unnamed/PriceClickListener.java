/*
 * Click listener on an instrument screen that shows a price tooltip anchored to the clicked view.
 */
package unnamed;

import android.view.View;

import ir.pelnevik.bourse.ui.instrument.InstrumentFragment;

import kotlin.jvm.internal.Intrinsics;

/**
 * Selector 0 to 2 picks the tooltip label shown with tooltipPrice. No percent is passed, so the last
 * argument is null.
 */
public final class PriceClickListener implements View.OnClickListener {
    /**
     * Fixed at construction and boxed into an Integer on each click.
     */
    public final int tooltipPrice;
    public final Object fragment;
    public final int selector;

    @Override
    public final void onClick(View view) {
        // Each case casts the stored fragment and null-checks the clicked view before showing the
        // tooltip; an unknown selector throws NullPointerException through throw null.
        switch (this.selector) {
            case 0:
                InstrumentFragment fragment = (InstrumentFragment) this.fragment;
                Intrinsics.checkExpressionValueIsNotNull(view, "it");
                InstrumentFragment.access$showTooltip(fragment, view, "کمترین قیمت مجاز امروز", Integer.valueOf(this.tooltipPrice), null);
                return;
            case 1:
                InstrumentFragment fragment2 = (InstrumentFragment) this.fragment;
                Intrinsics.checkExpressionValueIsNotNull(view, "it");
                InstrumentFragment.access$showTooltip(fragment2, view, "قیمت دیروز", Integer.valueOf(this.tooltipPrice), null);
                return;
            case 2:
                InstrumentFragment fragment3 = (InstrumentFragment) this.fragment;
                Intrinsics.checkExpressionValueIsNotNull(view, "it");
                InstrumentFragment.access$showTooltip(fragment3, view, "بیشترین قیمت مجاز امروز", Integer.valueOf(this.tooltipPrice), null);
                return;
            default:
                throw null;
        }
    }

    /**
     * Arguments come in the order selector, price, fragment, which differs from the order the
     * fields are declared in.
     */
    public PriceClickListener(int i, int i2, Object obj) {
        this.selector = i;
        this.tooltipPrice = i2;
        this.fragment = obj;
    }
}
