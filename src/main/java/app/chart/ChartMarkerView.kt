/*
 * Shows a popup above the touched chart point with that point's x label and its values.
 * refreshContent picks which fields to fill from the entry type and candleMode, reading the x
 * label and the volume from the lists by the entry's x index. getOffset centres the popup above
 * the point. The app font is applied once to the view tree, and any exception while filling fields
 * hides the value rows and shows dashes instead.
 */
package app.chart

import android.content.Context
import android.graphics.Canvas
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.CandleEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import ir.pelnevik.bourse.R
import java.text.NumberFormat

/**
 * Chart MarkerView that shows the values of the highlighted entry.
 */
class ChartMarkerView(
    context: Context,
    layoutResource: Int,
    private val xAxisValues: ArrayList<String>,
    private val volumes: ArrayList<Long>? = null,
    private val candleMode: Boolean = false,
    chart:CombinedChart? = null
) : MarkerView(context, layoutResource) {

    /**
     * MarkerView uses chartView when it keeps the popup inside the chart's bounds, so it is only
     * set when a chart was passed in.
     */
    init {
        if(chart != null) {
            chartView = chart
        }
    }

    private var markerOffset: MPPointF? = null

    /**
     * Holds the value rows. refreshContent hides it for bar entries and on failure, and it is the
     * root the font is applied to.
     */
    private val container = findViewById<View>(R.id.container) as LinearLayout
    private val txtX = findViewById<View>(R.id.txt_x) as TextView
    private val txtY = findViewById<TextView>(R.id.txt_y)
    /**
     * These lookups may return null so that layouts without these ids still work, because every
     * write to them goes through ?.
     */
    private val txtOpen = findViewById<TextView?>(R.id.txt_open)
    private val txtClose = findViewById<TextView?>(R.id.txt_close)
    private val txtHigh = findViewById<TextView?>(R.id.txt_high)
    private val txtLow = findViewById<TextView?>(R.id.txt_low)
    private val txtVolume = findViewById<TextView?>(R.id.txt_vol)

    //apply font for markerView
    init {
        // Kotlin runs initialisers in source order, so this block has to come after the container
        // property is assigned.
        UiHelper.helper.applyFontRecursive(container)
    }

    /**
     * Centres the marker horizontally above the touched point. For example, a 200×80 marker gets
     * an offset of (-100, -80). The value is cached and made again when the marker's size changes.
     */
    override fun getOffset(): MPPointF {
        // computed once per size and reused afterwards
        if (markerOffset?.x != -(width / 2).toFloat() || markerOffset?.y != -height.toFloat()) {
            markerOffset = MPPointF(-(width / 2).toFloat(), -height.toFloat())
        }
        return markerOffset as MPPointF
    }

    override fun refreshContent(e: Entry, highlight: Highlight) {
        try {
            // A bar entry shows only its x label, with the value rows hidden.
            container.visibility = if(e is BarEntry) View.GONE else View.VISIBLE
            // x is truncated to an index, so x=3.7 reads xAxisValues[3]. An index outside the list
            // throws and falls into the catch below.
            txtX.text = this.xAxisValues[e.x.toInt()]
            if(candleMode) {
                if(e is CandleEntry) {
                    txtOpen?.text = NumberFormat.getInstance().format(e.open.toInt())
                    txtClose?.text = NumberFormat.getInstance().format(e.close.toInt())
                    txtHigh?.text = NumberFormat.getInstance().format(e.high.toInt())
                    txtLow?.text = NumberFormat.getInstance().format(e.low.toInt())
                    // The volume is looked up by the same x index. Without a volumes list,
                    // txtVolume keeps its previous text.
                    volumes?.let { txtVolume?.text = NumberFormat.getInstance().format(it[e.x.toInt()]) }
                } else {
                    // In candle mode, any entry that is not a CandleEntry hides the value rows.
                    container.visibility = View.GONE
                }

            } else {
                // Without volumes, y goes into txtY. With volumes, y is shown as the close and the
                // volume is read from the list.
                if(volumes == null) {
                    txtY?.text = NumberFormat.getInstance().format(e.y.toInt())
                } else {
                    txtClose?.text = NumberFormat.getInstance().format(e.y.toInt())
                    txtVolume?.text = NumberFormat.getInstance().format(volumes[e.x.toInt()])
                }

            }


        } catch (ex: Exception) {
            container.visibility = View.GONE
            txtX.text = "-"
            txtY?.text = "-"
            txtOpen?.text = "-"
            txtClose?.text = "-"
            txtHigh?.text = "-"
            txtLow?.text = "-"
        }
        // The base refreshContent measures and lays out the marker for its new text, so it runs
        // after all the fields are set.
        super.refreshContent(e, highlight)
    }

    override fun draw(canvas: Canvas, posX: Float, posY: Float) {
        super.draw(canvas, posX, posY)

        getOffsetForDrawingAtPoint(posX, posY)
    }
}
