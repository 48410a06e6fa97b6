/*
 * Wraps an inflated view; viewGroup is set only when that view is a ViewGroup, otherwise null.
 */
package app.mvp.component;

import android.view.View;
import android.view.ViewGroup;

public class ViewComponent {
    public final View view;
    public ViewGroup viewGroup;

    public ViewComponent(View view) {
        this.view = view;
        if (view instanceof ViewGroup) {
            viewGroup = (ViewGroup) view;
        }
    }
}
