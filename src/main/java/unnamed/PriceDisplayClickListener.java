/*
 * Click listener for instrument price figures that shows a tooltip with a label, a price and a
 * percent. Selectors 0 and 1 use the last-traded percent, 2 and 3 the final-price percent, and 4
 * and 5 the low and high percents. Odd selectors 1 and 3 anchor on txt_price_last or
 * txt_price_final, looked up in the fragment root; the rest anchor on the clicked view. The price
 * is fixed at construction, while the percent is read from the Instrument at click time.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import app.api.StockService.Instrument;

import app.chart.ViewIds;

import ir.pelnevik.bourse.ui.instrument.InstrumentFragment;

import kotlin.jvm.internal.Intrinsics;

public final class PriceDisplayClickListener implements View.OnClickListener {
    public final Object fragment;
    /**
     * Boxed into an Integer on each click and passed as the tooltip's price.
     */
    public final int price;
    /**
     * Cast to Instrument on each click, so a wrong type fails with ClassCastException only when
     * clicked.
     */
    public final Object priceSource;
    public final int selector;

    @Override
    public final void onClick(View view) {
        switch (this.selector) {
            // Even cases and 5 check the clicked view for null, while 1 and 3 check the view found
            // in the root instead.
            case 0:
                InstrumentFragment fragment = (InstrumentFragment) this.fragment;
                Intrinsics.checkExpressionValueIsNotNull(view, "it");
                InstrumentFragment.access$showTooltip(fragment, view, "آخرین قیمت معامله شده", Integer.valueOf(this.price), Float.valueOf(((Instrument) this.priceSource).getLtpPercent()));
                return;
            case 1:
                InstrumentFragment fragment2 = (InstrumentFragment) this.fragment;
                TextView textView = (TextView) InstrumentFragment.access$getRoot(fragment2).findViewById(ViewIds.txt_price_last);
                Intrinsics.checkExpressionValueIsNotNull(textView, "root.txt_price_last");
                InstrumentFragment.access$showTooltip(fragment2, textView, "آخرین قیمت معامله شده", Integer.valueOf(this.price), Float.valueOf(((Instrument) this.priceSource).getLtpPercent()));
                return;
            case 2:
                InstrumentFragment fragment3 = (InstrumentFragment) this.fragment;
                Intrinsics.checkExpressionValueIsNotNull(view, "it");
                InstrumentFragment.access$showTooltip(fragment3, view, "قیمت پایانی", Integer.valueOf(this.price), Float.valueOf(((Instrument) this.priceSource).getFpPercent()));
                return;
            case 3:
                InstrumentFragment fragment4 = (InstrumentFragment) this.fragment;
                TextView textView2 = (TextView) InstrumentFragment.access$getRoot(fragment4).findViewById(ViewIds.txt_price_final);
                Intrinsics.checkExpressionValueIsNotNull(textView2, "root.txt_price_final");
                InstrumentFragment.access$showTooltip(fragment4, textView2, "قیمت پایانی", Integer.valueOf(this.price), Float.valueOf(((Instrument) this.priceSource).getFpPercent()));
                return;
            case 4:
                InstrumentFragment fragment5 = (InstrumentFragment) this.fragment;
                Intrinsics.checkExpressionValueIsNotNull(view, "it");
                InstrumentFragment.access$showTooltip(fragment5, view, "پایین ترین قیمت معامله شده امروز", Integer.valueOf(this.price), Float.valueOf(((Instrument) this.priceSource).getLpPercent()));
                return;
            case 5:
                InstrumentFragment fragment6 = (InstrumentFragment) this.fragment;
                Intrinsics.checkExpressionValueIsNotNull(view, "it");
                InstrumentFragment.access$showTooltip(fragment6, view, "بالاترین قیمت معامله شده امروز", Integer.valueOf(this.price), Float.valueOf(((Instrument) this.priceSource).getHpPercent()));
                return;
            default:
                // An unknown selector throws NullPointerException.
                throw null;
        }
    }

    /**
     * Arguments come in the order selector, price, fragment, Instrument.
     */
    public PriceDisplayClickListener(int i, int i2, Object obj, Object obj2) {
        this.selector = i;
        this.price = i2;
        this.fragment = obj;
        this.priceSource = obj2;
    }
}
