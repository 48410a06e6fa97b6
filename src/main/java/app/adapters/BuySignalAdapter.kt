/*
 * Fills RecyclerView rows with buy-signal records, showing the name, the entry date, four prices
 * and three percentage changes measured from the entry price. onCreateViewHolder inflates one
 * shared layout. BuySignalViewHolder caches the name views and the container. onBindViewHolder
 * looks up every other view through the container on each bind. The list is only read, by position
 * and size.
 */
package app.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.chart.UiHelper
import app.chart.ViewIds
import app.api.BuySignalsApi
import ir.pelnevik.bourse.R
import java.text.NumberFormat
import java.util.Calendar

class BuySignalAdapter(val myDataset: ArrayList<BuySignalsApi.BuySignal>,
                       val navController: androidx.navigation.NavController) : RecyclerView.Adapter<BuySignalAdapter.BuySignalViewHolder>() {

    /**
     * Only these views are found once per inflated row; the date, price and profit views are found
     * again on every bind.
     */
    inner class BuySignalViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val container = itemView.findViewById<ConstraintLayout>(R.id.container)
        val txtName = itemView.findViewById<TextView>(R.id.txt_name)
        val txtFname = itemView.findViewById<TextView>(R.id.txt_fname)

    }

    override fun onBindViewHolder(holder: BuySignalViewHolder, position: Int) {

        val item = myDataset[position]

        holder.txtName.text = item.name
        holder.txtFname.text = "(" + item.instrumentFname + ")"

        holder.txtName.requestLayout()
        holder.txtFname.requestLayout()

        val enterDateCalendar = Calendar.getInstance()
        // enterDate is multiplied by 1000 to get milliseconds, so it is taken as seconds:
        // 1600000000 becomes 1600000000000 ms.
        enterDateCalendar.timeInMillis = item.enterDate * 1000
        holder.container.findViewById<TextView>(ViewIds.txt_date).text =
            UiHelper.helper.formatDate(enterDateCalendar.time, "y/m/d")

        var enterPrice = item.enterPrice
        var minPrice = item.minPrice
        var maxPrice = item.maxPrice
        var instrumentPrice = item.instrumentLtp

        // Only the maximum is raised to the current price when the current price exceeds it, so
        // the shown maximum change is never below the current change; the minimum is used as
        // received.
        if (instrumentPrice > maxPrice) maxPrice = instrumentPrice

        // NumberFormat.getInstance() follows the default locale, so grouping separators depend on
        // the device.
        holder.container.findViewById<TextView>(ViewIds.txt_price).text =
            NumberFormat.getInstance().format(enterPrice)

        holder.container.findViewById<TextView>(ViewIds.txt_price_min).text =
            NumberFormat.getInstance().format(minPrice)

        holder.container.findViewById<TextView>(ViewIds.txt_price_max).text =
            NumberFormat.getInstance().format(maxPrice)

        holder.container.findViewById<TextView>(ViewIds.txt_price_current).text =
            NumberFormat.getInstance().format(instrumentPrice)

        // The difference is divided as a float, scaled by 10000, rounded and divided by 100,
        // leaving at most two decimals: entry 1000 and current 1053 give 530, so 5.3, shown as
        // (%5.3).
        var totalWinCurrent = Math.round((instrumentPrice - enterPrice) / enterPrice.toFloat() * 10000) / 100F
        holder.container.findViewById<TextView>(ViewIds.txt_profit_current).text = "(%$totalWinCurrent)"

        // Positive, negative and zero each set a color, so a recycled row never keeps the previous
        // item's color.
        if (totalWinCurrent > 0) {
            holder.container.findViewById<TextView>(ViewIds.txt_profit_current).setTextColor(Color.parseColor("#43A047"))
        } else if (totalWinCurrent < 0) {
            holder.container.findViewById<TextView>(ViewIds.txt_profit_current).setTextColor(Color.parseColor("#e53935"))
        } else {
            holder.container.findViewById<TextView>(ViewIds.txt_profit_current).setTextColor(Color.BLACK)
        }

        // Same rounding as the current change, applied to the possibly raised maximum.
        var totalWinMax = Math.round((maxPrice - enterPrice) / enterPrice.toFloat() * 10000) / 100F
        holder.container.findViewById<TextView>(ViewIds.txt_profit_max).text = "(%$totalWinMax)"

        if (totalWinMax > 0) {
            holder.container.findViewById<TextView>(ViewIds.txt_profit_max).setTextColor(Color.parseColor("#43A047"))
        } else if (totalWinMax < 0) {
            holder.container.findViewById<TextView>(ViewIds.txt_profit_max).setTextColor(Color.parseColor("#e53935"))
        } else {
            holder.container.findViewById<TextView>(ViewIds.txt_profit_max).setTextColor(Color.BLACK)
        }

        // A minimum below the entry price gives a negative value and the second color.
        var totalWinMin = Math.round((minPrice - enterPrice) / enterPrice.toFloat() * 10000) / 100F
        holder.container.findViewById<TextView>(ViewIds.txt_profit_min).text = "(%$totalWinMin)"

        if (totalWinMin > 0) {
            holder.container.findViewById<TextView>(ViewIds.txt_profit_min).setTextColor(Color.parseColor("#43A047"))
        } else if (totalWinMin < 0) {
            holder.container.findViewById<TextView>(ViewIds.txt_profit_min).setTextColor(Color.parseColor("#e53935"))
        } else {
            holder.container.findViewById<TextView>(ViewIds.txt_profit_min).setTextColor(Color.BLACK)
        }

        // A new listener is built on each bind, so a click carries the item now shown in this row.
        holder.container.setOnClickListener(InstrumentOpenListener(this, item))

        // Runs last so the whole filled row is passed to UiHelper.helper.applyFontRecursive.
        UiHelper.helper.applyFontRecursive(holder.container)
    }

    /**
     * Every row uses one layout and the second argument is not read; attachToRoot false lets
     * RecyclerView attach the view while parent supplies layout parameters.
     */
    override fun onCreateViewHolder(parent: ViewGroup, itemPosition: Int): BuySignalViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.buy_signal_row, parent, false)
        return BuySignalViewHolder(view)
    }

    override fun getItemCount(): Int = myDataset.size

}
