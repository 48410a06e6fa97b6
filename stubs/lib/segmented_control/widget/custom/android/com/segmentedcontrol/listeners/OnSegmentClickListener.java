// Stand-in for SegmentedControl (segmented_control.widget.custom.android.com.segmentedcontrol): told when the user taps a segment.
package segmented_control.widget.custom.android.com.segmentedcontrol.listeners;

import segmented_control.widget.custom.android.com.segmentedcontrol.item_row_column.SegmentViewHolder;

public interface OnSegmentClickListener {
    void onSegmentClick(SegmentViewHolder segmentViewHolder);
}
