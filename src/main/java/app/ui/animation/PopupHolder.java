package app.ui.animation;

import android.widget.PopupWindow;

/**
 * What PopupAnimatorListener reads of the popup it animates.
 */
public class PopupHolder {
    public boolean dismissed;
    public PopupWindow popupWindow;
}
