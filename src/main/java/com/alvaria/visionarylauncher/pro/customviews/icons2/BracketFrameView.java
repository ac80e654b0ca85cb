/*
 * Draws a frame with corner brackets, two boxes along the bottom and two tinted pillars between
 * frame and boxes, caching the result in a bitmap that is rebuilt on the first draw after each
 * size change. onDraw sets colour and style once, then three helpers draw in order onto
 * bufferCanvas, sharing the one Path and Paint. Each helper resets the path and sets the stroke
 * width it needs, and the pillar helper leaves the paint in full colour STROKE. All sizes are
 * integer fractions of width and height, so the shapes scale with the view.
 */
package com.alvaria.visionarylauncher.pro.customviews.icons2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.widget.RelativeLayout;

public class BracketFrameView extends RelativeLayout {

    Bitmap buffer;
    Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Canvas bufferCanvas;

    Path path;
    RectF rect;
    Paint paint;

    String colorHex="00FF00";

    public BracketFrameView(Context context,String colorHex) {
        super(context);
        this.colorHex=colorHex;
        buffer = null;
        bufferCanvas = null;

        rect = new RectF();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path=new Path();

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (buffer != null) {
            buffer.recycle();
            buffer = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();
        int strokeWidth=width/60;

        if (width == 0 || height == 0) {
            return;
        }

        if (buffer == null) {
            setLayerType(LAYER_TYPE_SOFTWARE,null);
            buffer = Bitmap.createBitmap(width, height,Bitmap.Config.ARGB_4444);
            bufferCanvas = new Canvas(buffer);
            bufferCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            paint.setColor(Color.parseColor("#"+colorHex));
            // Integer division: a view under 120 px wide gets 0 here, which Paint treats as a
            // hairline.
            paint.setStrokeWidth(strokeWidth/2);
            paint.setStyle(Paint.Style.STROKE);


            drawCornerBrackets(width, height, strokeWidth);

            drawHorizontalBraces(width, height, strokeWidth);

            drawSidePillars(width, height, strokeWidth);

            canvas.drawBitmap(buffer, 0, 0, bitmapPaint);

        } else {
            canvas.drawBitmap(buffer, 0, 0, bitmapPaint);
        }

    }

    /**
     * Draws two small rectangles, each filled with colorHex at alpha 0x4D and then outlined in
     * full colour. For 600x600 the left one is centred at (600-300-40)/2 = 130 and spans x 95..165
     * and y 400..450, between the frame's bottom edge and the boxes' top; the right one mirrors it
     * at x 435..505.
     */
    private void drawSidePillars(int width, int height, int strokeWidth) {
        paint.setStrokeWidth(strokeWidth/2);
        paint.setColor(Color.parseColor("#4D"+colorHex));
        paint.setStyle(Paint.Style.FILL);
        path.reset();
        path.moveTo((width-width/2-width/15)/2-width/17, height-height/3);
        path.lineTo((width-width/2-width/15)/2-width/17, height-height/4);
        path.lineTo((width-width/2-width/15)/2+width/17, height-height/4);
        path.lineTo((width-width/2-width/15)/2+width/17, height-height/3);
        path.close();
        bufferCanvas.drawPath(path, paint);

        paint.setColor(Color.parseColor("#"+colorHex));
        paint.setStyle(Paint.Style.STROKE);
        bufferCanvas.drawPath(path, paint);

        paint.setColor(Color.parseColor("#4D"+colorHex));
        paint.setStyle(Paint.Style.FILL);
        path.reset();
        path.moveTo(width-(width-width/2-width/15)/2-width/17, height-height/3);
        path.lineTo(width-(width-width/2-width/15)/2-width/17, height-height/4);
        path.lineTo(width-(width-width/2-width/15)/2+width/17, height-height/4);
        path.lineTo(width-(width-width/2-width/15)/2+width/17, height-height/3);
        path.close();
        bufferCanvas.drawPath(path, paint);

        paint.setColor(Color.parseColor("#"+colorHex));
        paint.setStyle(Paint.Style.STROKE);
        bufferCanvas.drawPath(path, paint);
    }

    /**
     * Uses whatever colour and style the paint already holds. For 600x600 the left box spans x
     * 10..260 and the right x 340..590, both y 450..590, leaving an 80 px gap centred on the view.
     */
    private void drawHorizontalBraces(int width, int height, int strokeWidth) {
        paint.setStrokeWidth(strokeWidth/2);

        path.reset();
        path.moveTo(strokeWidth, height-height/4);
        path.lineTo(width-width/2-width/15, height-height/4);
        path.lineTo(width-width/2-width/15, height-strokeWidth);
        path.lineTo(strokeWidth, height-strokeWidth);
        path.close();
        bufferCanvas.drawPath(path, paint);

        path.reset();
        // Open L that retraces the left box's top-left corner: for a 600-wide view, 40 px up the
        // left edge, then along the top out to x 40.
        path.moveTo(strokeWidth, height-height/4+width/15);
        path.lineTo(strokeWidth, height-height/4);
        path.lineTo(width/15, height-height/4);
        bufferCanvas.drawPath(path, paint);

        path.reset();
        path.moveTo(width-strokeWidth, height-height/4);
        path.lineTo(width-width/2+width/15, height-height/4);
        path.lineTo(width-width/2+width/15, height-strokeWidth);
        path.lineTo(width-strokeWidth, height-strokeWidth);
        path.close();
        bufferCanvas.drawPath(path, paint);
    }

    /**
     * Outlines the upper two-thirds of the view at the thin stroke, then raises the stroke to
     * strokeWidth and draws an L at each of that frame's four corners with arms reaching width/10,
     * 60 px for a 600-wide view. The stroke width stays at strokeWidth until the next helper sets
     * it.
     */
    private void drawCornerBrackets(int width, int height, int strokeWidth) {

        path.reset();
        path.moveTo(width-strokeWidth, strokeWidth);
        path.lineTo(strokeWidth, strokeWidth);
        path.lineTo(strokeWidth, height-height/3);
        path.lineTo(width-strokeWidth, height-height/3);
        path.close();
        bufferCanvas.drawPath(path, paint);

        paint.setStrokeWidth(strokeWidth);
        path.reset();
        path.moveTo(width-width/10, strokeWidth);
        path.lineTo(width-strokeWidth, strokeWidth);
        path.lineTo(width-strokeWidth, width/10);
        bufferCanvas.drawPath(path, paint);

        path.reset();
        path.moveTo(width/10, strokeWidth);
        path.lineTo(strokeWidth, strokeWidth);
        path.lineTo(strokeWidth, width/10);
        bufferCanvas.drawPath(path, paint);

        path.reset();
        path.moveTo(width/10, height-height/3);
        path.lineTo(strokeWidth, height-height/3);
        path.lineTo(strokeWidth, height-height/3-width/10);
        bufferCanvas.drawPath(path, paint);

        path.reset();
        path.moveTo(width-width/10, height-height/3);
        path.lineTo(width-strokeWidth, height-height/3);
        path.lineTo(width-strokeWidth, height-height/3-width/10);
        bufferCanvas.drawPath(path, paint);
    }

}
