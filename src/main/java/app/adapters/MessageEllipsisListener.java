package app.adapters;

import android.text.Layout;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import app.chart.ViewIds;

/**
 * Before each draw, checks whether the message text is cut off. If it is, shows the expand arrow
 * and attaches the click listener.
 */
public final class MessageEllipsisListener implements ViewTreeObserver.OnPreDrawListener {
    public final kotlin.jvm.internal.Ref.BooleanRef isExpandable;
    public final InboxAdapter.InboxViewHolder holder;
    public final View.OnClickListener clickListener;

    public MessageEllipsisListener(kotlin.jvm.internal.Ref.BooleanRef isExpandable, InboxAdapter.InboxViewHolder holder, View.OnClickListener clickListener) {
        this.isExpandable = isExpandable;
        this.holder = holder;
        this.clickListener = clickListener;
    }

    @Override
    public boolean onPreDraw() {
        // Once the flag is set, later passes return early, so the arrow and listener are set up
        // only once.
        if (isExpandable.element)
            return true;
        TextView txtMessage = (TextView) holder.container.findViewById(ViewIds.txt_message);
        Layout layout = txtMessage.getLayout();
        if (layout != null) { //If layout is not null
            int lines = layout.getLineCount();
            // Only the last line is checked for an ellipsis; a layout with no lines skips the
            // check.
            if (lines > 0)
                // Check if the text is ellipsized
                if (layout.getEllipsisCount(lines - 1) > 0) {
                    isExpandable.element = true;
                    //The text is ellipsized and show the expand icon
                    ((ImageView) holder.container.findViewById(ViewIds.img_arrow)).setVisibility(View.VISIBLE);
                    //Add click event to expand the text and toggle the expand status with true status
                    ((TextView) holder.container.findViewById(ViewIds.txt_message)).setOnClickListener(clickListener);
                } else {
                    isExpandable.element = false;
                    //The text is not ellipsized and hide the expand icon
                    ((ImageView) holder.container.findViewById(ViewIds.img_arrow)).setVisibility(View.GONE);
                }
        }
        // Always returns true so the pending draw goes ahead.
        return true;
    }
}
