/*
 * Draws a fixed emblem in one colour given by the caller: two thin rings, a broken ring of thick
 * segments, a black band with one half tinted, and two angled leader lines that end in dots.
 * onDraw builds the picture once into an offscreen ARGB_4444 bitmap and afterwards only copies it.
 * onSizeChanged recycles the bitmap so the next draw rebuilds it at the new size. Sizes come from
 * dialMain (a fiftieth of the width) and dialWidth (half the smaller side minus dialMain).
 */
package com.alvaria.visionarylauncher.pro.customviews.dial;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;

public class RefreshView extends RelativeLayout {

    float ratio = 0.49f;

    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint strokePaint;
    Path path;
    RectF arcRect;
    Bitmap buffer = null;
    Canvas bufferCanvas = null;
    /**
     * Drawing uses this as bare RRGGBB hex, prefixing "#" or "#4D", so Color.parseColor throws
     * IllegalArgumentException on any other length.
     */
    String color = "00FF00";

    public RefreshView(Context context, String color) {
        super(context);
        this.color = color;
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        path = new Path();
        arcRect = new RectF();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Setting buffer to null is what makes onDraw rebuild. Keeping the recycled bitmap would
        // make drawBitmap throw on the next pass.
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

        // Example for a 500x500 view: dialMain = 10, centre = (250,250), dialWidth = 250 - 10 =
        // 240.
        int dialMain = width/50;

        int centerX = width/2;
        int centerY = height/2;

        int dialWidth;
        if(width<height){
            dialWidth = width/2-dialMain;
        }
        else{
            dialWidth = height/2-dialMain;
        }

        // Bitmap.createBitmap throws on a zero dimension, so an unmeasured view draws nothing.
        if ((width == 0) || (height == 0)) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // Render once into an offscreen bitmap and reuse it on later draws
        if (buffer == null) {

            setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            buffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            bufferCanvas = new Canvas(buffer);

            bufferCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            strokePaint.setColor(Color.parseColor("#"+color));
            strokePaint.setStyle(Paint.Style.STROKE);

            strokePaint.setStrokeWidth(dialMain/3);

            // With integer division in the example, this line runs (283,158) -> (305,100) ->
            // (459,100), rising to the upper right.
            path.reset();
            path.moveTo((width/2+width/15), height/4+height/15);
            path.lineTo((width/2+width/9), height/5);
            path.lineTo(width-width/12, height/5);
            bufferCanvas.drawPath(path, strokePaint);

            // The same line mirrored through the centre: (217,342) -> (195,400) -> (41,400).
            path.reset();
            path.moveTo((width/2-width/15), height-(height/4+height/15));
            path.lineTo((width/2-width/9), height-(height/5));
            path.lineTo((width/12), height-(height/5));
            bufferCanvas.drawPath(path, strokePaint);

            strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            // Filled dots of radius dialMain/3 (3 px in the example) sit on the outer end of each
            // leader line.
            bufferCanvas.drawCircle(width-width/12, height/5,dialMain/3 ,strokePaint);
            bufferCanvas.drawCircle(width/12, height-(height/5),dialMain/3 ,strokePaint);

            strokePaint.setColor(Color.parseColor("#"+color));
            strokePaint.setStyle(Paint.Style.STROKE);

            strokePaint.setStrokeWidth(dialMain/3);
            // Thin rings of radius dialWidth/2 (120) and, after the dialMain*2 inset, radius 100.
            arcRect.set(centerX-dialWidth/2, centerY-dialWidth/2, centerX+dialWidth/2, dialWidth/2+centerY);
            bufferCanvas.drawArc(arcRect,0, 360, false, strokePaint);

            arcRect.set(centerX-dialWidth/2+dialMain*2, centerY-dialWidth/2+dialMain*2, centerX+dialWidth/2-dialMain*2, dialWidth/2+centerY-dialMain*2);
            bufferCanvas.drawArc(arcRect,0, 360, false, strokePaint);

            strokePaint.setColor(Color.parseColor("#"+color));
            strokePaint.setStrokeWidth(dialMain);

            // Thick 10 px segments on the radius-100 ring span 135-195, 210-270, 285-305, 320-20
            // and 50-110 degrees, clockwise from three o'clock.
            arcRect.set(centerX-dialWidth/2+dialMain*2, centerY-dialWidth/2+dialMain*2, centerX+dialWidth/2-dialMain*2, dialWidth/2+centerY-dialMain*2);
            bufferCanvas.drawArc(arcRect,135,60,false, strokePaint);
            bufferCanvas.drawArc(arcRect,210,60,false, strokePaint);
            bufferCanvas.drawArc(arcRect,285,20,false, strokePaint);
            bufferCanvas.drawArc(arcRect,320,60,false, strokePaint);
            bufferCanvas.drawArc(arcRect,50,60,false, strokePaint);

            strokePaint.setStrokeWidth(dialMain*2);

            strokePaint.setColor(Color.BLACK);
            // A black band of radius 110 with a 20 px stroke covers radii 100..120. It paints over
            // the outer half of the segments and the inner half of the radius-120 ring, so it must
            // be drawn after them.
            arcRect.set(centerX-dialWidth/2+dialMain, centerY-dialWidth/2+dialMain, centerX+dialWidth/2-dialMain, dialWidth/2+centerY-dialMain);
            bufferCanvas.drawArc(arcRect,0, 360, false, strokePaint);

            // Tints the band at about 30% opacity ("4D" alpha) from 110 to 290 degrees, the left
            // half, over the black underneath.
            strokePaint.setColor(Color.parseColor("#4D"+color));
            bufferCanvas.drawArc(arcRect,110,180,false, strokePaint);

            // The first pass copies the bitmap it has just built, just as every later pass does.
            canvas.drawBitmap(buffer, 0, 0, paint);

        } else {
            canvas.drawBitmap(buffer, 0, 0, paint);
        }
    }
}
