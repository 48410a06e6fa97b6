// Stand-in for GuideView (smartdevelop.ir.eram.showcaseviewlib): a dark overlay over the whole activity window
// with a hole around the target view and a message box (title, content) beside it; a tap dismisses it and calls
// the guide listener.
package smartdevelop.ir.eram.showcaseviewlib;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity;
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;

public class GuideView extends FrameLayout {
    private final View target;
    private final DismissType dismissType;
    private final GuideListener guideListener;
    private final LinearLayout messageView;
    private final Paint overlay = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF targetRect = new RectF();
    private boolean showing;

    private GuideView(Builder builder) {
        super(builder.context);
        target = builder.targetView;
        dismissType = builder.dismissType;
        guideListener = builder.guideListener;
        setWillNotDraw(false);
        overlay.setColor(0xB3000000);
        float density = getResources().getDisplayMetrics().density;
        messageView = new LinearLayout(builder.context);
        messageView.setOrientation(LinearLayout.VERTICAL);
        int pad = Math.round(12 * density);
        messageView.setPadding(pad, pad, pad, pad);
        GradientDrawable box = new GradientDrawable();
        box.setColor(Color.WHITE);
        box.setCornerRadius(6 * density);
        messageView.setBackground(box);
        messageView.addView(text(builder.title, builder.titleTextSize, builder.titleTypeFace, true));
        messageView.addView(text(builder.contentText, builder.contentTextSize, builder.contentTypeFace, false));
        int margin = Math.round(16 * density);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(margin, 0, margin, 0);
        addView(messageView, params);
    }

    private TextView text(String value, int sizeSp, Typeface typeface, boolean bold) {
        TextView view = new TextView(getContext());
        view.setText(value);
        view.setTextColor(Color.BLACK);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTypeface(typeface, bold ? Typeface.BOLD : Typeface.NORMAL);
        view.setVisibility(value == null ? GONE : VISIBLE);
        return view;
    }

    public boolean isShowing() {
        return showing;
    }

    /** Adds the guide to the activity's window. */
    public void show() {
        Context context = getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        ViewGroup decor = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        // The guide is added to the window at once, with no fade-in; the library animates the
        // guide as it appears.
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
    }

    /** Removes the guide and tells the listener. */
    public void dismiss() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        showing = false;
        if (guideListener != null) {
            guideListener.onDismiss(target);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && dismissType == DismissType.anywhere) {
            dismiss();
        }
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int[] own = new int[2];
        getLocationInWindow(own);
        if (target != null) {
            int[] at = new int[2];
            target.getLocationInWindow(at);
            targetRect.set(at[0] - own[0], at[1] - own[1], at[0] - own[0] + target.getWidth(), at[1] - own[1] + target.getHeight());
        }
        float gap = 12 * getResources().getDisplayMetrics().density;
        // gravity auto: below a target in the upper half, above one in the lower half
        float y = targetRect.centerY() < getHeight() / 2f ? targetRect.bottom + gap : targetRect.top - gap - messageView.getHeight();
        messageView.setTranslationY(Math.max(0f, Math.min(getHeight() - messageView.getHeight(), y)) - messageView.getTop());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only the dimmed layer with a rounded hole around the target is drawn here; the library
        // also draws a line-and-circle indicator between the message box and the target.
        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (target != null) {
            float pad = 6 * getResources().getDisplayMetrics().density;
            path.addRoundRect(new RectF(targetRect.left - pad, targetRect.top - pad, targetRect.right + pad, targetRect.bottom + pad), pad, pad, Path.Direction.CW);
        }
        canvas.drawPath(path, overlay);
    }

    public static class Builder {
        private final Context context;
        private View targetView;
        private String title;
        private String contentText;
        private Gravity gravity;
        private DismissType dismissType;
        private int titleTextSize = 18;
        private int contentTextSize = 14;
        private Typeface titleTypeFace;
        private Typeface contentTypeFace;
        private GuideListener guideListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTargetView(View view) {
            targetView = view;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentText(String contentText) {
            this.contentText = contentText;
            return this;
        }

        /**
         * The gravity is stored but never read in this stub: onLayout always puts the message
         * below or above the target. The library places the message according to the gravity it is
         * given.
         */
        public Builder setGravity(Gravity gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setDismissType(DismissType dismissType) {
            this.dismissType = dismissType;
            return this;
        }

        public Builder setTitleTextSize(int size) {
            titleTextSize = size;
            return this;
        }

        public Builder setContentTextSize(int size) {
            contentTextSize = size;
            return this;
        }

        public Builder setTitleTypeFace(Typeface typeface) {
            titleTypeFace = typeface;
            return this;
        }

        public Builder setContentTypeFace(Typeface typeface) {
            contentTypeFace = typeface;
            return this;
        }

        public Builder setGuideListener(GuideListener listener) {
            guideListener = listener;
            return this;
        }

        public GuideView build() {
            return new GuideView(this);
        }
    }
}
