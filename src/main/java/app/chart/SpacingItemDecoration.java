/*
 * RecyclerView decoration that insets each item by one fixed pixel amount on all four sides; two
 * neighbouring items therefore end up twice that amount apart.
 */
package app.chart;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Applies the same spacing on all sides of each item.
 */
public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    public final int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int spacing = this.spacing;
        // Setting all four sides here replaces whatever the superclass wrote; for example, spacing
        // 8 gives offsets of 8, 8, 8, 8.
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
