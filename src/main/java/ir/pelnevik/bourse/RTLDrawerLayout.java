/*
 * DrawerLayout that sends every open request to the END edge, whatever gravity is given. It also
 * catches IllegalArgumentException thrown while deciding whether to intercept touches.
 */
package ir.pelnevik.bourse;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;

import androidx.drawerlayout.widget.DrawerLayout;

public class RTLDrawerLayout extends DrawerLayout {


    public RTLDrawerLayout(Context context) {
        super(context);
    }


    public RTLDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RTLDrawerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void openDrawer(int gravity) {
        // The argument is ignored: openDrawer(Gravity.START) still opens the END drawer.
        super.openDrawer(Gravity.END);
    }

    /**
     * The gravity argument is ignored; this always opens the END drawer, animated.
     */
    public void openEndDrawer(int gravity) {
        openDrawer(Gravity.END, true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // If the parent throws IllegalArgumentException, the stack trace is printed and false is
        // returned, so the event is not intercepted and goes on to the children.
        try {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }
}
