/*
 * Handles clicks on the two segmented controls of ResSupFragment: kind 0 picks the chart type and
 * kind 1 the day range, and each redraws the owner's stored data at once. The owner must be a
 * ResSupFragment.
 */
package ir.pelnevik.bourse.ui;

import segmented_control.widget.custom.android.com.segmentedcontrol.item_row_column.SegmentViewHolder;
import segmented_control.widget.custom.android.com.segmentedcontrol.listeners.OnSegmentClickListener;

public final class SegmentSelectListener<D> implements OnSegmentClickListener
{
    public final int kind;
    public final Object owner;

    /**
     * tag selects the control: 0 for chart type, 1 for day range.
     */
    public SegmentSelectListener(int tag, Object owner)
    {
        this.kind = tag;
        this.owner = owner;
    }

    @Override
    public final void onSegmentClick(SegmentViewHolder it) {
        switch (kind) {
            case 0:
                ((ResSupFragment) owner).chartType = ((ResSupFragment) owner).fullscreen ?
                        it.getRow() :
                        it.getColumn();
                ResSupFragment.drawChart(((ResSupFragment) owner), ResSupFragment.getRessup(((ResSupFragment) owner)), ((ResSupFragment) owner).days, ((ResSupFragment) owner).chartType);
                return;
            case 1:
                // Positions 0 to 3 map to 180, 90, 60 and 30 days; any other position leaves 0.
                int days = 0;
                switch (((ResSupFragment) owner).fullscreen ? it.getRow() : it.getColumn())
                {
                    case 0:
                        days = 180;
                        break;
                    case 1:
                        days = 90;
                        break;
                    case 2:
                        days = 60;
                        break;
                    case 3:
                        days = 30;
                        break;
                }
                // The new range is drawn before it is stored in days, so drawChart works from the
                // local value.
                ResSupFragment.drawChart(((ResSupFragment) owner), ResSupFragment.getRessup(((ResSupFragment) owner)), days, ((ResSupFragment) owner).chartType);
                ((ResSupFragment) owner).days = days;
                return;
            default:
                throw null;
        }
    }
}
