// Stand-in for SegmentedControl (segmented_control.widget.custom.android.com.segmentedcontrol): one segment's view
// and its place in the grid (row, column).
package segmented_control.widget.custom.android.com.segmentedcontrol.item_row_column;

import android.view.View;

public class SegmentViewHolder {
    private final View itemView;
    private final int row;
    private final int column;

    public SegmentViewHolder(View itemView, int row, int column) {
        this.itemView = itemView;
        this.row = row;
        this.column = column;
    }

    public View getItemView() {
        return itemView;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }
}
