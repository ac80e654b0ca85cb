/*
 * Paints a coloured frame around the view: an outline with cut top-right and bottom-left corners
 * and two inward notches on each side, three hatch lines in each cut corner, a filled tab at the
 * bottom right and three bars along the top. Everything is drawn once into the cache bitmap and
 * afterwards only copied onto the view's canvas. onSizeChanged drops that bitmap, so the next
 * onDraw rebuilds it from the new width and height.
 */
package com.alvaria.visionarylauncher.pro.customviews;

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

/**
 * Class for border frame view
 *
 */

public class BorderFrameView extends RelativeLayout {
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Holds the finished frame, and null means onDraw must rebuild it. The canvas field below
     * draws into it only during a rebuild, while the onDraw parameter of the same name only
     * receives the copied bitmap.
     */
    Bitmap cache = null;
    Canvas canvas = null;
    RectF bounds;
    Path path;
    Paint strokePaint;
    /**
     * Hex digits without '#'. The parseColor calls prefix '#' or '#00', so six digits are
     * expected.
     */
    String color = "00FF00";
    public BorderFrameView(Context context, String color) {
        super(context);
        this.color = color;
        bounds = new RectF();
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
    }

    @Override
    protected void onSizeChanged (int w, int h, int oldw, int oldh){
        super.onSizeChanged(w,h,oldw, oldh);
        if(cache != null){
            cache.recycle();
            cache = null;
        }
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // Every offset scales from sw. For example, w = 600 gives sw = 10.
        int sw = w / 60;
        // A zero size returns before Bitmap.createBitmap, which rejects a zero width or height.
        if (w == 0 || h == 0) {
            return;
        }
        if (cache == null) {

            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            cache = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
            this.canvas = new Canvas(cache);
            this.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            strokePaint.setColor(Color.parseColor("#" + color));
            // Integer division: sw = 10 gives a stroke width of 2, and any width under 240 makes
            // sw less than 4, so the stroke width is 0, which Android draws as a hairline.
            strokePaint.setStrokeWidth(sw / 4);
            strokePaint.setStyle(Paint.Style.STROKE);
            path.reset();
            // With w = 600 and h = 800 the outline runs from (10,10) to (540,10), cuts diagonally
            // to (590,60), then goes down the right edge with notches pointing in to (580,210) and
            // (580,610). It reaches (590,790), runs back along the bottom to (60,790), cuts up to
            // (10,740) and climbs the left edge with mirrored notches.
            path.moveTo(sw, sw);
            path.lineTo(w - w / 10, sw);
            path.lineTo(w - sw, w / 10);
            path.lineTo(w - sw, h / 4);
            path.lineTo(w - sw * 2, h / 4 + sw);
            path.lineTo(w - sw , h / 4 + sw * 2);
            path.lineTo(w - sw , h - h / 4);
            path.lineTo(w - sw * 2, h - h / 4 + sw);
            path.lineTo(w - sw , h - h / 4 + sw * 2);
            path.lineTo(w - sw, h - sw);
            path.lineTo(w / 10, h - sw);
            path.lineTo(sw, h - w / 10);
            path.lineTo(sw, h - h / 4 + sw * 2);
            path.lineTo(sw * 2, h - h / 4 + sw);
            path.lineTo(sw, h - h / 4);
            path.lineTo(sw, h / 4 + sw * 2);
            path.lineTo(sw * 2, h / 4 + sw);
            path.lineTo(sw, h / 4);
            path.close();
            this.canvas.drawPath(path, strokePaint);
            // The fill is drawn after the stroke, so black covers the interior and the inner half
            // of the outline stroke.
            strokePaint.setStyle(Paint.Style.FILL);
            strokePaint.setColor(Color.parseColor("#000000"));
            this.canvas.drawPath(path, strokePaint);
            strokePaint.setColor(Color.parseColor("#00" + color));
            this.canvas.drawPath(path, strokePaint);
            strokePaint.setStrokeWidth(sw / 3);
            strokePaint.setColor(Color.parseColor("#" + color));
            strokePaint.setStyle(Paint.Style.STROKE);
            // Three parallel diagonals inside the top-right cut, each sw further from the corner.
            // With w = 600 the first runs from (550,10) to (590,50).
            this.canvas.drawLine(w - w / 10 + sw, sw, w - sw , w / 10 - sw, strokePaint);
            this.canvas.drawLine(w - w / 10 + sw * 2, sw, w - sw, w / 10 - sw * 2, strokePaint);
            this.canvas.drawLine(w - w / 10 + sw * 3, sw, w - sw, w / 10 - sw * 3, strokePaint);
            this.canvas.drawLine(w / 10 - sw, h - sw, sw, h - w / 10 + sw, strokePaint);
            this.canvas.drawLine(w / 10 - sw * 2, h - sw, sw, h - w / 10 + sw * 2, strokePaint);
            this.canvas.drawLine(w / 10 - sw * 3, h - sw, sw, h - w / 10 + sw * 3, strokePaint);
            strokePaint.setStrokeWidth(sw / 4);
            strokePaint.setStyle(Paint.Style.FILL);
            path.reset();
            // Filled tab in the bottom-right corner, in the frame colour set above. With w = 600
            // and h = 800 it starts at (590,686) and reaches left to (440,790).
            path.moveTo(w - sw, h - h / 7);
            path.lineTo(w - sw * 2, h - h / 7 + sw);
            path.lineTo(w - sw * 2, h - sw * 2);
            path.lineTo(w - w / 4, h - sw * 2);
            path.lineTo(w - w / 4 - sw, h - sw);
            path.lineTo(w - sw, h - sw);
            path.close();
            this.canvas.drawPath(path, strokePaint);
            strokePaint.setStyle(Paint.Style.FILL);
            path.reset();
            // Three bars between y = 2sw and 3sw split the top at w/3 and w - w/3, with sw gaps.
            // With w = 600 they span x 20 to 200, 210 to 400 and 410 to 540.
            path.moveTo(sw * 2, sw * 2);
            path.lineTo(sw * 2, sw * 3);
            path.lineTo(w / 3, sw * 3);
            path.lineTo(w / 3, sw * 2);
            path.close();
            this.canvas.drawPath(path, strokePaint);
            path.reset();
            path.moveTo(w / 3 + sw, sw * 2);
            path.lineTo(w / 3 + sw, sw * 3);
            path.lineTo(w - w / 3, sw * 3);
            path.lineTo(w - w / 3, sw * 2);
            path.close();
            this.canvas.drawPath(path, strokePaint);
            path.reset();
            path.moveTo(w - w / 3 + sw, sw * 2);
            path.lineTo(w - w / 3 + sw, sw * 3);
            path.lineTo(w - w / 10, sw * 3);
            path.lineTo(w - w / 10 - sw, sw * 2);
            path.close();
            this.canvas.drawPath(path, strokePaint);
            this.canvas.drawCircle(w - sw, sw, sw / 3, strokePaint);
            this.canvas.drawCircle(sw, h - sw, sw / 3, strokePaint);
            canvas.drawBitmap(cache, 0, 0, paint);

        } else {
            canvas.drawBitmap(cache, 0, 0, paint);
        }
    }
}
