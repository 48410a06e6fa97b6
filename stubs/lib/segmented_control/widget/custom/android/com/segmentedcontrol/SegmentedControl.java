// Stand-in for SegmentedControl (segmented_control.widget.custom.android.com.segmentedcontrol): a row-by-row grid
// of text segments of which one is selected. The labels come from android:entries (a string array), the number of
// segments per row from android:columnCount (default: all in one row). Views: this > rows container > row i >
// segment (FrameLayout) > AppCompatTextView. A tap selects the segment and calls the click listeners;
// setSelectedSegment only selects.
package segmented_control.widget.custom.android.com.segmentedcontrol;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

import segmented_control.widget.custom.android.com.segmentedcontrol.item_row_column.SegmentViewHolder;
import segmented_control.widget.custom.android.com.segmentedcontrol.listeners.OnSegmentClickListener;

/**
 * Reads labels from android:entries and the row length from android:columnCount, where the library
 * uses its own segments and columnCount attributes. Styling is fixed here: one color, 13sp text,
 * 6dp padding and a 4dp rounded frame, with no attributes to change them.
 */
public class SegmentedControl extends LinearLayout {
    private static final int COLOR = Color.parseColor("#455A64");

    private final List<SegmentViewHolder> segments = new ArrayList<>();
    private final List<OnSegmentClickListener> clickListeners = new ArrayList<>();
    private int selected = -1;

    public SegmentedControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
        CharSequence[] labels = a.getTextArray(0);
        a.recycle();
        a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.columnCount});
        int columns = a.getInt(0, 0);
        a.recycle();
        if (labels == null) {
            labels = new CharSequence[0];
        }
        if (columns <= 0) {
            columns = Math.max(1, labels.length);
        }
        float density = getResources().getDisplayMetrics().density;
        LinearLayout rows = new LinearLayout(context);
        rows.setOrientation(VERTICAL);
        GradientDrawable frame = new GradientDrawable();
        frame.setStroke(Math.round(density), COLOR);
        frame.setCornerRadius(4 * density);
        rows.setBackground(frame);
        addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout row = null;
        for (int i = 0; i < labels.length; i++) {
            if (i % columns == 0) {
                row = new LinearLayout(context);
                row.setOrientation(HORIZONTAL);
                rows.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            FrameLayout segment = new FrameLayout(context);
            AppCompatTextView text = new AppCompatTextView(context);
            text.setText(labels[i]);
            text.setGravity(Gravity.CENTER);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            int pad = Math.round(6 * density);
            text.setPadding(pad, pad, pad, pad);
            segment.addView(text, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            row.addView(segment, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            final SegmentViewHolder holder = new SegmentViewHolder(segment, i / columns, i % columns);
            segments.add(holder);
            final int position = i;
            segment.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedSegment(position);
                    for (OnSegmentClickListener listener : new ArrayList<>(clickListeners)) {
                        listener.onSegmentClick(holder);
                    }
                }
            });
            paint(i, false);
        }
    }

    public void setSelectedSegment(int position) {
        if (position < 0 || position >= segments.size()) {
            return;
        }
        if (selected >= 0) {
            paint(selected, false);
        }
        selected = position;
        paint(position, true);
    }

    public void addOnSegmentClickListener(OnSegmentClickListener listener) {
        clickListeners.add(listener);
    }

    private void paint(int position, boolean isSelected) {
        FrameLayout segment = (FrameLayout) segments.get(position).getItemView();
        segment.setSelected(isSelected);
        segment.setBackgroundColor(isSelected ? COLOR : Color.TRANSPARENT);
        ((AppCompatTextView) segment.getChildAt(0)).setTextColor(isSelected ? Color.WHITE : COLOR);
    }
}
