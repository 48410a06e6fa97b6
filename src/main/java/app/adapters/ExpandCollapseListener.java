/*
 * Toggles an inbox row between a one-line summary and its full content on each tap. The expanded
 * state lives on the item's selected flag, not in the listener, and each tap reads that flag to
 * pick a branch. Expanding plays a slide-down and shows the optional parts picked by the three
 * flags given at construction. It also unwraps the message text. Collapsing plays a slide-up and
 * swaps the arrow at once, then hides every detail view 200 ms later through a Handler on the
 * clicking thread.
 */
package app.adapters;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.chart.ViewIds;
import app.api.InboxApi;
import ir.pelnevik.bourse.R;
import ir.pelnevik.bourse.VoteComponent;

public final class ExpandCollapseListener implements View.OnClickListener {
    public final InboxAdapter owner;
    public final InboxApi.Inbox item;
    public final InboxAdapter.InboxViewHolder viewHolder;
    /**
     * The adapter sets these flags for this row. They gate only the expand branch; collapsing
     * hides all three views regardless.
     */
    public final boolean showQuestion;
    public final boolean showImage;
    public final boolean showLinks;

    public ExpandCollapseListener(InboxAdapter adapter, InboxApi.Inbox item, InboxAdapter.InboxViewHolder viewHolder, boolean showQuestion, boolean showImage, boolean showLinks) {
        owner = adapter;
        this.item = item;
        this.viewHolder = viewHolder;
        this.showQuestion = showQuestion;
        this.showImage = showImage;
        this.showLinks = showLinks;
    }

    @Override
    public void onClick(final View v) {
        // A false flag means the row is collapsed now, so this tap expands it.
        if (!item.getSelected()) {
            // Any running animation on the message container is cleared before the new one starts,
            // so rapid taps don't stack animations.
            Animation slideDownAnimation = AnimationUtils.loadAnimation(owner.getContext(), R.anim.slide_down);
            ((ConstraintLayout) viewHolder.container.findViewById(ViewIds.container_message)).clearAnimation();
            ((ConstraintLayout) viewHolder.container.findViewById(ViewIds.container_message)).startAnimation(slideDownAnimation);
            slideDownAnimation.reset();
            if (showQuestion)
                ((LinearLayout) viewHolder.container.findViewById(ViewIds.linear_question)).setVisibility(View.VISIBLE);
            if (showImage)
                ((ImageView) viewHolder.container.findViewById(ViewIds.img)).setVisibility(View.VISIBLE);
            if (showLinks)
                ((LinearLayout) viewHolder.container.findViewById(ViewIds.linear_links)).setVisibility(View.VISIBLE);
            viewHolder.container.findViewById(ViewIds.view_line).setVisibility(View.VISIBLE);
            ((VoteComponent) viewHolder.container.findViewById(ViewIds.vote)).setVisibility(item.isLocked() ? View.GONE : View.VISIBLE);
            // Each supporter view stays gone when the supporter name is null or blank (empty or
            // whitespace only). The lines that follow drop the ellipsis and single-line mode so
            // the whole message wraps.
            String supporterTitle = item.getSupporterName();
            ((TextView) viewHolder.container.findViewById(ViewIds.txt_supporter_title)).setVisibility((supporterTitle == null || kotlin.text.StringsKt.isBlank(supporterTitle)) ? View.GONE : View.VISIBLE);
            String supporterName = item.getSupporterName();
            ((TextView) viewHolder.container.findViewById(ViewIds.txt_supporter_name)).setVisibility((supporterName == null || kotlin.text.StringsKt.isBlank(supporterName)) ? View.GONE : View.VISIBLE);
            ((ImageView) viewHolder.container.findViewById(ViewIds.img_arrow)).setImageResource(R.drawable.ic_keyboard_arrow_up_black_24dp);
            ((TextView) viewHolder.container.findViewById(ViewIds.txt_message)).setEllipsize(null);
            ((TextView) viewHolder.container.findViewById(ViewIds.txt_message)).setSingleLine(false);
            item.setSelected(true);
        } else {
            Animation slideUpAnimation = AnimationUtils.loadAnimation(owner.getContext(), R.anim.slide_up);
            slideUpAnimation.reset();
            ((ConstraintLayout) viewHolder.container.findViewById(ViewIds.container_message)).clearAnimation();
            ((ConstraintLayout) viewHolder.container.findViewById(ViewIds.container_message)).startAnimation(slideUpAnimation);
            // Detail views are hidden only after 200 ms, so the slide-up plays while the content
            // is still laid out.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A tap within the 200 ms expanded the row again; it then stays expanded.
                    if (item.getSelected())
                        return;
                    ((LinearLayout) viewHolder.container.findViewById(ViewIds.linear_question)).setVisibility(View.GONE);
                    ((ImageView) viewHolder.container.findViewById(ViewIds.img)).setVisibility(View.GONE);
                    ((LinearLayout) viewHolder.container.findViewById(ViewIds.linear_links)).setVisibility(View.GONE);
                    // Every detail view is hidden here whatever the construction flags were. The
                    // message goes back to one line, cut with an ellipsis at its end.
                    viewHolder.container.findViewById(ViewIds.view_line).setVisibility(View.GONE);
                    ((VoteComponent) viewHolder.container.findViewById(ViewIds.vote)).setVisibility(View.GONE);
                    ((TextView) viewHolder.container.findViewById(ViewIds.txt_supporter_title)).setVisibility(View.GONE);
                    ((TextView) viewHolder.container.findViewById(ViewIds.txt_supporter_name)).setVisibility(View.GONE);
                    ((TextView) viewHolder.container.findViewById(ViewIds.txt_message)).setEllipsize(TextUtils.TruncateAt.END);
                    ((TextView) viewHolder.container.findViewById(ViewIds.txt_message)).setSingleLine(true);
                }
            }, 200);
            ((ImageView) viewHolder.container.findViewById(ViewIds.img_arrow)).setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
            // The flag flips at once, not when the delayed hide runs. A tap within 200 ms takes
            // the expand branch, and the pending hide then leaves the row expanded.
            item.setSelected(false);
        }
    }
}
