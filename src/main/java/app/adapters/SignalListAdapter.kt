/*
 * Binds a list of general signals into rows showing the title, the market in parentheses, a
 * date/time line and one detail section chosen by the signal's type. Binding first hides all four
 * detail sections and then shows at most one, so a recycled row never keeps a previous signal's
 * section; types not listed in the when show none. The max-diff and queue-gone sections are filled
 * by private helpers, while max-volume and resistance/support are filled inline. The context
 * stored in onCreateViewHolder is needed for the color resources used while binding.
 */
package app.adapters

import android.content.Context
import android.graphics.Color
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
import kotlinx.android.synthetic.main.general_signal_row.view.*
import helpers.extensions.common.ui.util.KeyboardUtils
import lib.common.view.util.NumberTextFormatter
import java.text.NumberFormat
import kotlin.math.abs

class SignalListAdapter(private val myDataset: List<GeneralSignalsApi.GeneralSignal>,@JvmField val navController: NavController) : RecyclerView.Adapter<SignalListAdapter.ViewHolder>() {
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container = itemView.findViewById<ConstraintLayout>(R.id.container)
        val nameText: TextView = itemView.findViewById(R.id.txt_name)
    }

    /**
     * Assigned in onCreateViewHolder, before any bind can use it.
     */
    private lateinit var context: Context
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context;
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.general_signal_row, parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val signal = myDataset[position]
        holder.nameText.text = signal.title
        // An empty market gives empty text rather than "()".
        holder.container.txt_bazar.text =
            if (signal.market.length > 0) "(" + signal.market + ")" else ""
        holder.container.txt_datetime.text = signal.dateTime
        holder.container.linear_max_diff.visibility = View.GONE
        holder.container.linear_queue_gone.visibility = View.GONE
        holder.container.linear_max_volume.visibility = View.GONE
        holder.container.linear_res_sup.visibility = View.GONE
        when (signal.type) {
            GeneralSignalsApi.SignalType.MAX_DIFF_POSITIVE, GeneralSignalsApi.SignalType.MAX_DIFF_NEGATIVE -> bindMaxDiff(holder.container, signal)
            GeneralSignalsApi.SignalType.QUEUE_GONE_POSITIVE, GeneralSignalsApi.SignalType.QUEUE_GONE_NEGATIVE -> bindQueueGone(holder.container, signal)
            GeneralSignalsApi.SignalType.MAX_VOLUME_POSITIVE -> {
                holder.container.linear_max_volume.visibility = View.VISIBLE
                holder.container.txt_mv_volume.text = NumberFormat.getInstance().format(signal.maxVolume.volume)
                holder.container.txt_mv_avgvolume.text = NumberFormat.getInstance().format(signal.maxVolume.avgVolume)
                holder.container.txt_mv_multi.text = signal.maxVolume.multiplier.toString()
                val diff = signal.price-signal.reference
                // Three-way color for the multiplier: price 1050 with reference 1000 gives diff 50
                // and the first color. The >= branch is reached only when diff is exactly 0.
                if (diff>0){
                    holder.container.txt_mv_multi.setTextColor(Color.parseColor("#43A047"))
                }else if (diff>=0){
                    holder.container.txt_mv_multi.setTextColor(Color.BLACK)
                }else{
                    holder.container.txt_mv_multi.setTextColor(Color.parseColor("#e53935"))
                }
                holder.container.txt_mv_price.text = NumberFormat.getInstance().format(signal.price)

                // The change against basePrice is scaled by 10000, rounded, then divided by 100.
                // Example: price 1050, basePrice 1000 gives 0.05, then 500, then 5.0, shown as
                // "(%5.0)". A basePrice of 0 makes the float division yield Infinity or NaN
                // instead of throwing.
                val percent = KeyboardUtils.roundFloat(((signal.price-signal.basePrice).toFloat()/signal.basePrice.toFloat())*10000f)/100f
                holder.container.txt_mv_percent.text = "(%$percent)"
                var color = Color.BLACK
                // Zero, and NaN from a zero basePrice, fail both tests and stay black.
                if (percent > 0) color = ContextCompat.getColor(
                    context,
                    R.color.colorGreen
                ) else if (percent < 0) color = ContextCompat.getColor(
                    context,
                    R.color.colorRed
                )
                holder.container.txt_mv_percent.setTextColor(color)
            }
            GeneralSignalsApi.SignalType.RESISTANCE_SUPPORT -> {
                // For this type the date line shows the description, replacing the dateTime set
                // above.
                holder.container.txt_datetime.text = signal.description
                val resSup = signal.supportResistance
                holder.container.linear_res_sup.visibility = View.VISIBLE
                // Picks whichever level is nearer the price, and ties go to resistance. Example:
                // price 100, support 95, resistance 110 gives distances 5 and 10, so support mode.
                val supportMode = abs(resSup.support - signal.price) < abs(resSup.resistance - signal.price)

                holder.container.txt_sr_price_header.text = if (supportMode) "قیمت حمایت:" else "قیمت مقاومت:"
                NumberTextFormatter.formatInto(if (supportMode) resSup.support else resSup.resistance, NumberFormat.getInstance(), holder.container.txt_sr_price)
                holder.container.txt_sr_days.text = "${resSup.days} روز";
                // The chart link gets its own listener, separate from the row click set below.
                holder.container.txt_ressup_chart.setOnClickListener(ResistanceSupportOpenListener(this,signal))
            }
            else -> {}
        }
        // Every row, whatever its type, opens its instrument on click.
        holder.container.setOnClickListener(SignalInstrumentOpenListener(this,signal))
        UiHelper.helper.applyFontRecursive(holder.container)
    }

    override fun getItemCount() = myDataset.size

    /**
     * Shows the max-diff section with buy and sell volumes and passes the signal's prices and
     * those volumes to view_prices, then resets its price labels. The no-seller message is shown
     * only when highAskPrice, lowAskPrice and buyVolume are all equal.
     */
    private fun bindMaxDiff(view: View, signal: GeneralSignalsApi.GeneralSignal) {
        view.linear_max_diff.visibility = View.VISIBLE
        view.txt_md_lasttrade.text = NumberFormat.getInstance().format(signal.maxDiff.buyVolume)
        view.txt_md_finaltrade.text = NumberFormat.getInstance().format(signal.maxDiff.sellVolume)
        view.view_prices.updatePrices(
            signal.basePrice,
            signal.highPrice,
            signal.lowPrice,
            signal.highAskPrice,
            signal.lowAskPrice,
            signal.maxDiff.buyVolume,
            signal.maxDiff.sellVolume,
            1L
        )
        view.view_prices.resetPriceLabels()

        // When buy and sell volumes are equal, the message's text and color are not set here, and
        // the message is hidden.
        if (signal.highAskPrice == signal.lowAskPrice && signal.lowAskPrice == signal.maxDiff.buyVolume) {

            // The larger side picks the message text and color: more buy volume than sell uses the
            // first message, less uses the second.
            if (signal.maxDiff.buyVolume > signal.maxDiff.sellVolume) {
                view.txt_md_no_seller.text = "هیچ سهامداری حاضر به فروش نیست!"
                view.txt_md_no_seller.setTextColor(Color.parseColor("#43A047"))
            } else if (signal.maxDiff.buyVolume < signal.maxDiff.sellVolume) {
                view.txt_md_no_seller.text = "هیچ سهامداری حاضر به خرید نیست!"
                view.txt_md_no_seller.setTextColor(Color.parseColor("#e53935"))
            }
            view.txt_md_no_seller.visibility = if (signal.maxDiff.buyVolume != signal.maxDiff.sellVolume) View.VISIBLE else View.GONE
        } else {
            // Hidden explicitly so a recycled row never shows a message left over from another
            // signal.
            view.txt_md_no_seller.visibility = View.GONE
        }
    }

    /**
     * Shows the queue-gone section: a side of 1 selects the first label and any other value the
     * second, followed by the formatted queue volume.
     */
    private fun bindQueueGone(view: View, signal: GeneralSignalsApi.GeneralSignal) {
        view.linear_queue_gone.visibility = View.VISIBLE
        view.txt_qg_queuetype.text = if (signal.queue.side == 1) "خرید" else "فروش"
        view.txt_qg_volume.text = NumberFormat.getInstance().format(signal.queue.volume)
    }
}
