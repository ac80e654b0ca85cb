/*
 * Draws four arcs in one hex color, arranged as an outer left/right pair and an inner top/bottom
 * pair, onto an offscreen bitmap the first time the view is drawn at a given size. Every later
 * draw just copies that bitmap to the screen. onSizeChanged discards the bitmap so the next onDraw
 * rebuilds it at the new size.
 */
package com.alvaria.visionarylauncher.pro.customviews.shapes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.view.View;
import android.widget.RelativeLayout;

public class ArcView extends RelativeLayout {
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Bitmap bitmap = null;
    Canvas canvas = null;
    Paint strokePaint;
    Path path;
    RectF bounds;
    String color = "00FF00";

    public ArcView(Context context , String color) {
        super(context);
        this.color = color;
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
        bounds = new RectF();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Recycling here forces onDraw to render a new bitmap that matches the new width and
        // height.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvasValue) {
        super.onDraw(canvasValue);
        int width = getWidth();
        int height = getHeight();
        int qw = width / 80;
        int hw = width / 2;
        int hh = height / 2;
        // c is a radius taken from the shorter side less a margin of width/80; for 400x300, qw=5
        // and hh=150, so c=145.
        int c = width < height ? hw - qw : hh - qw;

        if (width == 0 || height == 0) {
            return;
        }

        if (bitmap == null) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            canvas = new Canvas(bitmap);
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            // The outer box is inset by c/15 on each side; for 400x300 that is 9, giving
            // (64,14)-(336,286). The stroke is width/16, here 25.
            bounds.set(hw-c+c/15, hh-c+c/15, hw+c-c/15, hh+c-c/15);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(width/8/2);
            strokePaint.setColor(Color.parseColor("#"+color));
            // Angles run clockwise from the positive x axis, so 135 to 225 spans the left side and
            // 315 to 45 spans the right side.
            canvas.drawArc(bounds, 135, 90, false, strokePaint);
            canvas.drawArc(bounds, 315, 90, false, strokePaint);

            bounds.set(hw-c+c/5, hh-c+c/5, hw+c-c/5, hh+c-c/5);
            // The inner box is inset by c/5 (29 in the example), and these sweeps cover the bottom
            // (45 to 135) and the top (225 to 315).
            canvas.drawArc(bounds, 45, 90, false, strokePaint);
            canvas.drawArc(bounds, 225, 90, false, strokePaint);

            canvasValue.drawBitmap(bitmap, 0, 0, paint);
        } else {
            canvasValue.drawBitmap(bitmap, 0, 0, paint);
        }
    }
}
