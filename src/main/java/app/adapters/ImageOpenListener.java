package app.adapters;

import android.view.View;

import app.api.InboxApi;

/**
 * Loads the item's image into the adapter's photo view and reveals relativeFull. When expanded is
 * false, taps do nothing.
 */
public final class ImageOpenListener implements View.OnClickListener {
    public final InboxApi.Inbox item;
    public final boolean expanded;
    public final InboxAdapter holder;

    public ImageOpenListener(InboxAdapter adapter, boolean expanded, InboxApi.Inbox item) {
        holder = adapter;
        this.expanded = expanded;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (expanded) {
            com.squareup.picasso.Picasso.get().load(item.getImageUrl()).into(holder.photoView, null);
            holder.relativeFull.setVisibility(View.VISIBLE);
        }
    }
}
