package ir.pelnevik.bourse.ui;

import z.a.a.a.a.b.h.d;
import z.a.a.a.a.b.i.a;

/**
 * Redraws the owning ResSupFragment when a segment is picked: kind 0 sets the chart type, kind 1
 * sets the day window.
 */
public final class SegmentSelectListener<D> implements a
{
    public final int kind;
    public final Object owner;

    public SegmentSelectListener(int tag, Object owner)
    {
        this.kind = tag;
        this.owner = owner;
    }

    @Override
    public final void a(d it) {
        switch (kind) {
            case 0:
                ((ResSupFragment) owner).chartType = ((ResSupFragment) owner).fullscreen ?
                        it.b_3.c :
                        it.b_3.d;
                ResSupFragment.drawChart(((ResSupFragment) owner), ResSupFragment.getRessup(((ResSupFragment) owner)), ((ResSupFragment) owner).days, ((ResSupFragment) owner).chartType);
                return;
            case 1:
                int days = 0;
                // Same 180, 90, 60, 30 order that ResSupFragment uses to preselect the time
                // segment.
                switch (((ResSupFragment) owner).fullscreen ? it.b_3.c : it.b_3.d)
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
                // The new days is passed in directly, so storing it after the draw is enough.
                ResSupFragment.drawChart(((ResSupFragment) owner), ResSupFragment.getRessup(((ResSupFragment) owner)), days, ((ResSupFragment) owner).chartType);
                ((ResSupFragment) owner).days = days;
                return;
            default:
                // Throws a NullPointerException for any kind other than 0 or 1.
                throw null;
        }
    }
}
