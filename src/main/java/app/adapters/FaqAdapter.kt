/*
 * Shows question-and-answer rows in a RecyclerView, each with a toggle on the question text and
 * arrow and with up and down vote buttons on the answer. onCreateViewHolder inflates the row and
 * stores the parent's context. onBindViewHolder resets each row's state and wires listeners that
 * receive the adapter, the holder and the item. vote sends an answer vote to the server without
 * acting on the reply.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.chart.ApiClient
import app.chart.UiHelper
import app.chart.ViewIds
import app.api.ContactApi
import app.api.FaqApi
import ir.pelnevik.bourse.R
import ir.pelnevik.bourse.VoteComponent
import unnamed.VoteClickListener

class FaqAdapter(val myDataset: ArrayList<FaqApi.Faq>, navController: androidx.navigation.NavController) : RecyclerView.Adapter<FaqAdapter.FaqViewHolder>() {

    inner class FaqViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        @JvmField val container = itemView.findViewById<ConstraintLayout>(R.id.container)

        init {
            itemView.findViewById<TextView>(R.id.txt_question)
        }

    }

    /**
     * Set only in onCreateViewHolder, so reading it before the first row is created throws
     * UninitializedPropertyAccessException.
     */
    lateinit internal var context: Context

    override fun onBindViewHolder(holder: FaqViewHolder, position: Int) {

        val item = myDataset[position]

        holder.container.findViewById<TextView>(ViewIds.txt_question).text = item.question
        holder.container.findViewById<TextView>(ViewIds.txt_answer).text = item.answer
        // A recycled row may still show the previous item's open answer, so each bind starts
        // closed.
        holder.container.findViewById<View>(ViewIds.linear_answer).visibility = View.GONE
        holder.container.findViewById<ImageView>(ViewIds.img_arrow).setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp)

        // Both branches set the visibility because a recycled row keeps whatever the previous item
        // left.
        if (item.seen)
            holder.container.findViewById<TextView>(ViewIds.txt_not_seen).visibility = View.GONE
        else
            holder.container.findViewById<TextView>(ViewIds.txt_not_seen).visibility = View.VISIBLE

        // One listener instance serves both the question text and the arrow, so either tap reaches
        // the same holder and item.
        val faqToggle = FaqToggleListener(this, holder, item)
        holder.container.findViewById<TextView>(ViewIds.txt_question).setOnClickListener(faqToggle)
        holder.container.findViewById<ImageView>(ViewIds.img_arrow).setOnClickListener(faqToggle)

        // answer vote component
        holder.container.findViewById<VoteComponent>(ViewIds.vote_answer).updateVotes(
            item.voteAnswer,
            item.voteUpCountAnswer,
            item.voteDownCountAnswer
        )

        // The first argument is 0 on the up image and 1 on the down image; otherwise both
        // listeners share the adapter, holder and item.
        holder.container.findViewById<VoteComponent>(ViewIds.vote_answer).findViewById<ImageView>(ViewIds.img_up).setOnClickListener(
            VoteClickListener(0, this, holder, item)
        )

        holder.container.findViewById<VoteComponent>(ViewIds.vote_answer).findViewById<ImageView>(ViewIds.img_down).setOnClickListener(
            VoteClickListener(1, this, holder, item)
        )

        UiHelper.helper.applyFontRecursive(holder.container)
    }

    override fun onCreateViewHolder(parent: ViewGroup, itemPosition: Int): FaqViewHolder {
        context = parent.context
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.faq_row, parent, false)
        return FaqViewHolder(view)
    }

    override fun getItemCount(): Int = myDataset.size

    /**
     * Builds the FaqApi service on every call and enqueues the request, so this returns before the
     * server answers; answerId is sent as given, null included.
     */
    fun vote(answerId: String?, voteValue: Int) {

        ApiClient.serviceFactory.create(FaqApi::class.java)
            .voteAnswer(answerId, voteValue)
            .enqueue(
                FaqVoteCallback()
            )
    }

    /**
     * Both callbacks are empty, so neither a reply nor a failure changes any state or the shown
     * vote counts.
     */
    class FaqVoteCallback : retrofit2.Callback<ContactApi.ContactResult> {

        override fun onFailure(call: retrofit2.Call<ContactApi.ContactResult>, t: Throwable) {
        }

        override fun onResponse(call: retrofit2.Call<ContactApi.ContactResult>,
                       response: retrofit2.Response<ContactApi.ContactResult>) {
        }

    }

}
