/*
 * Shows or hides a FAQ row's answer on tap, using the answer's visibility as the only state.
 * Expanding shows the answer at once, slides it down, flips the arrow up and logs the question
 * text. Collapsing slides it up, flips the arrow down and sets the answer gone 200 ms later.
 */
package app.adapters;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.chart.UiHelper;
import app.chart.ViewIds;
import app.api.FaqApi;
import ir.pelnevik.bourse.R;

public final class FaqToggleListener implements View.OnClickListener {
    public final FaqAdapter owner;
    public final FaqAdapter.FaqViewHolder holder;
    public final FaqApi.Faq faq;

    public FaqToggleListener(FaqAdapter adapter, FaqAdapter.FaqViewHolder holder, FaqApi.Faq faq) {
        owner = adapter;
        this.holder = holder;
        this.faq = faq;
    }



    @Override
    public void onClick(View v) {
        LinearLayout linearAnswer = holder.container.findViewById(ViewIds.linear_answer);
        // Visibility still reads VISIBLE until the delayed hide runs. So a second tap within 200
        // ms takes the collapse branch again instead of reopening the answer.
        if (linearAnswer.getVisibility() == View.GONE) {
            linearAnswer.setVisibility(View.VISIBLE);
            Animation slideDownAnimation = AnimationUtils.loadAnimation(owner.context, R.anim.slide_down);
            slideDownAnimation.reset();
            holder.container.findViewById(ViewIds.linear_answer).clearAnimation();
            holder.container.findViewById(ViewIds.linear_answer).startAnimation(slideDownAnimation);
            ((ImageView)holder.container.findViewById(ViewIds.img_arrow)).setImageResource(R.drawable.ic_keyboard_arrow_up_black_24dp);
            // This event is logged only on expanding, with the question text as the "Question"
            // parameter.
            UiHelper.helper.logEventWithParam("FAQ Show Answer", "Question", faq.getQuestion());
        } else {
            Animation slideUpAnimation = AnimationUtils.loadAnimation(owner.context, R.anim.slide_up);
            slideUpAnimation.reset();
            holder.container.findViewById(ViewIds.linear_answer).clearAnimation();
            holder.container.findViewById(ViewIds.linear_answer).startAnimation(slideUpAnimation);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The view is looked up again when the delayed task runs, rather than captured
                    // from the click.
                    LinearLayout linearAnswer = holder.container.findViewById(ViewIds.linear_answer);
                    linearAnswer.setVisibility(View.GONE);
                }
            }, 200);
            ((ImageView)holder.container.findViewById(ViewIds.img_arrow)).setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
        }
    }
}
