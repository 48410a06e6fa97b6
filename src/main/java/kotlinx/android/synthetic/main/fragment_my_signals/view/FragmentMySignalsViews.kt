/*
 * Extension properties that find the views of layout fragment_my_signals by id on whatever View
 * they are read from, usually the fragment's root. Each read calls findViewById again and caches
 * nothing.
 */
package kotlinx.android.synthetic.main.fragment_my_signals.view

import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import ir.pelnevik.bourse.R

// The views of layout fragment_my_signals that its fragment reads, as the Android Extensions plugin made them.
val View.recycler_my_signals: RecyclerView get() = findViewById(R.id.recycler_my_signals)
val View.fab_new_signal: FloatingActionButton get() = findViewById(R.id.fab_new_signal)
val View.check_ipo: Switch get() = findViewById(R.id.check_ipo)
val View.txt_empty: TextView get() = findViewById(R.id.txt_empty)
/**
 * txt_empty, error and loading also exist in other layouts' packages; the import a caller picks
 * decides which getters, and which declared types, apply.
 */
val View.error: View get() = findViewById(R.id.error)
val View.btn_retry: AppCompatButton get() = findViewById(R.id.btn_retry)
val View.loading: View get() = findViewById(R.id.loading)
