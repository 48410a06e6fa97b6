package app.adapters;

import android.view.View;

import app.api.InboxApi;

/**
 * Loads the item's image into the adapter's photo view and reveals relativeFull. When isImage is
 * false, taps do nothing.
 */
public final class ImageOpenListener implements View.OnClickListener {
    public final InboxApi.Inbox item;
    public final boolean isImage;
    public final InboxAdapter adapter;

    public ImageOpenListener(InboxAdapter adapter, boolean isImage, InboxApi.Inbox item) {
        this.adapter = adapter;
        this.isImage = isImage;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (isImage) {
            com.squareup.picasso.Picasso.get().load(item.getImageUrl()).into(adapter.photoView, null);
            adapter.relativeFull.setVisibility(View.VISIBLE);
        }
    }
}
