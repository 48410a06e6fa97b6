/*
 * Shows membership packages with a name, a price, an optional struck-through old price and a
 * discount label, and starts a purchase when a row is tapped. Each view holder registers itself as
 * the click listener of its whole row. On a tap it looks up the package by the row's current
 * adapter position, then passes the listener's fragment and the matching package to
 * MembershipFragment.purchasePackage.
 */
package app.adapters

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.chart.Tagged
import app.chart.UiHelper
import app.api.MembershipService
import ir.pelnevik.bourse.R
import ir.pelnevik.bourse.ui.user.MembershipFragment

class MembershipAdapter(val myDataset:ArrayList<MembershipService.MembershipPackage>, val mListener:Tagged): RecyclerView.Adapter<MembershipAdapter.MembershipViewHolder>() {
    /**
     * mListener must be a MembershipFragment.MembershipFragmentListener. onClick casts it, and any
     * other Tagged throws ClassCastException.
     */
    inner class MembershipViewHolder(itemView: View, val mListener: Tagged): RecyclerView.ViewHolder(itemView), View.OnClickListener {
        init {
            itemView.setOnClickListener(this)
        }

        var container: ConstraintLayout = itemView.findViewById(R.id.container)
        var nameView: TextView = itemView.findViewById(R.id.txt_name)
        var priceView: TextView = itemView.findViewById(R.id.txt_price)
        var oldPriceView: TextView = itemView.findViewById(R.id.txt_price_old)
        var discountView: TextView = itemView.findViewById(R.id.txt_discount)

        override fun onClick(v: View?) {
            v!!
            val listener = this.mListener as MembershipFragment.MembershipFragmentListener
            // The same position indexes both myDataset and listener.packages, so the two lists
            // must be in the same order.
            val idx = this.bindingAdapterPosition
            val pack = myDataset[idx]

            val sku = pack.sku

            MembershipFragment.purchasePackage(listener.fragment, listener.packages[idx])

        }
    }

    override fun onBindViewHolder(holder: MembershipViewHolder, position: Int) {
        val pack = myDataset[position]
        holder.nameView.text = pack.name
        holder.priceView.text = pack.price
        if(!pack.priceOld.isNullOrBlank()) {
            holder.oldPriceView.text = pack.priceOld

            // The strike-through flag is ORed onto the existing paint flags, so the other flags
            // are kept.
            holder.oldPriceView.paintFlags = holder.oldPriceView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            holder.oldPriceView.visibility = View.VISIBLE
        } else {
            holder.oldPriceView.visibility = View.GONE
        }
        // For a discount of 20, the label is "%20" followed by the fixed suffix.
        holder.discountView.text = "%" + pack.discount + " تخفیف"

        // INVISIBLE rather than GONE keeps the label's space, so rows with and without a discount
        // have the same layout.
        holder.discountView.visibility = if(pack.discount <= 0) { INVISIBLE } else { VISIBLE }

        UiHelper.helper.applyFontRecursive(holder.container)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MembershipViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.membership_package_row, parent, false)
        return MembershipViewHolder(view, mListener)
    }

    override fun getItemCount(): Int {
        return myDataset.size
    }
}
