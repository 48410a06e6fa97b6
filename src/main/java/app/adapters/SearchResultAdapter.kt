/*
 * Lists stock search results, showing each item's name and fname. Tapping the name area opens the
 * result through SearchResultClickListener. Items flagged as history show a history icon and a
 * delete icon, and the delete icon is wired to SearchHistoryRemoveListener. Listeners are
 * recreated on every bind, so each one captures that row's current position and item.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.NavController
import androidx.recyclerview.widget.RecyclerView
import app.chart.UiHelper
import app.chart.ViewIds
import app.api.StockSearchApi
import ir.pelnevik.bourse.R

class SearchResultAdapter(val myDataset: ArrayList<StockSearchApi.SearchResult>, val navController: NavController)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * This is assigned in onCreateViewHolder, so it is not usable until the first row has been
     * created.
     */
    lateinit var context: Context

    override fun getItemCount(): Int {
        return myDataset.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as SearchResultViewHolder
        val searchRow = myDataset[position]
        viewHolder.nameText.setText(searchRow.name)

        viewHolder.container.findViewById<TextView>(ViewIds.txt_fname).setText(searchRow.fName)

        viewHolder.container.findViewById<ConstraintLayout>(ViewIds.constraint_name)
            .setOnClickListener(SearchResultClickListener(this, viewHolder, searchRow))
        // The position is captured at bind time, so it is only valid until the list changes and
        // this row is rebound.
        viewHolder.container.findViewById<ImageView>(ViewIds.img_delete).setOnClickListener(SearchHistoryRemoveListener(this, position, searchRow))

        // INVISIBLE keeps the icons' layout space, so name alignment is the same for history and
        // non-history rows. Both states are set on every bind because the row views are recycled.
        val visibility = if (searchRow.history) View.VISIBLE else View.INVISIBLE
        viewHolder.container.findViewById<ImageView>(ViewIds.img_history).setVisibility(visibility)
        viewHolder.container.findViewById<ImageView>(ViewIds.img_delete).setVisibility(visibility)

        UiHelper.helper.applyFontRecursive(viewHolder.container)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // This is refreshed on every holder creation, so it always holds the RecyclerView's most
        // recent parent context.
        context = parent.context
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.search_result_row, parent, false)
        return SearchResultViewHolder(view)
    }


    class SearchResultViewHolder(itemView:View) :RecyclerView.ViewHolder(itemView) {
        val container = itemView.findViewById<ConstraintLayout>(R.id.container)
        val nameText = itemView.findViewById<TextView>(R.id.txt_name)
    }
}
