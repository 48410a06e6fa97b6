package ir.pelnevik.bourse;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;

import m.k.a.a;

public class RTLDrawerLayout extends a {


    public RTLDrawerLayout(Context context) {
        super(context);
    }


    public RTLDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RTLDrawerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Whatever gravity is passed, the superclass call always receives Gravity.END.
     */
    @Override
    public void e(int gravity) {
        super.e(Gravity.END);
    }

    /**
     * The gravity argument is ignored; this always calls a with Gravity.END and true.
     */
    public void openEndDrawer(int gravity) {
        a(Gravity.END, true);
    }

    /**
     * An IllegalArgumentException from the superclass is logged and treated as not intercepting,
     * so the event continues to the children.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }
}
