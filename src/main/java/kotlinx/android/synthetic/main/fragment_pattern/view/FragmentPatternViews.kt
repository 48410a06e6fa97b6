/*
 * Extension properties for the views of layout fragment_pattern, each found by id with
 * findViewById on every read. The declared type of each getter is the cast applied to what is
 * found.
 */
package kotlinx.android.synthetic.main.fragment_pattern.view

import android.view.View
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ir.pelnevik.bourse.R

// The views of layout fragment_pattern that PatternFragment reads, as the Android Extensions plugin made them.
val View.btn_search_pattern: Button get() = findViewById(R.id.btn_search_pattern)
val View.recycler_pattern: RecyclerView get() = findViewById(R.id.recycler_pattern)
val View.spinner_pattern: Spinner get() = findViewById(R.id.spinner_pattern)
val View.txt_last_update: TextView get() = findViewById(R.id.txt_last_update)
/**
 * Typed as a plain View here, unlike the TextView of fragment_my_signals, so callers can change
 * its visibility but not its text without a cast.
 */
val View.txt_empty: View get() = findViewById(R.id.txt_empty)
val View.error: View get() = findViewById(R.id.error)
val View.limit: View get() = findViewById(R.id.limit)
val View.loading: View get() = findViewById(R.id.loading)
