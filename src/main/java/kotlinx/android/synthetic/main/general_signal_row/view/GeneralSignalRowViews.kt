/*
 * Extension properties for the views of one general_signal_row item. Each one is found by id with
 * findViewById on every read, so an adapter that reads the same view several times in one bind
 * searches the row each time. The row holds four LinearLayout sections, a group of text views and
 * one InstrumentPricesComponent from the app.
 */
package kotlinx.android.synthetic.main.general_signal_row.view

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import ir.pelnevik.bourse.InstrumentPricesComponent
import ir.pelnevik.bourse.R

// The views of layout general_signal_row that its adapter reads, as the Android Extensions plugin made them.
val View.txt_bazar: TextView get() = findViewById(R.id.txt_bazar)
val View.txt_datetime: TextView get() = findViewById(R.id.txt_datetime)
/**
 * The four section containers are typed LinearLayout, so the view under each id in the layout must
 * be that class or a subclass of it.
 */
val View.linear_max_diff: LinearLayout get() = findViewById(R.id.linear_max_diff)
val View.linear_queue_gone: LinearLayout get() = findViewById(R.id.linear_queue_gone)
val View.linear_max_volume: LinearLayout get() = findViewById(R.id.linear_max_volume)
val View.linear_res_sup: LinearLayout get() = findViewById(R.id.linear_res_sup)
val View.txt_md_lasttrade: TextView get() = findViewById(R.id.txt_md_lasttrade)
val View.txt_md_finaltrade: TextView get() = findViewById(R.id.txt_md_finaltrade)
val View.txt_md_no_seller: TextView get() = findViewById(R.id.txt_md_no_seller)
/**
 * The app's own view class. The view under this id in the layout must be an
 * InstrumentPricesComponent, otherwise reading the property fails on the cast.
 */
val View.view_prices: InstrumentPricesComponent get() = findViewById(R.id.view_prices)
val View.txt_qg_queuetype: TextView get() = findViewById(R.id.txt_qg_queuetype)
val View.txt_qg_volume: TextView get() = findViewById(R.id.txt_qg_volume)
val View.txt_mv_volume: TextView get() = findViewById(R.id.txt_mv_volume)
val View.txt_mv_avgvolume: TextView get() = findViewById(R.id.txt_mv_avgvolume)
val View.txt_mv_multi: TextView get() = findViewById(R.id.txt_mv_multi)
val View.txt_mv_price: TextView get() = findViewById(R.id.txt_mv_price)
val View.txt_mv_percent: TextView get() = findViewById(R.id.txt_mv_percent)
val View.txt_sr_price_header: TextView get() = findViewById(R.id.txt_sr_price_header)
val View.txt_sr_price: TextView get() = findViewById(R.id.txt_sr_price)
val View.txt_sr_days: TextView get() = findViewById(R.id.txt_sr_days)
val View.txt_ressup_chart: TextView get() = findViewById(R.id.txt_ressup_chart)
