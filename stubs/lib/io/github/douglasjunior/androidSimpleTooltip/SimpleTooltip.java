// Stand-in for SimpleTooltip (io.github.douglasjunior.androidSimpleTooltip): a PopupWindow under an anchor view
// holding an upward arrow and a content view whose text view gets the text; a tap inside or outside dismisses it.
// Without a transparent overlay the window behind is dimmed; animated makes the tooltip bob up and down.
package io.github.douglasjunior.androidSimpleTooltip;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Shows at once with showAsDropDown, centered under the anchor, where SimpleTooltip posts to the
 * anchor's root view and places the popup itself later, so isShowing can be true here sooner than
 * in the library. A non-transparent overlay dims the window through FLAG_DIM_BEHIND rather than
 * the library's overlay view. The arrow always points up with the content below it. The text goes
 * only into the view given with contentView, since this stub makes no default text view.
 */
public class SimpleTooltip {
    private final Builder builder;
    private final PopupWindow popupWindow;
    private final LinearLayout container;
    private ObjectAnimator animator;
    private boolean dismissed;

    private SimpleTooltip(Builder builder) {
        this.builder = builder;
        Context context = builder.context;
        float density = context.getResources().getDisplayMetrics().density;
        View content = builder.contentView;
        TextView textView = (TextView) content.findViewById(builder.textViewId);
        textView.setText(builder.text);
        textView.setTextColor(builder.textColor);
        if (content.getBackground() == null) {
            content.setBackgroundColor(builder.backgroundColor);
        }
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER_HORIZONTAL);
        container.addView(new ArrowView(context, builder.arrowColor), new LinearLayout.LayoutParams(Math.round(16 * density), Math.round(8 * density)));
        container.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        popupWindow = new PopupWindow(container, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissed = true;
                if (animator != null) {
                    animator.cancel();
                }
            }
        });
    }

    public View findViewById(int id) {
        return container.findViewById(id);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    /** Shows the tooltip below its anchor, once. */
    public void show() {
        if (dismissed) {
            throw new IllegalArgumentException("Tooltip has been dismissed.");
        }
        container.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        View anchor = builder.anchorView;
        popupWindow.showAsDropDown(anchor, (anchor.getWidth() - container.getMeasuredWidth()) / 2, 0);
        if (!builder.transparentOverlay) {
            View root = popupWindow.getContentView().getRootView();
            if (root.getLayoutParams() instanceof WindowManager.LayoutParams) {
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
                params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                params.dimAmount = 0.3f;
                ((WindowManager) builder.context.getSystemService(Context.WINDOW_SERVICE)).updateViewLayout(root, params);
            }
        }
        if (builder.animated) {
            float distance = 4 * builder.context.getResources().getDisplayMetrics().density;
            animator = ObjectAnimator.ofFloat(container, "translationY", -distance, distance);
            animator.setDuration(800);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.start();
        }
    }

    public void dismiss() {
        if (!dismissed) {
            popupWindow.dismiss();
        }
    }

    private static final class ArrowView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ArrowView(Context context, int color) {
            super(context);
            paint.setColor(color);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Path path = new Path();
            path.moveTo(0, getHeight());
            path.lineTo(getWidth() / 2f, 0);
            path.lineTo(getWidth(), getHeight());
            path.close();
            canvas.drawPath(path, paint);
        }
    }

    public static class Builder {
        private final Context context;
        private View anchorView;
        private CharSequence text = "";
        private View contentView;
        private int textViewId;
        private boolean animated;
        private boolean transparentOverlay = true;
        private int backgroundColor = Color.DKGRAY;
        private int textColor = Color.WHITE;
        private int arrowColor = Color.DKGRAY;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder anchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        /** The content to show; the text goes into its view with id textViewId. */
        public Builder contentView(View contentView, int textViewId) {
            this.contentView = contentView;
            this.textViewId = textViewId;
            return this;
        }

        public Builder animated(boolean animated) {
            this.animated = animated;
            return this;
        }

        public Builder transparentOverlay(boolean transparentOverlay) {
            this.transparentOverlay = transparentOverlay;
            return this;
        }

        public Builder backgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        public Builder textColor(int color) {
            textColor = color;
            return this;
        }

        public Builder arrowColor(int color) {
            arrowColor = color;
            return this;
        }

        public SimpleTooltip build() {
            if (context == null) {
                throw new IllegalArgumentException("Context not specified.");
            }
            if (anchorView == null) {
                throw new IllegalArgumentException("Anchor view not specified.");
            }
            return new SimpleTooltip(this);
        }
    }
}
