/*
 * Draws a track outline in the launcher's theme colour: a narrow vertical rectangle at the centre
 * and, on each side at mid-height, a line joining two circles. The shapes go into the cache bitmap
 * on the first non-empty draw at a given size and are then only copied. The cached image therefore
 * keeps the value Launcher.themeColor had when the bitmap was built.
 */
package com.alvaria.visionarylauncher.pro.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.alvaria.visionarylauncher.pro.Launcher;

/**
 * Class to create a track view with a centre bar and circles on both sides
 *
 */

public class TrackView extends AppCompatTextView {
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Bitmap cache = null;
    Canvas canvas = null;
    Path path = new Path();
    Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TrackView(Context context) {
        super(context);
    }

    @Override
    protected void onSizeChanged (int w, int h, int oldw, int oldh){
        super.onSizeChanged(w,h,oldw, oldh);
        // Drops the cached bitmap so the next onDraw rebuilds it at the new size.
        if(cache != null){
            cache.recycle();
            cache = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Get view width and height
        int w = getWidth();
        int h = getHeight();
        // Calculate radius
        int r = h / 14;
        int dr = 0;
        // Calculate the gap between the centre and the inner circles
        if (h < w) {
            // dr takes the smaller side. With w = 700 and h = 140, r = 10, the height is smaller,
            // and dr = 70 - 5 = 65.
            dr = h / 2 - r / 2;
        } else {
            dr = w / 2 - r / 2;
        }
        int ws = w / 2;
        int hs = h / 2;
        if (w == 0 || h == 0) {
            return;
        }

        // Build the bitmap when view is drawn first time at this size
        if (cache == null) {


            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            cache = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
            this.canvas = new Canvas(cache);
            this.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            strokePaint.setColor(Color.parseColor("#" + Launcher.themeColor));
            strokePaint.setStrokeWidth(2.0f);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeJoin(Paint.Join.ROUND);
            strokePaint.setStrokeCap(Paint.Cap.ROUND);
            // Rounds the rectangle's corners with radius 2.
            strokePaint.setPathEffect(new CornerPathEffect(2.0f));
            strokePaint.setAntiAlias(true);
            path.reset();
            // The centre rectangle extends w/17 either side of the middle and is inset r from the
            // top and bottom. With w = 700 and h = 140 it spans x 309 to 391 and y 10 to 130.
            path.moveTo(w / 2 - w / 17, r);
            path.lineTo(w / 2 + w / 17, r);
            path.lineTo(w / 2 + w / 17, h - r);
            path.lineTo(w / 2 - w / 17, h - r);
            path.close();
            this.canvas.drawPath(path, strokePaint);
            strokePaint.setStrokeWidth(2.0f);

            // Left group: a circle at x = 4r and a line from its right edge to the left edge of a
            // circle at ws - dr - 4r. With the values above, the circles sit at 40 and 245 and the
            // line runs from 50 to 235.
            this.canvas.drawCircle(r * 4, hs, r, strokePaint);
            this.canvas.drawLine(r * 5, hs, ws - dr - r * 5, hs, strokePaint);
            this.canvas.drawCircle(ws - dr - r * 4, hs, r, strokePaint);

            // The right group mirrors it around ws: circles at 455 and 660, with the line running
            // from 465 to 650.
            this.canvas.drawCircle(ws + dr + r * 4, hs, r, strokePaint);
            this.canvas.drawLine(ws + dr + r * 5, hs, w - r * 5, hs, strokePaint);
            this.canvas.drawCircle(w - r * 4, hs, r, strokePaint);

            canvas.drawBitmap(cache, 0, 0, paint);

        } else {
            canvas.drawBitmap(cache, 0, 0, paint);
        }

    }

}
