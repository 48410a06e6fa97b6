/*
 * Handles up and down vote clicks on a FAQ answer row. The VoteComponent found under vote_answer
 * works out the new vote state and counts from the Faq model's answer fields. The three results
 * are written back into the model, and then FaqAdapter.vote gets the FAQ id with 1 for up or -1
 * for down. The local model is updated before the adapter call.
 */
package unnamed;

import android.view.View;

import app.adapters.FaqAdapter;

import app.api.FaqApi.Faq;

import app.chart.ViewIds;

import ir.pelnevik.bourse.VoteComponent;

import kotlin.Triple;

public final class VoteClickListener implements View.OnClickListener {
    /**
     * View holder whose container holds the answer's vote component.
     */
    public final Object host;
    /**
     * The Faq model whose answer vote and counts are read and then replaced.
     */
    public final Object model;
    public final Object presenter;
    public final int selector;

    @Override
    public final void onClick(View view) {
        switch (this.selector) {
            case 0:
                FaqAdapter.FaqViewHolder faqViewHolder = (FaqAdapter.FaqViewHolder) this.host;
                // The Triple's first, second and third values become the answer vote, up count and
                // down count, unboxed through Number.
                Triple voteUp = ((VoteComponent) faqViewHolder.container.findViewById(ViewIds.vote_answer)).voteUp(((Faq) this.model).getVoteAnswer(), ((Faq) this.model).getVoteUpCountAnswer(), ((Faq) this.model).getVoteDownCountAnswer());
                ((Faq) this.model).setVoteAnswer(((Number) voteUp.getFirst()).intValue());
                ((Faq) this.model).setVoteUpCountAnswer(((Number) voteUp.getSecond()).intValue());
                ((Faq) this.model).setVoteDownCountAnswer(((Number) voteUp.getThird()).intValue());
                ((FaqAdapter) this.presenter).vote(((Faq) this.model).getId(), 1);
                break;
            case 1:
                FaqAdapter.FaqViewHolder faqViewHolder2 = (FaqAdapter.FaqViewHolder) this.host;
                // Same steps as case 0 but with voteDown, and -1 is sent to the adapter.
                Triple voteDown = ((VoteComponent) faqViewHolder2.container.findViewById(ViewIds.vote_answer)).voteDown(((Faq) this.model).getVoteAnswer(), ((Faq) this.model).getVoteUpCountAnswer(), ((Faq) this.model).getVoteDownCountAnswer());
                ((Faq) this.model).setVoteAnswer(((Number) voteDown.getFirst()).intValue());
                ((Faq) this.model).setVoteUpCountAnswer(((Number) voteDown.getSecond()).intValue());
                ((Faq) this.model).setVoteDownCountAnswer(((Number) voteDown.getThird()).intValue());
                ((FaqAdapter) this.presenter).vote(((Faq) this.model).getId(), -1);
                break;
            default:
                // An unknown selector throws NullPointerException.
                throw null;
        }
    }

    /**
     * Arguments come in the order selector, adapter, view holder, model; each is cast only when
     * clicked.
     */
    public VoteClickListener(int i, Object obj, Object obj2, Object obj3) {
        this.selector = i;
        this.presenter = obj;
        this.host = obj2;
        this.model = obj3;
    }
}
