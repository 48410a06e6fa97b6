package app.ui.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Restarts the animation when it ends, as long as the popup is still showing and not dismissed.
 */
public class PopupAnimatorListener extends AnimatorListenerAdapter {
    public final PopupHolder host;

    public PopupAnimatorListener(PopupHolder holder) {
        this.host = holder;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The same animator restarts only while the popup exists, is showing and is not dismissed,
        // so the loop stops once any of these fails.
        if (!host.dismissed && host.popupWindow != null && host.popupWindow.isShowing()) {
            animation.start();
        }
    }
}
