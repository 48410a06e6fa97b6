/*
 * Binds inbox messages to rows that expand and collapse. onCreateViewHolder inflates a row and
 * stores the parent's context, which onBindViewHolder later uses to build link and tag TextViews.
 * Each bind fills the texts, then uses the item's selected flag to show either a single-line
 * collapsed message or the full message with its image, question, links, vote and supporter
 * sections, each shown only when its content exists. Clicks are handled by listener objects that
 * receive the adapter, holder and item, and sendInboxVote posts a vote for an inbox id through the
 * API service.
 */
package app.adapters

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.UnderlineSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.chart.ApiClient
import app.chart.UiHelper
import app.chart.ViewIds
import app.api.ContactApi.ContactResult as ApiResponse
import app.api.InboxApi
import app.api.InboxApi.Inbox
import com.github.chrisbanes.photoview.PhotoView
import com.squareup.picasso.Picasso
import ir.pelnevik.bourse.R
import ir.pelnevik.bourse.VoteComponent
import kotlin.jvm.internal.Ref
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import unnamed.VoteAnswerClickListener

class InboxAdapter(val myDataset:ArrayList<Inbox>,@JvmField val relativeFull:RelativeLayout,@JvmField val photoView:PhotoView):RecyclerView.Adapter<InboxAdapter.InboxViewHolder>() {
    inner class InboxViewHolder(itemView: View):RecyclerView.ViewHolder(itemView) {
        @JvmField var container:ConstraintLayout = itemView.findViewById(R.id.container)
    }

    /**
     * Set in onCreateViewHolder from the parent. onBindViewHolder reads it to create TextViews, so
     * binding relies on a holder having been created first, which RecyclerView does before any
     * bind.
     */
    lateinit var context:Context

    class InboxVoteCallback:Callback<ApiResponse> {
        override fun onResponse(call: Call<ApiResponse>, response: Response<ApiResponse>) {

        }

        override fun onFailure(call: Call<ApiResponse>, t: Throwable) {

        }

    }

    override fun onBindViewHolder(holder: InboxViewHolder, position: Int) {
        val container = holder.container
        val item = myDataset[position]

        // A row is expandable when it has a non-blank image URL, a non-empty links list or a
        // non-blank question. Null links are treated as an empty list.
        val isImage = !item.imageUrl.isNullOrBlank()
        val links = if(item.links == null) emptyList<String>() else item.links!!
        val isLinks = links.isNotEmpty()
        val isQuestion = !item.question.isNullOrBlank()
        // A mutable box rather than a plain Boolean, so MessageEllipsisListener, which is built
        // before the selected branch below may set it to true, reads the final value when it runs.
        val isExpandable = Ref.BooleanRef()
        isExpandable.element = false

        val date:String = item.formatCreatedDate()


        container.findViewById<TextView>(ViewIds.txt_date).text = date
        container.findViewById<TextView>(ViewIds.txt_title).text = item.title
        container.findViewById<TextView>(ViewIds.txt_message).text = item.message
        container.findViewById<TextView>(ViewIds.txt_supporter_name).text = item.supporterName
        container.findViewById<TextView>(ViewIds.txt_question).text = item.question
        container.findViewById<ImageView>(ViewIds.img).setOnClickListener(ImageOpenListener(this,isImage,item))

        // The unread marker shows only while item.seen is false.
        container.findViewById<TextView>(ViewIds.txt_not_seen).visibility = if(item.seen) { GONE } else { VISIBLE }

        // One listener instance serves the arrow and, for expandable or expanded rows, the message
        // text, so both toggle the same row.
        val arrowListener = ExpandCollapseListener(this, item, holder, isQuestion, isImage, isLinks)
        container.findViewById<ImageView>(ViewIds.img_arrow).setOnClickListener(arrowListener)


        if(isImage  || isLinks || isQuestion) {
            isExpandable.element = true
            container.findViewById<ImageView>(ViewIds.img_arrow).visibility = VISIBLE
            container.findViewById<TextView>(ViewIds.txt_message).setOnClickListener (arrowListener)
        } else {
            // A recycled row may still carry the previous item's arrow and message listener.
            container.findViewById<ImageView>(ViewIds.img_arrow).visibility = GONE
            container.findViewById<TextView>(ViewIds.txt_message).setOnClickListener(null)
        }

        // Registered on the message's ViewTreeObserver, so it runs just before the next draw with
        // the shared expandable flag and the arrow listener.
        container.findViewById<TextView>(ViewIds.txt_message).viewTreeObserver.addOnPreDrawListener(MessageEllipsisListener(isExpandable, holder, arrowListener))

        // Collapsed state cuts the message to one ellipsized line, shows the down arrow and hides
        // every optional section, whatever the item contains.
        if(!item.selected){
            container.findViewById<TextView>(ViewIds.txt_message).ellipsize = TextUtils.TruncateAt.END
            container.findViewById<TextView>(ViewIds.txt_message).setSingleLine(true)
            container.findViewById<ImageView>(ViewIds.img_arrow).setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp)
            container.findViewById<ImageView>(ViewIds.img).visibility = GONE
            container.findViewById<LinearLayout>(ViewIds.linear_question).visibility = GONE
            container.findViewById<LinearLayout>(ViewIds.linear_links).visibility = GONE
            container.findViewById<View>(ViewIds.view_line).visibility = GONE
            container.findViewById<VoteComponent>(ViewIds.vote).visibility = GONE
            container.findViewById<TextView>(ViewIds.txt_supporter_title).visibility = GONE
            container.findViewById<TextView>(ViewIds.txt_supporter_name).visibility = GONE
        } else {
            // An expanded row counts as expandable even with no extra content.
            isExpandable.element = true
            container.findViewById<TextView>(ViewIds.txt_message).ellipsize = null
            container.findViewById<TextView>(ViewIds.txt_message).setSingleLine(false)
            container.findViewById<TextView>(ViewIds.txt_message).setOnClickListener(arrowListener)
            container.findViewById<ImageView>(ViewIds.img_arrow).setImageResource(R.drawable.ic_keyboard_arrow_up_black_24dp)
            // Expanded state shows each optional section only when its content exists. The vote
            // component shows unless the item is locked, and the supporter label and name show
            // only when the name is not blank.
            container.findViewById<LinearLayout>(ViewIds.linear_question).visibility = if(isQuestion){VISIBLE}else{GONE}
            container.findViewById<ImageView>(ViewIds.img).visibility = if(isImage){
                    VISIBLE
                }else{
                    GONE
                }
            container.findViewById<LinearLayout>(ViewIds.linear_links).visibility = if(isLinks){VISIBLE}else{GONE}
            container.findViewById<View>(ViewIds.view_line).visibility = VISIBLE
            container.findViewById<VoteComponent>(ViewIds.vote).visibility = if(!item.isLocked){ VISIBLE }
                    else { GONE  }
            container.findViewById<TextView>(ViewIds.txt_supporter_title).visibility = if(item.supporterName.isNullOrBlank()){ GONE }
                    else { VISIBLE  }
            container.findViewById<TextView>(ViewIds.txt_supporter_name).visibility = if(item.supporterName.isNullOrBlank()){ GONE }
                    else { VISIBLE  }
        }
        // The image is loaded whenever a URL exists, collapsed or not. Picasso fetches it
        // asynchronously, with no callback.
        if(isImage){
            Picasso.get()
                    .load(item.imageUrl)
                    .into(container.findViewById<ImageView>(ViewIds.img), null)
        }

        if (isLinks){
            // Cleared first because a recycled row may still hold link views from an earlier item.
            container.findViewById<LinearLayout>(ViewIds.linear_links).removeAllViews()
            // links are stored as pairs: url followed by its title
            var i:Int = 0
            while(i < links.size) {
                val url = links[i]
                // With an odd count, the last URL has no title and is shown as itself. For [u1,
                // t1, u2] this builds two links: t1 opens u1 and u2 opens u2.
                val title = if(i+1 < links.size) { links[i+1] } else { url }

                val linkTextView = TextView(context)
                val params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT)
                // A top margin of 8 pixels, the unit setMargins takes, separates each link from
                // the one above. The first link gets none.
                if(container.findViewById<LinearLayout>(ViewIds.linear_links).childCount > 0){
                    params.setMargins(0,8,0,0)
                }
                linkTextView.layoutParams = params
                linkTextView.setGravity(Gravity.CENTER)
                linkTextView.setTextColor(Color.parseColor("#1F3CE0"))
                val spannableString = SpannableString(title)
                // The underline spans the whole title.
                spannableString.setSpan(UnderlineSpan(), 0, title.length, 0)
                linkTextView.text = spannableString
                linkTextView.setOnClickListener(UrlOpenListener(this@InboxAdapter, url))
                container.findViewById<LinearLayout>(ViewIds.linear_links).addView(linkTextView)
                i+=2
            }
        }

        val voteComponent = container.findViewById<VoteComponent>(ViewIds.vote)
        voteComponent.updateVotes(item.vote, item.voteUpCount, item.voteDownCount)
        // Index 0 marks the up button and 1 the down button. Each listener also gets the holder
        // and item, so it can act on this row.
        voteComponent.findViewById<ImageView>(ViewIds.img_up).setOnClickListener(VoteAnswerClickListener(0,this@InboxAdapter, holder, item))
        voteComponent.findViewById<ImageView>(ViewIds.img_down).setOnClickListener(VoteAnswerClickListener(1, this@InboxAdapter, holder, item))

        if(!item.tags.isNullOrBlank()){
            // Tags are split on a single separator character. An empty piece between two adjacent
            // separators still becomes a tag view.
            val tags = item.tags!!.split("،")
            // Cleared for the same recycling reason as the links.
            container.findViewById<LinearLayout>(ViewIds.linear_tags).removeAllViews()

            for(tag in tags){
                val view = TextView(context)

                val params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT)
                if(container.findViewById<LinearLayout>(ViewIds.linear_tags).childCount > 0){
                    // Every tag except the first one added gets a left margin of 16 pixels.
                    params.setMargins(16,0,0,0)
                }

                view.layoutParams = params
                view.setGravity(Gravity.CENTER)
                view.setTextColor(Color.parseColor("#FFFFFF"))
                view.setBackgroundResource(R.drawable.bg_inbox_tag)
                view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
                view.text = tag
                // Each tag is inserted at index 0, so the tags appear in reverse order. For a, b,
                // c the row reads c, b, a, and only a, the first added and now last, lacks the
                // left margin.
                container.findViewById<LinearLayout>(ViewIds.linear_tags).addView(view,0)
            }
            container.findViewById<LinearLayout>(ViewIds.linear_tags).visibility = VISIBLE
        }else{
            container.findViewById<LinearLayout>(ViewIds.linear_tags).visibility = GONE
        }

        // Applied after the link and tag views are added, so they are part of the container it
        // receives.
        UiHelper.helper.applyFontRecursive(container)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InboxViewHolder {
        context = parent.context
        // attachToRoot is false because RecyclerView adds the row itself. The parent is passed
        // only so the layout params resolve.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.inbox_row, parent, false)
        return InboxViewHolder(view)
    }

    override fun getItemCount(): Int {
        return myDataset.size
    }

    /**
     * Creates the InboxApi service on each call and enqueues the vote asynchronously. The result
     * goes to InboxVoteCallback.
     */
    fun sendInboxVote(inboxId:String, vote:Int) {
        val api = ApiClient.serviceFactory.create(InboxApi::class.java)

        api.voteInbox(inboxId, vote).enqueue(InboxVoteCallback())
    }

}
