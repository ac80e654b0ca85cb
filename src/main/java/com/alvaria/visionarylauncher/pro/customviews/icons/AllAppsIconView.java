/*
 * Draws a round icon, a black disc ringed by arc segments in one hex color, and caches the drawing
 * in an offscreen bitmap. onSizeChanged discards the bitmap. The next onDraw builds a new one, has
 * drawRingArcs paint into it and copies it onto the view's canvas, and later draws only copy the
 * cached bitmap. The field canvas is only ever set to wrap the cached bitmap, while onDraw's
 * parameter of the same name is the view's own canvas.
 */
package com.alvaria.visionarylauncher.pro.customviews.icons;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.alvaria.visionarylauncher.pro.Launcher;

public class AllAppsIconView extends RelativeLayout {
    Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Bitmap bitmap = null;
    /**
     * Wraps the cached bitmap; drawRingArcs paints through this field, not through the canvas
     * passed to onDraw.
     */
    Canvas canvas = null;
    RectF arcRect;
    Paint strokePaint;
    /**
     * Six hex digits RRGGBB with no leading '#': drawRingArcs prepends '#' for the opaque color
     * and '#80' for a half-transparent one, and Color.parseColor throws IllegalArgumentException
     * if the result is not a valid color.
     */
    String color = "00FF00";
    /**
     * The radius is this fraction of the smaller side, so a 300 by 300 view gets a radius of 147.
     */
    float sizeRatio = 0.49f;
    Path path;

    public AllAppsIconView(Context context, String color) {
        super(context);
        this.color = color;
        arcRect = new RectF();
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
    }

    public AllAppsIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Views built from layout attributes take their color from Launcher.themeColor, not from
        // an argument.
        this.color = Launcher.themeColor;
        arcRect = new RectF();
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
    }

    public AllAppsIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.color = Launcher.themeColor;
        arcRect = new RectF();
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Dropping the bitmap makes the next onDraw build one at the new size; otherwise the old
        // bitmap would keep being drawn at its old dimensions.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        // Integer division: a 300-pixel-wide view gives 10, and a view narrower than 30 pixels
        // gives 0.
        int strokeWidth = width / 30;

        float canvasCenterX = width / (float) 2;
        float canvasCenterY = height / (float) 2;

        float radius;

        if (width > height) {
            radius = height * sizeRatio;
        } else {
            radius = width * sizeRatio;
        }

        // Bitmap.createBitmap throws for a zero width or height, so nothing is drawn until layout
        // gives both sides a size.
        if (width == 0 || height == 0) {
            return;
        }

        // Builds the bitmap only on the first draw after a size change.
        if (bitmap == null) {
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // ARGB_4444 stores 4 bits per channel.
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            this.canvas = new Canvas(bitmap);
            // CLEAR mode sets every pixel to fully transparent, so only what drawRingArcs paints
            // covers the view's background.
            this.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            drawRingArcs(strokeWidth, canvasCenterX, canvasCenterY, radius);

            canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        } else {
            canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        }
    }

    /**
     * Paints into the cached bitmap. With strokeWidth 10 and radius 147, aRadius is 127. Arcs on a
     * 137 radius with width 20 cover 127 to 147, those on 132 with width 10 cover 127 to 137, and
     * those on 142 with width 10 cover 137 to 147.
     */
    private void drawRingArcs(int strokeWidth, float canvasCenterX, float canvasCenterY, float radius) {
        float aRadius = radius - 2 * strokeWidth;

        strokePaint.setColor(Color.BLACK);
        // The disc is filled first, so every colored stroke drawn after it lands on top.
        strokePaint.setStyle(Paint.Style.FILL);
        strokePaint.setStrokeWidth(strokeWidth/5);
        canvas.drawCircle(canvasCenterX, canvasCenterY, strokeWidth/2 + radius, strokePaint);

        // The '#80' prefix gives alpha 0x80, about half opacity, used only for the thin outline at
        // radius plus half a stroke.
        strokePaint.setColor(Color.parseColor("#80"+color));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth/5);
        canvas.drawCircle(canvasCenterX, canvasCenterY, strokeWidth/2 + radius, strokePaint);

        strokePaint.setColor(Color.parseColor("#"+color));
        strokePaint.setStrokeWidth(2 * strokeWidth);
        arcRect.set(canvasCenterX - aRadius - strokeWidth, canvasCenterY - aRadius - strokeWidth, canvasCenterX + aRadius + strokeWidth, canvasCenterY + aRadius + strokeWidth);
        // Arc angles are in degrees, clockwise from the 3 o'clock direction; useCenter false draws
        // only the curved stroke, not wedges to the center.
        canvas.drawArc(arcRect, -10, 65, false, strokePaint);
        canvas.drawArc(arcRect, 90, 45, false, strokePaint);

        // strokeWidth / 2 is integer division, so an odd width such as 11 shifts the band by 5,
        // not 5.5.
        arcRect.set(canvasCenterX - aRadius - strokeWidth / 2, canvasCenterY - aRadius - strokeWidth / 2, canvasCenterX + aRadius + strokeWidth / 2, canvasCenterY + aRadius + strokeWidth / 2);
        strokePaint.setStrokeWidth(strokeWidth);
        canvas.drawArc(arcRect, 55, 45, false, strokePaint);
        canvas.drawArc(arcRect, 60, 20, false, strokePaint);
        canvas.drawArc(arcRect, 100, 20, false, strokePaint);

        arcRect.set(canvasCenterX - aRadius - strokeWidth - strokeWidth / 2, canvasCenterY - aRadius - strokeWidth - strokeWidth / 2, canvasCenterX + aRadius + strokeWidth + strokeWidth / 2, canvasCenterY + aRadius + strokeWidth + strokeWidth / 2);
        strokePaint.setStrokeWidth(strokeWidth);
        canvas.drawArc(arcRect, 120, 100, false, strokePaint);

        // A width of 10 gives 3 here, a thin arc straddling aRadius at 125.5 to 128.5.
        strokePaint.setStrokeWidth(strokeWidth / 3);
        arcRect.set(canvasCenterX - aRadius, canvasCenterY - aRadius, canvasCenterX + aRadius, canvasCenterY + aRadius);
        canvas.drawArc(arcRect, 180, 90, false, strokePaint);


        // arcRect is shared, so each group of arcs uses whichever bounds were set last.
        arcRect.set(canvasCenterX - aRadius - strokeWidth, canvasCenterY - aRadius - strokeWidth, canvasCenterX + aRadius + strokeWidth, canvasCenterY + aRadius + strokeWidth);
        strokePaint.setStrokeWidth(2 * strokeWidth);
        canvas.drawArc(arcRect, 250, 10, false, strokePaint);
        canvas.drawArc(arcRect, 300, 30, false, strokePaint);

        arcRect.set(canvasCenterX - aRadius - strokeWidth - strokeWidth / 2, canvasCenterY - aRadius - strokeWidth - strokeWidth / 2, canvasCenterX + aRadius + strokeWidth + strokeWidth / 2, canvasCenterY + aRadius + strokeWidth + strokeWidth / 2);
        strokePaint.setStrokeWidth(strokeWidth);
        canvas.drawArc(arcRect, 260, 40, false, strokePaint);
        canvas.drawArc(arcRect, 330, 30, false, strokePaint);
    }
}
