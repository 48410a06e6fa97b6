/*
 * Opens an inbox link in whatever app handles viewing that URI.
 */
package app.adapters;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class UrlOpenListener implements View.OnClickListener {
    public final InboxAdapter holder;
    public final String url;

    public UrlOpenListener(InboxAdapter holder, String url) {
        this.holder = holder;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        Intent viewIntent = new Intent(Intent.ACTION_VIEW);
        viewIntent.setData(Uri.parse(url));
        // When no activity resolves the intent, the tap does nothing, so startActivity runs only
        // after a handler was found.
        if (viewIntent.resolveActivity(holder.getContext().getPackageManager()) != null)
            holder.getContext().startActivity(viewIntent);
    }
}
