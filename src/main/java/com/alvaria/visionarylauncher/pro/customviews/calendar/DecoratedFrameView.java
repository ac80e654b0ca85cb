/*
 * Draws a decorative frame behind the children of a RelativeLayout: seven translucent concentric
 * squares, a notched outline, and accent lines along its top and bottom notches, all in one
 * colour. The frame is rendered into an ARGB_4444 bitmap on the first draw at a given size, and
 * later draws only copy that bitmap. onSizeChanged discards the bitmap so the next onDraw rebuilds
 * it at the new size. The colour code is six hex digits without '#', and onDraw adds alpha
 * prefixes to it.
 */
package com.alvaria.visionarylauncher.pro.customviews.calendar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;

import com.alvaria.visionarylauncher.pro.Launcher;

public class DecoratedFrameView extends RelativeLayout {

    Context context;
    /**
     * Used only to copy the cached bitmap onto the view's canvas.
     */
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Canvas cacheCanvas;
    Bitmap cacheBitmap = null;
    int width, height;
    /**
     * Starts from Launcher.themeColor, but the constructor always replaces it with its own
     * argument.
     */
    String colorCode = Launcher.themeColor;
    Paint strokePaint;
    Path path;
    DashPathEffect dashEffect;
    RectF rect;

    public DecoratedFrameView(Context context, String colorCode) {
        super(context);
        this.context = context;
        this.colorCode = colorCode;

        // Path for drawing certain lines
        path = new Path();

        // Paint to draw the border
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // The dash effect - Alows for a dash graphic to be painted
        dashEffect = new DashPathEffect(new float[] { 3, 3 }, 5);

        // An instance of a rectangle
        rect = new RectF();
    }

    @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Drops the cached frame so the next onDraw renders it at the new size.
        if (cacheBitmap != null) {
            cacheBitmap.recycle();
            cacheBitmap = null;
        }
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        width = getWidth();
        height = getHeight();

        // Every size scales with the width. For example, a 600 x 800 view gives a padding of 20
        // and circleRadius = 300 - 20 = 280.
        int padding = width / 30;

        int centerX = width / 2;
        int centerY = height / 2;

        // Half the shorter side, less padding, so the largest square fits in both directions.
        int circleRadius = (width < height) ? (width / 2) - padding
                : (height / 2) - padding;

        // Uses a software layer on API 11 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // Bitmap.createBitmap throws for a zero width or height, so nothing is drawn until the
        // view has been laid out.
        if (width == 0 || height == 0) {
            return;
        }

        // The frame is rendered once into the bitmap and reused afterwards; width, height and
        // colorCode are read only on that pass, so a later colour change is not redrawn, while a
        // resize drops the bitmap in onSizeChanged.
        if (cacheBitmap == null) {
            cacheBitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_4444);
            cacheCanvas = new Canvas(cacheBitmap);
            cacheCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            // Draws the 7 concentric squares
            strokePaint.setColor(Color.parseColor("#4D" + colorCode));
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(padding / 6);
            // Each square's half-side shrinks by 2 * padding. In the 600 x 800 example the
            // half-sides are 240, 200, 160, 120, 80, 40 and 0.
            int currRadius = circleRadius - (padding * 2);
            rect.set(centerX - currRadius, centerY - currRadius, centerX + currRadius,
                    centerY + currRadius);
            cacheCanvas.drawRect(rect, strokePaint);

            currRadius = circleRadius - (padding * 4);
            rect.set(centerX - currRadius, centerY - currRadius, centerX + currRadius,
                    centerY + currRadius);
            cacheCanvas.drawRect(rect, strokePaint);

            currRadius = circleRadius - (padding * 6);
            rect.set(centerX - currRadius, centerY - currRadius, centerX + currRadius,
                    centerY + currRadius);
            cacheCanvas.drawRect(rect, strokePaint);

            currRadius = circleRadius - (padding * 8);
            rect.set(centerX - currRadius, centerY - currRadius, centerX + currRadius,
                    centerY + currRadius);
            cacheCanvas.drawRect(rect, strokePaint);

            currRadius = circleRadius - (padding * 10);
            rect.set(centerX - currRadius, centerY - currRadius, centerX + currRadius,
                    centerY + currRadius);
            cacheCanvas.drawRect(rect, strokePaint);

            currRadius = circleRadius - (padding * 12);
            rect.set(centerX - currRadius, centerY - currRadius, centerX + currRadius,
                    centerY + currRadius);
            cacheCanvas.drawRect(rect, strokePaint);

            currRadius = circleRadius - (padding * 14);
            rect.set(centerX - currRadius, centerY - currRadius, centerX + currRadius,
                    centerY + currRadius);
            cacheCanvas.drawRect(rect, strokePaint);

            // The outline and accent lines use the full colour with no alpha prefix, which
            // Color.parseColor treats as opaque. The stroke is twice as thick as the squares', 6
            // px for a padding of 20.
            strokePaint.setColor(Color.parseColor("#" + colorCode));
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(padding / 3);

            // Draws the border for the interface
            path.reset();
            // Traces the outline clockwise from the left edge. Each corner is cut diagonally by 3
            // * padding. The top edge steps down to padding * 2 between width / 3 and 2 * width /
            // 3, and the bottom edge steps up by the same amount over the matching span counted
            // from the right.
            path.moveTo(padding, padding * 4);
            path.lineTo(padding * 4, padding);
            path.lineTo((width / 3) - padding, padding);
            path.lineTo((width / 3), (padding * 2));
            path.lineTo(((width * 2) / 3) - padding, padding * 2);
            path.lineTo(((width * 2) / 3), padding);
            path.lineTo((width) - (padding * 4), padding);
            path.lineTo((width) - padding, padding * 4);
            path.lineTo((width) - padding, (height) - (padding * 4));
            path.lineTo((width) - (padding * 4), (height) - padding);
            path.lineTo((width - (width / 3)) + padding, (height) - padding);
            path.lineTo((width - (width / 3)), (height) - (padding * 2));
            path.lineTo((width - ((width * 2) / 3)) + padding, (height) - (padding * 2));
            path.lineTo((width - ((width * 2) / 3)), (height) - padding);
            path.lineTo(padding * 4, (height) - padding);
            path.lineTo(padding, (height) - (padding * 4));
            path.lineTo(padding, padding * 4);

            // Draw the created path
            cacheCanvas.drawPath(path, strokePaint);
            // Draws the accent line along the top notch of the border
            path.reset();
            // Runs half a padding outside the top edge and follows the same notch shape, extending
            // 2 * padding past each end of the notch.
            path.moveTo((width / 3) - (3 * padding), padding / 2);
            path.lineTo((width / 3) - padding, padding / 2);
            path.lineTo((width / 3), (padding * 2) - (padding / 2));
            path.lineTo(((width * 2) / 3) - padding, (padding * 2) - (padding / 2));
            path.lineTo(((width * 2) / 3), padding / 2);
            path.lineTo(((width * 2) / 3) + (3 * padding), padding / 2);

            // Draw the created path
            cacheCanvas.drawPath(path, strokePaint);

            // Draws the accent line along the bottom notch of the border
            path.reset();
            // Runs half a padding outside the bottom edge, following the bottom notch from right
            // to left.
            path.moveTo(width - (width / 3) + (4 * padding), (height) - (padding / 2));
            path.lineTo((width - (width / 3)) + padding, (height) - (padding / 2));
            path.lineTo((width - (width / 3)), (height) - ((padding * 3) / 2));
            path.lineTo((width - ((width * 2) / 3)) + padding,
                    (height) - ((padding * 3) / 2));
            path.lineTo((width - ((width * 2) / 3)), (height) - (padding / 2));
            path.lineTo((width - ((width * 2) / 3)) - (3 * padding),
                    (height) - (padding / 2));

            // Draw the created path
            cacheCanvas.drawPath(path, strokePaint);

            // Draws the bitmap
            canvas.drawBitmap(cacheBitmap, 0, 0, paint);
        } else {
            // Draws the bitmap
            canvas.drawBitmap(cacheBitmap, 0, 0, paint);
        }
    }
}
