/*
 * Runnable that applies one of two view changes to an instrument fragment's root layout when run,
 * chosen by selector.
 */
package unnamed;

import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import app.chart.ViewIds;

import ir.pelnevik.bourse.ui.instrument.InstrumentFragment;

import kotlin.jvm.internal.Intrinsics;

public final class InstrumentRunnable implements Runnable {
    public final Object fragment;
    public final int selector;

    @Override
    public final void run() {
        switch (this.selector) {
            case 0:
                InstrumentFragment fragment = (InstrumentFragment) this.fragment;
                // Case 0 looks up card_ind_ins three times and null-checks only the first result.
                // It then calls requestChildFocus on the card's parent, with the card as both the
                // child and the focused view.
                CardView cardView = (CardView) InstrumentFragment.access$getRoot(fragment).findViewById(ViewIds.card_ind_ins);
                Intrinsics.checkExpressionValueIsNotNull(cardView, "root.card_ind_ins");
                ViewParent parent = cardView.getParent();
                CardView cardView2 = (CardView) InstrumentFragment.access$getRoot(fragment).findViewById(ViewIds.card_ind_ins);
                parent.requestChildFocus(cardView2, (CardView) InstrumentFragment.access$getRoot(fragment).findViewById(ViewIds.card_ind_ins));
                return;
            case 1:
                InstrumentFragment fragment2 = (InstrumentFragment) this.fragment;
                LinearLayout linearLayout = (LinearLayout) InstrumentFragment.access$getRoot(fragment2).findViewById(ViewIds.linear_more_info);
                Intrinsics.checkExpressionValueIsNotNull(linearLayout, "root.linear_more_info");
                // Case 1 hides linear_more_info with GONE, so it takes no layout space, instead of
                // INVISIBLE, which would keep its space.
                linearLayout.setVisibility(View.GONE);
                return;
            default:
                // Any selector other than 0 or 1 throws NullPointerException.
                throw null;
        }
    }

    public InstrumentRunnable(int i, Object obj) {
        this.selector = i;
        this.fragment = obj;
    }
}
