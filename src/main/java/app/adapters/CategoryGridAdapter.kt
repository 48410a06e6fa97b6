/*
 * Binds a list of general signal types into grid cells, one cell per entry of myDataset, each
 * showing the type's title, description, icon and colors from its appearance, plus an optional
 * count. Counts come from a separate list matched by position, so it must be in the same order as
 * the types. onCreateViewHolder stores the parent's context, and onBindViewHolder later uses it to
 * resolve colors. Each bound cell gets a SignalTypeClickListener built from this adapter, the type
 * and the holder.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import androidx.recyclerview.widget.RecyclerView
import app.api.GeneralSignalsApi
import app.chart.UiHelper
import ir.pelnevik.bourse.R
import kotlinx.android.synthetic.main.general_signal_category_grid.view.*

class CategoryGridAdapter (private val myDataset: ArrayList<GeneralSignalsApi.SignalType>, @JvmField val navController: NavController, private val generalSignalCounts: ArrayList<Int>) : RecyclerView.Adapter<CategoryGridAdapter.ViewHolder>() {

    // Caches the container and title views; the other cell views are reached through synthetic
    // accessors on container.
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @JvmField val container = itemView.findViewById<ConstraintLayout>(R.id.container)
        val nameText: TextView = itemView.findViewById(R.id.txt_name)
    }

    // Assigned in onCreateViewHolder; reading it before any holder has been created throws
    // UninitializedPropertyAccessException.
    private lateinit var context: Context
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context;
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.general_signal_category_grid, parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val signalType = myDataset[position]
        holder.nameText.text = signalType.title
        holder.container.txt_desc.text = signalType.description
        // The counts list may be empty or shorter than the types list. Then the count is cleared,
        // so a recycled cell keeps no old number.
        if (generalSignalCounts.isNotEmpty() && position<generalSignalCounts.size){
            // Example: with counts [5, 2] and three types, position 1 shows "2" and position 2
            // shows an empty count.
            holder.container.txt_count.text = generalSignalCounts[position].toString()
        }
        else holder.container.txt_count.text = ""
        holder.container.img_right.setImageResource(signalType.appearance.iconRes);
        holder.nameText.setTextColor(ContextCompat.getColor(context,signalType.appearance.textColorRes))
        holder.nameText.setBackgroundColor(ContextCompat.getColor(context,signalType.appearance.backgroundColorRes))
        // A fresh listener is made on every bind, so a recycled cell carries the type now at this
        // position.
        holder.container.setOnClickListener(SignalTypeClickListener(this,signalType,holder))
        UiHelper.helper.applyFontRecursive(holder.container)
    }

    // The cell count follows myDataset only, so surplus entries in generalSignalCounts are never
    // shown.
    override fun getItemCount() = myDataset.size


}
