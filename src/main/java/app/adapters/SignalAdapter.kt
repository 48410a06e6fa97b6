/*
 * Shows the user's signals. Each row has a group label, a subtype name looked up from global item
 * lists, the instrument's names and an optional threshold value. The edit and delete buttons get
 * listeners built for each row. Deletion is split between layers. DeleteClickListener removes the
 * row locally and calls requestSignalDelete, which sends the request to the server.
 * SignalDeleteCallback reports a failed server delete with a toast. The adapter's context is set
 * when holders are created and is read during binding.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.NavController
import androidx.recyclerview.widget.RecyclerView
import app.chart.ApiClient
import app.chart.AppGlobals
import app.chart.UiHelper
import app.chart.ViewIds
import app.api.SignalApi
import ir.pelnevik.bourse.App
import ir.pelnevik.bourse.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.text.NumberFormat

class SignalAdapter(val myDataset: ArrayList<SignalApi.MySignal>, val navController: NavController)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * This is set in onCreateViewHolder and read in onBindViewHolder for string arrays, and by
     * DeleteClickListener for its dialog.
     */
    lateinit var context: Context

    override fun getItemCount(): Int {
        return myDataset.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val signal = myDataset[position]
        val viewHolder = holder as SignalViewHolder
        // The `when` below covers exactly the three groups. A new SignalGroup value would make it
        // fail to compile until it is handled.
        val signalGroup = SignalApi.SignalGroup.lookup.findByCode(signal.type)
        viewHolder.container.findViewById<TextView>(ViewIds.txt_type).setText(signalGroup.label)

        val types: Iterable<SignalApi.SignalType>? = when (signalGroup) {
            SignalApi.SignalGroup.PARAMETER -> {
                AppGlobals.accessor.parameterItems
            }
            SignalApi.SignalGroup.GENERAL -> {
                AppGlobals.accessor.generalItems
            }
            SignalApi.SignalGroup.INDICATOR -> {
                AppGlobals.accessor.indicatorItems
            }
        }
        val subTypeText = viewHolder.container.findViewById<TextView>(ViewIds.txt_subtype)
        // Both `!!` operators throw if the group's global list is null or has no entry with this
        // subtype id. Binding therefore needs those lists to be loaded before it runs.
        val subType = types!!.find { t -> t.typeId == signal.subtype }!!
        subTypeText.setText(subType.typeName)

        viewHolder.nameText.setText(signal.instrumentName)
        viewHolder.container.findViewById<TextView>(ViewIds.txt_fname).setText("(" + signal.instrumentFname + ")")
        viewHolder.nameText.requestLayout()
        viewHolder.container.findViewById<TextView>(ViewIds.txt_fname).requestLayout()


        val valueTypeText = viewHolder.container.findViewById<TextView>(ViewIds.txt_value_type)
        // Both views are made visible again first, because a recycled row may have been hidden by
        // the last branch of an earlier bind.
        valueTypeText.setVisibility(View.VISIBLE)
        val valueText = viewHolder.container.findViewById<TextView>(ViewIds.txt_value)
        valueText.setVisibility(View.VISIBLE)
        // Only one threshold is shown, checked in the order valueMin, then value, then valueMax.
        // The index into value_types follows that same order (0, 1, 2). For example, a signal with
        // both valueMin and valueMax set shows only valueMin, with label 0.
        if (signal.valueMin != null) {
            viewHolder.container.findViewById<TextView>(ViewIds.txt_value_type).setText(context.resources.getStringArray(R.array.value_types)[0])
            viewHolder.container.findViewById<TextView>(ViewIds.txt_value).setText(NumberFormat.getInstance().format(signal.valueMin!!))
        } else if (signal.value != null) {
            viewHolder.container.findViewById<TextView>(ViewIds.txt_value_type).setText(context.resources.getStringArray(R.array.value_types)[1])
            viewHolder.container.findViewById<TextView>(ViewIds.txt_value).setText(NumberFormat.getInstance().format(signal.value!!))
        } else if (signal.valueMax != null) {
            viewHolder.container.findViewById<TextView>(ViewIds.txt_value_type).setText(context.resources.getStringArray(R.array.value_types)[2])
            viewHolder.container.findViewById<TextView>(ViewIds.txt_value).setText(NumberFormat.getInstance().format(signal.valueMax!!))
        } else {
            valueTypeText.setVisibility(View.INVISIBLE)
            valueText.setVisibility(View.INVISIBLE)
        }

        viewHolder.container.findViewById<ImageButton>(ViewIds.btn_edit).setOnClickListener(EditSignalListener(this, signal))
        // The position captured here is the index that DeleteClickListener removes. It stays
        // accurate because deletion rebinds the rows after it.
        viewHolder.container.findViewById<ImageButton>(ViewIds.btn_delete).setOnClickListener(DeleteClickListener(this, position, signal))


        UiHelper.helper.applyFontRecursive(viewHolder.container)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.my_signal_row, parent, false)
        return SignalViewHolder(view)
    }


    class SignalViewHolder(itemView:View) :RecyclerView.ViewHolder(itemView) {
        val container = itemView.findViewById<ConstraintLayout>(R.id.container)
        val nameText = itemView.findViewById<TextView>(R.id.txt_name)
    }

    /**
     * A null or blank id sends no request and shows no toast. The caller's local removal still
     * happens, so that signal disappears only on this device.
     */
    fun requestSignalDelete(signalId: String?) {
        if (signalId.isNullOrBlank()) {
            return
        }
        // The call is enqueued asynchronously, so the callback runs after DeleteClickListener has
        // already removed the row and closed the dialog.
        ApiClient.serviceFactory.create(SignalApi::class.java)
            .deleteSignal(signalId)
            .enqueue(SignalDeleteCallback())
    }
    /**
     * The local removal done by DeleteClickListener stays even if the server call fails; the
     * user is then told that the signal was not deleted.
     */
    class SignalDeleteCallback() : Callback<SignalApi.SignalResult?> {
        override fun onFailure(call: Call<SignalApi.SignalResult?>, t: Throwable) {
            UiHelper.helper.showToast(App.appContext, "مشکلی در حذف هشدار به وجود آمد!")
        }

        override fun onResponse(call: Call<SignalApi.SignalResult?>, response: Response<SignalApi.SignalResult?>) {
            // A null body, a null result, or a result of false are all treated as failure. A
            // non-success HTTP response reaches this branch too, since its body is null.
            val result = response.body()
            if (result?.result != true) UiHelper.helper.showToast(App.appContext, "مشکلی در حذف هشدار به وجود آمد!")
        }
    }
}
