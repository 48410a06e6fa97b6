/*
 * Draws a round notification badge with a two-circle border, showing text of one or two characters
 * or "99+" for longer text. Nothing is drawn while visible is false. The circle size and position
 * come from the drawable's bounds width at draw time. The radius field only sets the text size:
 * 10dp, or 10 raw units when no context is given.
 */
package app.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import ir.pelnevik.bourse.App;

public class BadgeDrawable extends Drawable {

    public Paint borderPaint;

    public float radius;
    public Rect textBounds = new Rect();

    public Paint circlePaint;
    public Paint textPaint;
    public String text = "";
    public boolean visible = false;

    public BadgeDrawable(Context context) {
        // Converts 10 dp to pixels for the current screen density; a null context skips the
        // conversion and uses 10 directly.
        radius = context == null ? 10 : TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());

        circlePaint = new Paint();
        circlePaint.setColor(Color.parseColor("#FFEB3B"));
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);

        borderPaint = new Paint();
        borderPaint.setColor(Color.parseColor("#BF360C"));
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setColor(Color.BLACK);
        textPaint.setTypeface(App.fontPersian);
        textPaint.setTextSize(radius);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void draw(Canvas canvas) {

        if (!visible) return;

        Rect bounds = getBounds();

        // position the badge in the top-right quadrant of the icon

        float width = bounds.right - bounds.left;

        // This local radius shadows the field; the circle scales with the bounds width, while the
        // field only set the text size.
        float radius = 0.2f * width;

        // Example: width 100 gives radius 20, x = 100 - 20 - 1 + 10 = 89 and y = 20 - 5 = 15. That
        // is the centre in the upper-right area.
        float x = width - radius - 1 + 10;
        float y = (radius - 5);

        // draw badge
        if (text.length() <= 2) {
            // The border circle is drawn first and 2 units larger, so a ring of borderPaint shows
            // around circlePaint. With width 100 this gives radii 29 and 27, or 30 and 28 for
            // longer text.
            canvas.drawCircle(x, y, radius + 9f, borderPaint);
            canvas.drawCircle(x, y, radius + 7, circlePaint);
        } else {
            canvas.drawCircle(x, y, radius + 10f, borderPaint);
            canvas.drawCircle(x, y, radius + 8, circlePaint);

        }

        // draw text

        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        float textHeight = textBounds.bottom - textBounds.top;
        // Placing the baseline half the text height below y centres the glyphs vertically on the
        // circle centre.
        float textVerticalOffset = (textHeight / 2) + y;
        if (text.length() > 2) {
            canvas.drawText("99+", x, textVerticalOffset, textPaint);
        } else {
            canvas.drawText(text, x, textVerticalOffset, textPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        // UNKNOWN is returned because the badge covers only part of its bounds and alpha and
        // colour filters have no effect.
        return PixelFormat.UNKNOWN;
    }
}
