/*
 * Handles up and down vote clicks on an inbox row. The row's VoteComponent works out the new vote
 * state and counts from the Inbox model's current values. The three results are written back into
 * the model, and then the adapter's sendInboxVote gets the message id with 1 for up or -1 for
 * down. The model is therefore changed locally before the adapter call is made.
 */
package unnamed;

import android.view.View;

import app.adapters.InboxAdapter;

import app.api.InboxApi.Inbox;

import app.chart.ViewIds;

import ir.pelnevik.bourse.VoteComponent;

import kotlin.Triple;

public final class VoteAnswerClickListener implements View.OnClickListener {
    /**
     * View holder whose container holds the vote component, found under the id vote.
     */
    public final Object host;
    /**
     * The Inbox row model, read for the current vote and counts and then overwritten with the
     * results.
     */
    public final Object model;
    public final Object presenter;
    public final int selector;

    @Override
    public final void onClick(View view) {
        switch (this.selector) {
            case 0:
                InboxAdapter.InboxViewHolder inboxViewHolder = (InboxAdapter.InboxViewHolder) this.host;
                // The Triple's first, second and third values are stored as the new vote, up count
                // and down count, unboxed through Number.
                Triple voteUp = ((VoteComponent) inboxViewHolder.container.findViewById(ViewIds.vote)).voteUp(((Inbox) this.model).getVote(), ((Inbox) this.model).getVoteUpCount(), ((Inbox) this.model).getVoteDownCount());
                ((Inbox) this.model).setVote(((Number) voteUp.getFirst()).intValue());
                ((Inbox) this.model).setVoteUpCount(((Number) voteUp.getSecond()).intValue());
                ((Inbox) this.model).setVoteDownCount(((Number) voteUp.getThird()).intValue());
                ((InboxAdapter) this.presenter).sendInboxVote(((Inbox) this.model).getId(), 1);
                break;
            case 1:
                InboxAdapter.InboxViewHolder inboxViewHolder2 = (InboxAdapter.InboxViewHolder) this.host;
                // Same steps as case 0 but with voteDown, and -1 is sent to the adapter.
                Triple voteDown = ((VoteComponent) inboxViewHolder2.container.findViewById(ViewIds.vote)).voteDown(((Inbox) this.model).getVote(), ((Inbox) this.model).getVoteUpCount(), ((Inbox) this.model).getVoteDownCount());
                ((Inbox) this.model).setVote(((Number) voteDown.getFirst()).intValue());
                ((Inbox) this.model).setVoteUpCount(((Number) voteDown.getSecond()).intValue());
                ((Inbox) this.model).setVoteDownCount(((Number) voteDown.getThird()).intValue());
                ((InboxAdapter) this.presenter).sendInboxVote(((Inbox) this.model).getId(), -1);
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
    public VoteAnswerClickListener(int i, Object obj, Object obj2, Object obj3) {
        this.selector = i;
        this.presenter = obj;
        this.host = obj2;
        this.model = obj3;
    }
}
