/*
 * Binds watcher rows, placing into each row a price view and a buy/sell row view that the caller
 * builds ahead of time and keeps in two lists indexed like myDataset. Because these views outlive
 * any one row, each bind detaches them from their previous parent before adding them to the
 * current holder. Each row also gets a status icon, a click listener and a delete button.
 * deleteWatcher sends the request, and its callback removes the watcher from
 * AppGlobals.accessor.watcherList once the server confirms.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.chart.ApiClient
import app.chart.AppGlobals
import app.chart.UiHelper
import app.chart.ViewIds
import app.api.WatcherApi
import ir.pelnevik.bourse.InstrumentPricesComponent
import ir.pelnevik.bourse.R

/**
 * Adapter for the watcher rows.
 */

class WatcherAdapter(val myDataset: ArrayList<WatcherApi.Watcher>,
                     val navController: androidx.navigation.NavController,
                     var pricesViews: ArrayList<InstrumentPricesComponent>,
                     var buySellRowViews: ArrayList<View>) : RecyclerView.Adapter<WatcherAdapter.WatcherViewHolder>() {

    inner class WatcherViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val container = itemView.findViewById<ConstraintLayout>(R.id.container)
        val txtName = itemView.findViewById<TextView>(R.id.txt_name)
        val imgStatus = itemView.findViewById<ImageView>(R.id.img_status)
        val buySellTable = itemView.findViewById<LinearLayout>(R.id.linear_buy_sell_table)
        val buySellHeader = itemView.findViewById<View>(R.id.buy_sell_header)
        val linearPrices = itemView.findViewById<LinearLayout>(R.id.linear_prices)

    }

    lateinit var context: Context

    /**
     * Precondition: pricesViews and buySellRowViews each hold an entry for every position of
     * myDataset, or the index lookups below throw.
     */
    override fun onBindViewHolder(holder: WatcherViewHolder, position: Int) {

        val item = myDataset[position]

        holder.txtName.text = item.instrumentName
        holder.txtName.requestLayout()

        if (item.isActive)
            holder.imgStatus.setImageResource(R.drawable.ic_status_open_24dp)
        else
            holder.imgStatus.setImageResource(R.drawable.ic_status_close_24dp)

        // Price component
        if (pricesViews[position].parent != null)
            (pricesViews[position].parent as ViewGroup).removeView(pricesViews[position])
        // A View can have only one parent, so the detach above must come before addView: if
        // position 3 is bound into a new holder while an old holder still holds pricesViews[3],
        // the old row loses it first.
        holder.linearPrices.removeAllViews()
        holder.linearPrices.addView(pricesViews[position])

        // Hide the header's buy / sell labels and divider
        holder.buySellHeader.findViewById<TextView>(ViewIds.txt_buy).visibility = View.GONE
        holder.buySellHeader.findViewById<TextView>(ViewIds.txt_sell).visibility = View.GONE
        holder.buySellHeader.findViewById<ImageView>(ViewIds.img_divider).visibility = View.GONE

        // Buy / Sell component
        if (buySellRowViews[position].parent != null)
            (buySellRowViews[position].parent as ViewGroup).removeView(buySellRowViews[position])
        // Children from index 1 onward are removed, so the table's first child stays while any
        // earlier buy/sell row is dropped before the current one is added.
        holder.buySellTable.removeViews(1, holder.buySellTable.childCount - 1)
        holder.buySellTable.addView(buySellRowViews[position])

        holder.container.setOnClickListener(ItemInstrumentClickListener(this, item))

        // The listener receives the position as it was at bind time, together with the item.
        holder.container.findViewById<ImageButton>(ViewIds.btn_delete).setOnClickListener(
            DeleteConfirmListener(this, position, item)
        )

        UiHelper.helper.applyFontRecursive(holder.container)
    }

    override fun onCreateViewHolder(parent: ViewGroup, itemPosition: Int): WatcherViewHolder {
        context = parent.context
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.watcher_row, parent, false)
        return WatcherViewHolder(view)
    }

    override fun getItemCount(): Int = myDataset.size

    /**
     * Null or blank ids return before any request; past this check, watcherId is smart-cast to a
     * non-null String for the callback.
     */
    fun deleteWatcher(watcherId: String?) {

        if (watcherId.isNullOrBlank())
            return

        ApiClient.serviceFactory.create(WatcherApi::class.java)
            .deleteWatcher(watcherId)
            .enqueue(
                WatcherDeleteCallback(watcherId)
            )
    }

    class WatcherDeleteCallback(val watcherId: String) : retrofit2.Callback<WatcherApi.DeleteResult> {

        override fun onFailure(call: retrofit2.Call<WatcherApi.DeleteResult>, t: Throwable) {
        }

        override fun onResponse(call: retrofit2.Call<WatcherApi.DeleteResult>,
                       response: retrofit2.Response<WatcherApi.DeleteResult>) {

            // Only a body whose isResult is true counts as success; a missing body or false leaves
            // the list untouched, and failures are ignored.
            if (response.body()?.isResult == true) {

                // removeAll drops every entry whose id matches, duplicates included, and the event
                // is logged only after that removal.
                AppGlobals.accessor.watcherList.removeAll { it ->
                    it.id == watcherId
                }

                UiHelper.helper.logEvent("Watcher Delete")
            }
        }

    }

}
