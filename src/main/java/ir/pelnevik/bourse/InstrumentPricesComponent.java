/*
 * Places an instrument's price marks along a horizontal range. Each price becomes a fraction of
 * the min-to-max span, and a price inside the span is scaled into a guideline percent between 0.05
 * and 0.95; markers, labels and percent-change texts are then shown, hidden or re-anchored by
 * ConstraintSet rules. layoutPrices and updatePrices take the same eight values and run the same
 * rules in the same order. layoutPrices gathers all connections in one set and applies it once,
 * after copying back the views' visibilities and the split-line percent; updatePrices also fills
 * the first, min and max texts, snapshots the layout into constraintSet on its first call,
 * restores that snapshot on later calls, and clones and applies a set at each step.
 * resetPriceLabels and showPercentLabels adjust single labels, and every lookup goes through root,
 * which the constructors fill by inflating the component layout into this frame.
 */
package ir.pelnevik.bourse;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Guideline;

import java.text.NumberFormat;

import androidx.core.content.ContextCompat;

import lib.common.view.util.NumberTextFormatter;
import helpers.extensions.common.ui.util.KeyboardUtils;

import app.chart.ViewIds;

public final class InstrumentPricesComponent extends FrameLayout {

    /**
     * Just layout needed items
     */
    public final void layoutPrices(int firstPrice, int minPrice, int maxPrice, int priceLow, int priceHigh, int lastPrice, int finalPrice, long volume) {

        // Only the last and final price texts are written here, so the first, min and max texts
        // keep whatever they already show. The last price goes through NumberTextFormatter, while
        // the final price is formatted directly with the default-locale NumberFormat.
        TextView lastPriceView = root.findViewById(ViewIds.txt_price_last);
        NumberTextFormatter.setFormattedText(lastPrice, NumberFormat.getInstance(), lastPriceView);

        TextView finalPriceView = root.findViewById(ViewIds.txt_price_final);
        finalPriceView.setText(NumberFormat.getInstance().format(finalPrice));

        // setup line locations
        float lowPriceLocation = (priceLow - minPrice) / (float) (maxPrice - minPrice);
        // A location is the price's fraction of the min-to-max span: min 1000, max 1200 and low
        // 1050 give 50 / 200 = 0.25. When max equals min, the float division yields NaN for a zero
        // numerator and an infinity otherwise, so the guideline keeps its previous percent. The
        // scaling maps 0..1 onto 0.05..0.95, so 0.25 becomes 0.9 × 0.25 + 0.05 = 0.275, but
        // lowPriceLocation itself keeps the raw fraction for the tests below.
        if (!Float.isNaN(lowPriceLocation) && !Float.isInfinite(lowPriceLocation) && !Float.isNaN(lowPriceLocation)) {
            ((Guideline) root.findViewById(ViewIds.guideline_price_low)).setGuidelinePercent(0.9f * lowPriceLocation + 0.05f);
        }
        float highPriceLocation = (priceHigh - minPrice) / (float) (maxPrice - minPrice);
        // As with low, highPriceLocation stays an unscaled fraction, so a high exactly at maxPrice
        // leaves it at 1.
        if (!Float.isNaN(highPriceLocation) && !Float.isInfinite(highPriceLocation) && !Float.isNaN(highPriceLocation)) {
            ((Guideline) root.findViewById(ViewIds.guideline_price_high)).setGuidelinePercent(0.9f * highPriceLocation + 0.05f);
        }
        float lastPriceLocation = (lastPrice - minPrice) / (float) (maxPrice - minPrice);
        if (!Float.isNaN(lastPriceLocation) && !Float.isInfinite(lastPriceLocation) && !Float.isNaN(lastPriceLocation)) {
            // Unlike low and high, the last and final locations are overwritten with the scaled
            // percent, so the side tests further down see values in 0.05..0.95. The scaling keeps
            // 0.5 fixed (0.9 × 0.5 + 0.05 = 0.5), so the left/right choice still splits at the
            // middle price. When the check fails, the variable keeps its NaN or infinity.
            lastPriceLocation = 0.9f * lastPriceLocation + 0.05f;
            ((Guideline) root.findViewById(ViewIds.guideline_price_last)).setGuidelinePercent(lastPriceLocation);
        }
        float finalPriceLocation = (finalPrice - minPrice) / (float) (maxPrice - minPrice);
        if (!Float.isNaN(finalPriceLocation) && !Float.isInfinite(finalPriceLocation) && !Float.isNaN(finalPriceLocation)) {
            finalPriceLocation = 0.9f * finalPriceLocation + 0.05f;
            ((Guideline) root.findViewById(ViewIds.guideline_price_final)).setGuidelinePercent(finalPriceLocation);
        }

        // show labels
        root.findViewById(ViewIds.img_line_price_min).setVisibility(View.VISIBLE);
        // Every mark is made visible first so that each call starts from the same state. The rules
        // below only hide marks, so a mark hidden by an earlier call reappears once its condition
        // no longer holds.
        root.findViewById(ViewIds.img_line_price_max).setVisibility(View.VISIBLE);
        root.findViewById(ViewIds.txt_price_last).setVisibility(View.VISIBLE);
        root.findViewById(ViewIds.img_pointer_price_last).setVisibility(View.VISIBLE);
        root.findViewById(ViewIds.txt_price_final).setVisibility(View.VISIBLE);
        root.findViewById(ViewIds.img_pointer_price_final).setVisibility(View.VISIBLE);
        root.findViewById(ViewIds.img_line_price_first).setVisibility(View.VISIBLE);
        root.findViewById(ViewIds.txt_price_first).setVisibility(View.VISIBLE);
        root.findViewById(ViewIds.img_right).setVisibility(View.VISIBLE);
        root.findViewById(ViewIds.img_left).setVisibility(View.VISIBLE);
        root.findViewById(ViewIds.img_indicator_price_low).setVisibility(View.VISIBLE);
        root.findViewById(ViewIds.img_indicator_price_high).setVisibility(View.VISIBLE);

        // Create a ConstraintSet object for changing constraints
        ConstraintSet set = new ConstraintSet();
        // The set is cloned from the current layout and only collects connections until the single
        // applyTo at the end. The visibility calls in between act on the views directly, not on
        // the set.
        set.clone((ConstraintLayout) root.findViewById(ViewIds.constraint_price));

        // arrow margin to low price line
        set.connect(R.id.img_indicator_price_low, ConstraintSet.END, R.id.guideline_price_low, ConstraintSet.START, 0);
        // arrow margin to high price line
        set.connect(R.id.img_indicator_price_high, ConstraintSet.START, R.id.guideline_price_high, ConstraintSet.END, 0);
        // indicators to middle
        set.connect(R.id.img_left, ConstraintSet.END, R.id.guideline_half, ConstraintSet.START, 0);
        // The left bar ends and the right bar starts at guideline_half, so the two meet at the
        // split line. Later rules may tie one of them to the high or low guideline instead.
        set.connect(R.id.img_right, ConstraintSet.START, R.id.guideline_half, ConstraintSet.START, 0);

        // Raw fractions are compared here, not guideline percents. A value of 0 means priceLow
        // equals minPrice and 1 means priceHigh equals maxPrice, and in that case the min or max
        // line is removed with GONE. A NaN from an empty span fails both tests.
        if (lowPriceLocation == 0)
            root.findViewById(ViewIds.img_line_price_min).setVisibility(View.GONE);

        if (highPriceLocation == 1)
            root.findViewById(ViewIds.img_line_price_max).setVisibility(View.GONE);

        // A negative fraction means the price lies below minPrice, so its arrow is removed; the
        // high arrow uses the same below-min test.
        if (lowPriceLocation < 0) {
            root.findViewById(ViewIds.img_indicator_price_low).setVisibility(View.GONE);
        }

        if (highPriceLocation < 0) {
            root.findViewById(ViewIds.img_indicator_price_high).setVisibility(View.GONE);
        }

        // When the high is under the first price, the left bar's end moves from the split line to
        // the high guideline.
        if (priceHigh < firstPrice) {

            // high price from left side

            // check this too
            set.connect(R.id.img_left, ConstraintSet.END, R.id.guideline_price_high, ConstraintSet.START, 0);

        }

        // When the low is above the first price, the right bar's start moves to the low guideline
        // instead of the split line.
        if (priceLow > firstPrice) {

            // low price from right side

            // check this too
            set.connect(R.id.img_right, ConstraintSet.START, R.id.guideline_price_low, ConstraintSet.START, 0);

        }

        // The last price is hidden when it is zero or outside the min-max range. INVISIBLE keeps
        // its space, so the percent text anchored to it still has a place. The final price below
        // is hidden only when it is zero.
        if (lastPrice == 0 || lastPrice < minPrice || lastPrice > maxPrice) {
            // indicate non available
            root.findViewById(ViewIds.txt_price_last).setVisibility(View.INVISIBLE);
            root.findViewById(ViewIds.img_pointer_price_last).setVisibility(View.INVISIBLE);
        }

        if (finalPrice == 0) {
            // indicate non available
            root.findViewById(ViewIds.txt_price_final).setVisibility(View.INVISIBLE);
            root.findViewById(ViewIds.img_pointer_price_final).setVisibility(View.INVISIBLE);
        }

        // A first price above the range hides its label, its line and the right bar, and ties the
        // left bar to the high guideline, like the priceHigh < firstPrice rule. A first price
        // below the range does the mirror image with the left bar and the low guideline.
        if (firstPrice > maxPrice) {
            // indicate non available
            root.findViewById(ViewIds.txt_price_first).setVisibility(View.INVISIBLE);
            root.findViewById(ViewIds.img_line_price_first).setVisibility(View.INVISIBLE);
            root.findViewById(ViewIds.img_right).setVisibility(View.INVISIBLE);

            // high price from left side

            // check this too
            set.connect(R.id.img_left, ConstraintSet.END, R.id.guideline_price_high, ConstraintSet.START, 0);
        }

        if (firstPrice < minPrice) {
            // indicate non available
            root.findViewById(ViewIds.txt_price_first).setVisibility(View.INVISIBLE);
            root.findViewById(ViewIds.img_line_price_first).setVisibility(View.INVISIBLE);
            root.findViewById(ViewIds.img_left).setVisibility(View.INVISIBLE);

            // low price from right side

            // check this too
            set.connect(R.id.img_right, ConstraintSet.START, R.id.guideline_price_low, ConstraintSet.START, 0);
        }


        // averagePrice is the truncated integer midpoint of the range: min 1000 and max 1201 give
        // 1100.
        int averagePrice = ((maxPrice + minPrice) / 2);
        // When the first price is more than 1% of the midpoint away from it and the midpoint is
        // positive, the first label and line are hidden and the split line moves to the first
        // price's scaled location; otherwise the split sits at 0.5. For example, min 1000 and max
        // 1200 give midpoint 1100 and tolerance 11. A first price of 1050 is 50 off, so the split
        // goes to 0.9 × 0.25 + 0.05 = 0.275, while 1105 is only 5 off and stays centred.
        if (Math.abs(firstPrice - averagePrice) > averagePrice * 0.01 && averagePrice > 0) {
            // move first price indicator to the location
            root.findViewById(ViewIds.txt_price_first).setVisibility(View.INVISIBLE);
            root.findViewById(ViewIds.img_line_price_first).setVisibility(View.INVISIBLE);

            float firstPriceLocation = (firstPrice - minPrice) / (float) (maxPrice - minPrice);
            // With an empty span, the percent is left unchanged rather than set to the centre.
            if (!Float.isNaN(firstPriceLocation) && !Float.isInfinite(firstPriceLocation) && !Float.isNaN(firstPriceLocation)) {
                ((Guideline) root.findViewById(ViewIds.guideline_half)).setGuidelinePercent(0.9f * firstPriceLocation + 0.05f);
            }


        } else {
            // move to the center
            ((Guideline) root.findViewById(ViewIds.guideline_half)).setGuidelinePercent(0.5f);
        }

        // && binds tighter than ||, so this reads as volume == 0 or (low and high both zero).
        // Either way, the bars and arrows are hidden, and because this comes after every earlier
        // rule, it overrides their VISIBLE state.
        if (volume == 0 || priceLow == 0 && priceHigh == 0) {
            root.findViewById(ViewIds.img_left).setVisibility(View.INVISIBLE);
            root.findViewById(ViewIds.img_right).setVisibility(View.INVISIBLE);
            root.findViewById(ViewIds.img_indicator_price_low).setVisibility(View.INVISIBLE);
            root.findViewById(ViewIds.img_indicator_price_high).setVisibility(View.INVISIBLE);
        }

        // last price label middle
        set.clear(R.id.txt_price_last, ConstraintSet.START);
        set.clear(R.id.txt_price_last, ConstraintSet.END);
        // The label sits on the side of its pointer that faces the middle. Below 0.5, the label's
        // START is tied to the pointer's END; otherwise its END is tied to the pointer's START.
        // Both sides are cleared first so no connection from the layout or an earlier call
        // survives. A NaN location fails the < 0.5 test and takes the END branch.
        set.connect(R.id.txt_price_last, lastPriceLocation < 0.5 ? ConstraintSet.START : ConstraintSet.END, R.id.img_pointer_price_last, lastPriceLocation < 0.5 ? ConstraintSet.END : ConstraintSet.START, 0);
        // final price label middle
        set.clear(R.id.txt_price_final, ConstraintSet.START);
        set.clear(R.id.txt_price_final, ConstraintSet.END);
        // The final price label follows the same side rule, using its own scaled location.
        set.connect(R.id.txt_price_final, finalPriceLocation < 0.5 ? ConstraintSet.START : ConstraintSet.END, R.id.img_pointer_price_final, finalPriceLocation < 0.5 ? ConstraintSet.END : ConstraintSet.START, 0);

        // A zero last price clears the percent text instead of computing a change. Otherwise, the
        // colour is chosen from the rounded value: green above zero, red below zero and black at
        // exactly zero, so a change that rounds to 0 shows black.
        if (lastPrice == 0)
            ((TextView) root.findViewById(ViewIds.txt_price_last_percent)).setText("");
        else {
            // The change relative to firstPrice is scaled by 10000 into hundredths of a percent:
            // first 1000 and last 1025 give 25 / 1000 × 10000 = 250. Dividing the value returned
            // by KeyboardUtils.round by 100 turns it back into a percent, and the text is built as
            // "(%" + value + ")".
            float lastPercent = ((float) (lastPrice - firstPrice) / (float) firstPrice * 10000);
            lastPercent = (float) (KeyboardUtils.round(lastPercent)) / 100;
            ((TextView) root.findViewById(ViewIds.txt_price_last_percent)).setText("(%" + lastPercent + ")");
            ((TextView) root.findViewById(ViewIds.txt_price_last_percent)).setTextColor(lastPercent > 0 ? ContextCompat.getColor(getContext(), R.color.colorGreen) : lastPercent < 0 ? ContextCompat.getColor(getContext(), R.color.colorRed) : Color.BLACK);
        }

        // The final percent uses the same computation and colours, and it is cleared only for a
        // zero final price, whether or not that price lies inside the range.
        if (finalPrice == 0)
            ((TextView) root.findViewById(ViewIds.txt_price_final_percent)).setText("");
        else {
            float finalPercent = ((float) (finalPrice - firstPrice) / (float) firstPrice * 10000);
            finalPercent = (float) (KeyboardUtils.round(finalPercent)) / 100;
            ((TextView) root.findViewById(ViewIds.txt_price_final_percent)).setText("(%" + finalPercent + ")");
            ((TextView) root.findViewById(ViewIds.txt_price_final_percent)).setTextColor(finalPercent > 0 ? ContextCompat.getColor(getContext(), R.color.colorGreen) : finalPercent < 0 ? ContextCompat.getColor(getContext(), R.color.colorRed) : Color.BLACK);
        }

        // last price percent
        set.clear(R.id.txt_price_last_percent, ConstraintSet.START);
        set.clear(R.id.txt_price_last_percent, ConstraintSet.END);
        // The percent text is chained outward from its price label with an 8-pixel margin on the
        // side the label took, so the label and its percent move together.
        set.connect(R.id.txt_price_last_percent, lastPriceLocation < 0.5 ? ConstraintSet.START : ConstraintSet.END, R.id.txt_price_last, lastPriceLocation < 0.5 ? ConstraintSet.END : ConstraintSet.START, 8);
        // final price percent
        set.clear(R.id.txt_price_final_percent, ConstraintSet.START);
        set.clear(R.id.txt_price_final_percent, ConstraintSet.END);
        // The final percent follows the same outward chaining as the last percent.
        set.connect(R.id.txt_price_final_percent, finalPriceLocation < 0.5 ? ConstraintSet.START : ConstraintSet.END, R.id.txt_price_final, finalPriceLocation < 0.5 ? ConstraintSet.END : ConstraintSet.START, 8);

        // The set was cloned before the rules above hid marks and moved the split line, so it takes
        // each mark's visibility and the split percent from the views before it is applied.
        ConstraintLayout priceLayout = (ConstraintLayout) root.findViewById(ViewIds.constraint_price);
        for (int index = 0; index < priceLayout.getChildCount(); index++)
            set.setVisibility(priceLayout.getChildAt(index).getId(), priceLayout.getChildAt(index).getVisibility());
        // Guideline.setGuidelinePercent stores the value in the view's LayoutParams.guidePercent,
        // which is read back here. The price guidelines need no copy, since they were moved before
        // the clone at the top and the clone already holds their percents.
        set.setGuidelinePercent(R.id.guideline_half, ((ConstraintLayout.LayoutParams) root.findViewById(ViewIds.guideline_half).getLayoutParams()).guidePercent);
        set.applyTo((ConstraintLayout) root.findViewById(ViewIds.constraint_price));

    }

    /**
     * Snapshot of the layout's constraints, visibilities and guideline percents, taken by the
     * first updatePrices call and reapplied at the start of each later call so that every update
     * begins from the same base. layoutPrices neither reads nor writes it. It is public, so
     * setting it to null makes the next update take a fresh snapshot.
     */
    public ConstraintSet constraintSet;

    /**
     * Update display
     */
    public final void updatePrices(int firstPrice, int minPrice, int maxPrice, int priceLow, int priceHigh, int lastPrice, int finalPrice, long volume) {

        // The first call only records the current layout. Later calls restore the snapshot before
        // the new values are set, which returns marks and guidelines to their recorded state.
        if (constraintSet == null) {

            constraintSet = new ConstraintSet();

            // Keep the initial constraints of the layout
            ConstraintSet set = constraintSet;

            set.clone((ConstraintLayout) root.findViewById(ViewIds.constraint_price));

        } else {

            // Restore the constraints saved on the first call
            constraintSet.applyTo((ConstraintLayout) root.findViewById(ViewIds.constraint_price));

        }


        // Unlike layoutPrices, this writes all five price texts, including first, min and max.
        TextView firstPriceView = root.findViewById(ViewIds.txt_price_first);
        NumberTextFormatter.setFormattedText(firstPrice, NumberFormat.getInstance(), firstPriceView);

        TextView minPriceView = root.findViewById(ViewIds.txt_price_min);
        NumberTextFormatter.setFormattedText(minPrice, NumberFormat.getInstance(), minPriceView);

        TextView maxPriceView = root.findViewById(ViewIds.txt_price_max);
        NumberTextFormatter.setFormattedText(maxPrice, NumberFormat.getInstance(), maxPriceView);

        TextView lastPriceView = root.findViewById(ViewIds.txt_price_last);
        NumberTextFormatter.setFormattedText(lastPrice, NumberFormat.getInstance(), lastPriceView);

        TextView finalPriceView = root.findViewById(ViewIds.txt_price_final);
        finalPriceView.setText(NumberFormat.getInstance().format(finalPrice));

        // setup line locations
        float lowPriceLocation = (priceLow - minPrice) / (float) (maxPrice - minPrice);
        if (!Float.isNaN(lowPriceLocation) && !Float.isInfinite(lowPriceLocation) && !Float.isNaN(lowPriceLocation)) {
            ((Guideline) root.findViewById(ViewIds.guideline_price_low)).setGuidelinePercent(0.9f * lowPriceLocation + 0.05f);
        }
        float highPriceLocation = (priceHigh - minPrice) / (float) (maxPrice - minPrice);
        if (!Float.isNaN(highPriceLocation) && !Float.isInfinite(highPriceLocation) && !Float.isNaN(highPriceLocation)) {
            ((Guideline) root.findViewById(ViewIds.guideline_price_high)).setGuidelinePercent(0.9f * highPriceLocation + 0.05f);
        }
        // The fractions, the NaN and infinity skips and the in-place scaling of last and final
        // match layoutPrices.
        float lastPriceLocation = (lastPrice - minPrice) / (float) (maxPrice - minPrice);
        if (!Float.isNaN(lastPriceLocation) && !Float.isInfinite(lastPriceLocation) && !Float.isNaN(lastPriceLocation)) {
            lastPriceLocation = 0.9f * lastPriceLocation + 0.05f;
            ((Guideline) root.findViewById(ViewIds.guideline_price_last)).setGuidelinePercent(lastPriceLocation);
        }
        float finalPriceLocation = (finalPrice - minPrice) / (float) (maxPrice - minPrice);
        if (!Float.isNaN(finalPriceLocation) && !Float.isInfinite(finalPriceLocation) && !Float.isNaN(finalPriceLocation)) {
            finalPriceLocation = 0.9f * finalPriceLocation + 0.05f;
            ((Guideline) root.findViewById(ViewIds.guideline_price_final)).setGuidelinePercent(finalPriceLocation);
        }


        // show labels
        root.findViewById(ViewIds.img_line_price_min).setVisibility(View.VISIBLE);
        root.findViewById(ViewIds.img_line_price_max).setVisibility(View.VISIBLE);
        root.findViewById(ViewIds.txt_price_last).setVisibility(View.VISIBLE);
        root.findViewById(ViewIds.img_pointer_price_last).setVisibility(View.VISIBLE);
        root.findViewById(ViewIds.txt_price_final).setVisibility(View.VISIBLE);
        root.findViewById(ViewIds.img_pointer_price_final).setVisibility(View.VISIBLE);
        root.findViewById(ViewIds.img_line_price_first).setVisibility(View.VISIBLE);
        root.findViewById(ViewIds.txt_price_first).setVisibility(View.VISIBLE);
        root.findViewById(ViewIds.img_right).setVisibility(View.VISIBLE);
        root.findViewById(ViewIds.img_left).setVisibility(View.VISIBLE);
        root.findViewById(ViewIds.img_indicator_price_low).setVisibility(View.VISIBLE);
        root.findViewById(ViewIds.img_indicator_price_high).setVisibility(View.VISIBLE);

        // Create a ConstraintSet object for changing constraints
        ConstraintSet set = new ConstraintSet();
        set.clone((ConstraintLayout) root.findViewById(ViewIds.constraint_price));

        // arrow margin to low price line
        set.connect(R.id.img_indicator_price_low, ConstraintSet.END, R.id.guideline_price_low, ConstraintSet.START, 0);
        // arrow margin to high price line
        set.connect(R.id.img_indicator_price_high, ConstraintSet.START, R.id.guideline_price_high, ConstraintSet.END, 0);
        // indicators to middle
        set.connect(R.id.img_left, ConstraintSet.END, R.id.guideline_half, ConstraintSet.START, 0);
        set.connect(R.id.img_right, ConstraintSet.START, R.id.guideline_half, ConstraintSet.START, 0);

        // The bar and arrow connections are applied right away, before the visibility rules. Each
        // later rule that changes constraints first re-clones the layout so that the visibility
        // changes made since are kept, then applies at once.
        set.applyTo((ConstraintLayout) root.findViewById(ViewIds.constraint_price));

        if (lowPriceLocation == 0)
            root.findViewById(ViewIds.img_line_price_min).setVisibility(View.GONE);

        if (highPriceLocation == 1)
            root.findViewById(ViewIds.img_line_price_max).setVisibility(View.GONE);

        if (lowPriceLocation < 0) {
            root.findViewById(ViewIds.img_indicator_price_low).setVisibility(View.GONE);
        }

        if (highPriceLocation < 0) {
            root.findViewById(ViewIds.img_indicator_price_high).setVisibility(View.GONE);
        }

        // Cloning again before connecting picks up the visibilities changed just above; applying
        // the older set would bring back the VISIBLE states it was cloned with.
        if (priceHigh < firstPrice) {

            // high price from left side
            set.clone((ConstraintLayout) root.findViewById(ViewIds.constraint_price));

            // check this too
            set.connect(R.id.img_left, ConstraintSet.END, R.id.guideline_price_high, ConstraintSet.START, 0);

            set.applyTo((ConstraintLayout) root.findViewById(ViewIds.constraint_price));

        }

        if (priceLow > firstPrice) {

            // low price from right side
            set.clone((ConstraintLayout) root.findViewById(ViewIds.constraint_price));

            // check this too
            set.connect(R.id.img_right, ConstraintSet.START, R.id.guideline_price_low, ConstraintSet.START, 0);

            set.applyTo((ConstraintLayout) root.findViewById(ViewIds.constraint_price));

        }

        // The same INVISIBLE rules as in layoutPrices apply: last is hidden when zero or out of
        // range, final only when zero.
        if (lastPrice == 0 || lastPrice < minPrice || lastPrice > maxPrice) {
            // indicate non available
            root.findViewById(ViewIds.txt_price_last).setVisibility(View.INVISIBLE);
            root.findViewById(ViewIds.img_pointer_price_last).setVisibility(View.INVISIBLE);
        }

        if (finalPrice == 0) {
            // indicate non available
            root.findViewById(ViewIds.txt_price_final).setVisibility(View.INVISIBLE);
            root.findViewById(ViewIds.img_pointer_price_final).setVisibility(View.INVISIBLE);
        }

        // A first price outside the range hides the same marks as in layoutPrices, and each case
        // re-clones and applies its own connection.
        if (firstPrice > maxPrice) {
            // indicate non available
            root.findViewById(ViewIds.txt_price_first).setVisibility(View.INVISIBLE);
            root.findViewById(ViewIds.img_line_price_first).setVisibility(View.INVISIBLE);
            root.findViewById(ViewIds.img_right).setVisibility(View.INVISIBLE);

            // high price from left side
            set.clone((ConstraintLayout) root.findViewById(ViewIds.constraint_price));

            // check this too
            set.connect(R.id.img_left, ConstraintSet.END, R.id.guideline_price_high, ConstraintSet.START, 0);

            set.applyTo((ConstraintLayout) root.findViewById(ViewIds.constraint_price));

        }

        if (firstPrice < minPrice) {
            // indicate non available
            root.findViewById(ViewIds.txt_price_first).setVisibility(View.INVISIBLE);
            root.findViewById(ViewIds.img_line_price_first).setVisibility(View.INVISIBLE);
            root.findViewById(ViewIds.img_left).setVisibility(View.INVISIBLE);

            // low price from right side
            set.clone((ConstraintLayout) root.findViewById(ViewIds.constraint_price));

            // check this too
            set.connect(R.id.img_right, ConstraintSet.START, R.id.guideline_price_low, ConstraintSet.START, 0);

            set.applyTo((ConstraintLayout) root.findViewById(ViewIds.constraint_price));

        }


        int averagePrice = ((maxPrice + minPrice) / 2);
        // This is the same 1% split-line test; it runs before the clone further down, so the
        // percent set here is carried into that clone.
        if (Math.abs(firstPrice - averagePrice) > averagePrice * 0.01 && averagePrice > 0) {
            // move first price indicator to the location
            root.findViewById(ViewIds.txt_price_first).setVisibility(View.INVISIBLE);
            root.findViewById(ViewIds.img_line_price_first).setVisibility(View.INVISIBLE);

            float firstPriceLocation = (firstPrice - minPrice) / (float) (maxPrice - minPrice);
            if (!Float.isNaN(firstPriceLocation) && !Float.isInfinite(firstPriceLocation) && !Float.isNaN(firstPriceLocation)) {
                ((Guideline) root.findViewById(ViewIds.guideline_half)).setGuidelinePercent(0.9f * firstPriceLocation + 0.05f);
            }


        } else {
            // move to the center
            ((Guideline) root.findViewById(ViewIds.guideline_half)).setGuidelinePercent(0.5f);
        }

        // These hides come after every other visibility rule, and they reach the constraints
        // through the clone that follows.
        if (volume == 0 || priceLow == 0 && priceHigh == 0) {
            root.findViewById(ViewIds.img_left).setVisibility(View.INVISIBLE);
            root.findViewById(ViewIds.img_right).setVisibility(View.INVISIBLE);
            root.findViewById(ViewIds.img_indicator_price_low).setVisibility(View.INVISIBLE);
            root.findViewById(ViewIds.img_indicator_price_high).setVisibility(View.INVISIBLE);
        }

        // The set is re-cloned so it carries the current visibilities and the guideline_half
        // percent into the next applyTo; reusing the earlier set would revert them.
        set.clone((ConstraintLayout) root.findViewById(ViewIds.constraint_price));
        // last price label middle
        set.clear(R.id.txt_price_last, ConstraintSet.START);
        set.clear(R.id.txt_price_last, ConstraintSet.END);
        set.connect(R.id.txt_price_last, lastPriceLocation < 0.5 ? ConstraintSet.START : ConstraintSet.END, R.id.img_pointer_price_last, lastPriceLocation < 0.5 ? ConstraintSet.END : ConstraintSet.START, 0);
        // final price label middle
        set.clear(R.id.txt_price_final, ConstraintSet.START);
        set.clear(R.id.txt_price_final, ConstraintSet.END);
        set.connect(R.id.txt_price_final, finalPriceLocation < 0.5 ? ConstraintSet.START : ConstraintSet.END, R.id.img_pointer_price_final, finalPriceLocation < 0.5 ? ConstraintSet.END : ConstraintSet.START, 0);
        set.applyTo((ConstraintLayout) root.findViewById(ViewIds.constraint_price));

        // The percent texts and colours are computed as in layoutPrices; changing text needs no
        // ConstraintSet step.
        if (lastPrice == 0)
            ((TextView) root.findViewById(ViewIds.txt_price_last_percent)).setText("");
        else {
            float lastPercent = ((float) (lastPrice - firstPrice) / (float) firstPrice * 10000);
            lastPercent = (float) (KeyboardUtils.round(lastPercent)) / 100;
            ((TextView) root.findViewById(ViewIds.txt_price_last_percent)).setText("(%" + lastPercent + ")");
            ((TextView) root.findViewById(ViewIds.txt_price_last_percent)).setTextColor(lastPercent > 0 ? ContextCompat.getColor(getContext(), R.color.colorGreen) : lastPercent < 0 ? ContextCompat.getColor(getContext(), R.color.colorRed) : Color.BLACK);
        }

        if (finalPrice == 0)
            ((TextView) root.findViewById(ViewIds.txt_price_final_percent)).setText("");
        else {
            float finalPercent = ((float) (finalPrice - firstPrice) / (float) firstPrice * 10000);
            finalPercent = (float) (KeyboardUtils.round(finalPercent)) / 100;
            ((TextView) root.findViewById(ViewIds.txt_price_final_percent)).setText("(%" + finalPercent + ")");
            ((TextView) root.findViewById(ViewIds.txt_price_final_percent)).setTextColor(finalPercent > 0 ? ContextCompat.getColor(getContext(), R.color.colorGreen) : finalPercent < 0 ? ContextCompat.getColor(getContext(), R.color.colorRed) : Color.BLACK);
        }

        // last price percent
        set.clone((ConstraintLayout) root.findViewById(ViewIds.constraint_price));
        // This clone is taken after the text changes, and the percent labels are then chained to
        // their price labels with the same side rule and 8-pixel margin.
        set.clear(R.id.txt_price_last_percent, ConstraintSet.START);
        set.clear(R.id.txt_price_last_percent, ConstraintSet.END);
        set.connect(R.id.txt_price_last_percent, lastPriceLocation < 0.5 ? ConstraintSet.START : ConstraintSet.END, R.id.txt_price_last, lastPriceLocation < 0.5 ? ConstraintSet.END : ConstraintSet.START, 8);
        // final price percent
        set.clear(R.id.txt_price_final_percent, ConstraintSet.START);
        set.clear(R.id.txt_price_final_percent, ConstraintSet.END);
        set.connect(R.id.txt_price_final_percent, finalPriceLocation < 0.5 ? ConstraintSet.START : ConstraintSet.END, R.id.txt_price_final, finalPriceLocation < 0.5 ? ConstraintSet.END : ConstraintSet.START, 8);

        // This is the last applyTo of the update; the stored constraintSet is reapplied only at
        // the start of the next updatePrices call.
        set.applyTo((ConstraintLayout) root.findViewById(ViewIds.constraint_price));

    }

    /**
     * Each shorter constructor delegates down to the three-argument one, passing null attributes
     * and a zero default style, so inflation runs on every creation path.
     */
    public InstrumentPricesComponent(Context context) {

        this(context, null);
    }

    public InstrumentPricesComponent(Context context, AttributeSet attrs) {

        this(context, attrs, 0);

    }

    /**
     * Inflating with this as the parent attaches the layout to the component and returns this, so
     * root is the component itself and every lookup searches its inflated children.
     */
    public InstrumentPricesComponent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // inflate component layout
        root = inflate(context, R.layout.instrument_prices_component, this);
    }

    /**
     * Hides the first, min and max price texts with GONE, so they take no space, then resets one
     * constraint through a clone-and-apply of the current layout.
     */
    public final void resetPriceLabels() {
        // reset
        TextView firstPriceView = root.findViewById(ViewIds.txt_price_first);
        firstPriceView.setVisibility(GONE);

        TextView lowPriceView = root.findViewById(ViewIds.txt_price_min);
        lowPriceView.setVisibility(GONE);

        TextView highPriceView = root.findViewById(ViewIds.txt_price_max);
        highPriceView.setVisibility(GONE);

        // -----------------------
        // Adjust others to default
        // -----------------------

        ConstraintSet set = new ConstraintSet();
        set.clone((ConstraintLayout) root.findViewById(ViewIds.constraint_price));

        // Only the top margin of the last price pointer changes; every other cloned constraint is
        // reapplied as it was.
        set.setMargin(R.id.img_pointer_price_last, ConstraintSet.TOP, 0);

        set.applyTo((ConstraintLayout) root.findViewById(ViewIds.constraint_price));

    }

    /**
     * Shows both percent texts. Neither price method in this class changes their visibility; those
     * methods only set their text, colour and anchoring.
     */
    public final void showPercentLabels() {
        // show percent labels
        TextView lastPercentView = root.findViewById(ViewIds.txt_price_last_percent);
        lastPercentView.setVisibility(View.VISIBLE);

        TextView finalPercentView = root.findViewById(ViewIds.txt_price_final_percent);
        finalPercentView.setVisibility(View.VISIBLE);
    }

    /**
     * Assigned by the constructor from the inflate result and read by every method. It is public,
     * so replacing it redirects all lookups.
     */
    public View root;

}
