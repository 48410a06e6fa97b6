/*
 * Single-method click callback that receives the clicked view, usable as a lambda.
 */
package app.ui.listener;

import android.view.View;

public interface OnViewClickListener {
    void onViewClick(View view);
}
