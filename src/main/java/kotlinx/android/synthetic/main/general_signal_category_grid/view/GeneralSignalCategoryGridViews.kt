package kotlinx.android.synthetic.main.general_signal_category_grid.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import ir.pelnevik.bourse.R

// The views of layout general_signal_category_grid that its adapter reads, as the Android Extensions plugin made them.
val View.txt_desc: TextView get() = findViewById(R.id.txt_desc)
val View.txt_count: TextView get() = findViewById(R.id.txt_count)
val View.img_right: ImageView get() = findViewById(R.id.img_right)
