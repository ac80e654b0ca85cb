/*
 * Draws two translucent trapezoid wedges across the lower half of the view, each outlined in the
 * opaque color, with a filled circle on the top edge above each wedge and a dashed vertical line
 * dropping to the wedges' top edge. The first onDraw at a nonzero size renders all of this once
 * into an ARGB_4444 bitmap, and every later frame only copies that bitmap. onSizeChanged recycles
 * the bitmap so it is rebuilt at the new size. colorHex must be six hex digits, because it is used
 * both as "#"+hex and, for the fills, as "#33"+hex.
 */
package com.alvaria.visionarylauncher.pro.customviews.decor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.RelativeLayout;

public class WedgeView extends RelativeLayout {
    Paint strokePaint;
    Path path;
    Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Bitmap buffer = null;
    Canvas bufferCanvas = null;
    String colorHex = "00FF00";

    public WedgeView(Context context, String colorHex) {
        super(context);
        this.colorHex = colorHex;
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Forgetting the bitmap here forces the next onDraw to rebuild at the new size.
        if (buffer != null) {
            buffer.recycle();
            buffer = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        int unit = viewWidth / 80;

        // Skips drawing until layout gives a real size, since createBitmap throws for a zero
        // dimension.
        if (viewWidth != 0 && viewHeight != 0) {

            if (buffer == null) {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                buffer = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_4444);
                bufferCanvas = new Canvas(buffer);
                bufferCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                //Wedge
                strokePaint.setColor(Color.parseColor("#" + colorHex));
                // Only the stroke width and the 15 px corner rounding set here reach the wedges,
                // because the color and style are replaced just below before anything is drawn.
                strokePaint.setStrokeWidth(unit);
                strokePaint.setStyle(Paint.Style.STROKE);
                strokePaint.setPathEffect(new CornerPathEffect(15));

                //left wedge
                strokePaint.setColor(Color.parseColor("#33" + colorHex));
                strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
                path.reset();
                // For an 800x1000 view with unit 10, the left wedge's top edge runs from (20,500)
                // to (380,500) and its bottom edge from (347,980) to (53,980), so the shape
                // narrows toward the bottom.
                path.moveTo(unit * 2, viewHeight / 2);
                path.lineTo(viewWidth / 2 - unit * 2, viewHeight / 2);
                path.lineTo(viewWidth / 2 - viewWidth / 15, viewHeight - unit * 2);
                path.lineTo(viewWidth / 15, viewHeight - unit * 2);
                path.close();
                bufferCanvas.drawPath(path, strokePaint);

                strokePaint.setColor(Color.parseColor("#" + colorHex));
                strokePaint.setStyle(Paint.Style.STROKE);
                bufferCanvas.drawPath(path, strokePaint);

                //right wedge
                strokePaint.setColor(Color.parseColor("#33" + colorHex));
                strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
                path.reset();
                // Mirror of the left wedge: each x is viewWidth minus the left wedge's x, and the
                // y values are unchanged.
                path.moveTo(viewWidth - unit * 2, viewHeight / 2);
                path.lineTo(viewWidth - (viewWidth / 2 - unit * 2), viewHeight / 2);
                path.lineTo(viewWidth - (viewWidth / 2 - viewWidth / 15), viewHeight - unit * 2);
                path.lineTo(viewWidth - viewWidth / 15, viewHeight - unit * 2);
                path.close();
                bufferCanvas.drawPath(path, strokePaint);

                strokePaint.setColor(Color.parseColor("#" + colorHex));
                strokePaint.setStyle(Paint.Style.STROKE);
                bufferCanvas.drawPath(path, strokePaint);

                //top edge circles
                strokePaint.setColor(Color.parseColor("#" + colorHex));
                strokePaint.setStrokeWidth(unit / 4);
                strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
                strokePaint.setPathEffect(null);

                // The circles are centered on y 0, so only their lower halves fall inside the
                // bitmap. In the example they have radius 53 at x 200 and 600, the same x values
                // as the connecting lines.
                bufferCanvas.drawCircle(viewWidth / 4, 0, viewWidth / 15, strokePaint);
                bufferCanvas.drawCircle(viewWidth - viewWidth / 4, 0, viewWidth / 15, strokePaint);

                //Left connecting line
                strokePaint.setStrokeWidth(unit);
                // Dashes are 5 px on and 5 px off with no phase offset. This effect stays on the
                // paint for both lines below.
                strokePaint.setPathEffect(new DashPathEffect(new float[]{5, 5, 5, 5}, 0));
                // Each line runs from h/15 down to h/2, the y of the wedges' top edge, where it
                // meets that edge inside the wedge span (x 200 lies between 20 and 380 in the
                // example).
                bufferCanvas.drawLine(viewWidth / 4, (viewHeight) / 15, viewWidth / 4, viewHeight / 2, strokePaint);

                //Right connecting line
                bufferCanvas.drawLine(viewWidth - viewWidth / 4, (viewHeight) / 15, viewWidth - viewWidth / 4, viewHeight / 2, strokePaint);

                canvas.drawBitmap(buffer, 0, 0, bitmapPaint);
            } else {
                canvas.drawBitmap(buffer, 0, 0, bitmapPaint);
            }

        }
    }
}
