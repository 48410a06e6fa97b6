// Stand-in for GuideView (smartdevelop.ir.eram.showcaseviewlib): told when a guide is dismissed, with its target view.
package smartdevelop.ir.eram.showcaseviewlib.listener;

import android.view.View;

public interface GuideListener {
    void onDismiss(View view);
}
