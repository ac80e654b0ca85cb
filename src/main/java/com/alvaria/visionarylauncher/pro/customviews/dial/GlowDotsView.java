/*
 * Draws a fixed dial in one colour given by the caller: three arc segments on a circle with a dot
 * at each end, plus three soft, blurred triangular blades around the centre. onDraw builds the
 * picture once into an offscreen ARGB_4444 bitmap and then only copies it. onSizeChanged recycles
 * that bitmap so the next draw rebuilds it at the new size. glowPaint is shared by every shape and
 * keeps its style, width, colour and mask filter from one step to the next, so the order of the
 * setter calls decides how each shape looks.
 */
package com.alvaria.visionarylauncher.pro.customviews.dial;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.view.View;
import android.widget.RelativeLayout;

public class GlowDotsView extends RelativeLayout {

    int viewWidth, viewHeight;

    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint glowPaint;
    RectF arcRect;
    Path path;
    Bitmap buffer = null;
    Canvas bufferCanvas = null;
    /**
     * Drawing uses this as bare RRGGBB hex, prefixing "#" or "#80", so Color.parseColor throws
     * IllegalArgumentException on any other length.
     */
    String color = "#00FF00";

    public GlowDotsView(Context context, String color) {
        super(context);
        this.color = color;
        glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        path = new Path();
        arcRect = new RectF();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Drops the cached bitmap so the next onDraw rebuilds it at the new size.
        if (buffer != null) {
            buffer.recycle();
            buffer = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        viewWidth = getWidth();
        viewHeight = getHeight();

        // Example for a 600x600 view: dialMain = 20, centre = (300,300), dialWidth = 300 - 10 =
        // 290.
        int dialMain = viewWidth/30;

        int centerX = viewWidth/2;
        int centerY = viewHeight/2;

        int dialWidth;
        if(viewWidth<viewHeight){
            dialWidth = viewWidth/2-dialMain/2;
        }
        else{
            dialWidth = viewHeight/2-dialMain/2;
        }

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Bitmap.createBitmap throws on a zero dimension, so nothing is built until the view has a
        // size.
        if (viewWidth == 0 || viewHeight == 0) {
            return;
        }

        // Render once into an offscreen bitmap and reuse it on later draws
        if(buffer == null) {

            // Buffer is built at the first size and rebuilt after a resize (see onSizeChanged).
            buffer = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_4444);

            bufferCanvas = new Canvas(buffer);

            bufferCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            // A rebuild starts without the glow blur that the last build left on the paint.
            glowPaint.setMaskFilter(null);
            glowPaint.setColor(Color.parseColor("#"+color));
            glowPaint.setStyle(Paint.Style.STROKE);

            // The three arcs use a 5 px stroke (dialMain/4 in the example).
            glowPaint.setStrokeWidth(dialMain/4);

            // A circle of radius dialWidth (290). The arcs run 0->100, 120->210 and 230->340
            // degrees clockwise from three o'clock, leaving gaps at 100-120, 210-230 and 340-360.
            arcRect.set(centerX-dialWidth, centerY-dialWidth, centerX+dialWidth, centerY+dialWidth);
            bufferCanvas.drawArc(arcRect,0, 100, false, glowPaint);
            bufferCanvas.drawArc(arcRect,120,90,false, glowPaint);
            bufferCanvas.drawArc(arcRect,230,110,false, glowPaint);
            glowPaint.setStyle(Paint.Style.FILL);

            // Dots use an angle t measured from straight down, with x = cx + r*sin(t) and y = cy +
            // r*cos(t). That angle matches drawArc's 90 - t, so -10 lands at 100 degrees, the end
            // of the first arc. The pairs -10/-30, -120/-140 and -250/-270 map to 100/120, 210/230
            // and 340/360, putting a dot on each end of every gap. In the example, x = 300 +
            // 300*sin(-10deg) ≈ 247.9 and y = 300 + 290*cos(10deg) ≈ 585.6, because x uses
            // dialWidth + dialMain/2 while y uses dialWidth.
            float x = (float) (centerX + (dialWidth + dialMain / 2) * Math.sin(-10 * (Math.PI/180)));
            float y = (float) (centerY + (dialWidth) * Math.cos(-10 * (Math.PI/180)));
            // Each dot is a filled disc of radius dialMain/2 (10 in the example).
            bufferCanvas.drawCircle(x, y, dialMain/2, glowPaint);

            x = (float) (centerX + (dialWidth + dialMain / 2) * Math.sin(-30 * (Math.PI/180)));
            y = (float) (centerY + (dialWidth) * Math.cos(-30 * (Math.PI/180)));
            bufferCanvas.drawCircle(x, y, dialMain/2, glowPaint);

            // From here on, both coordinates use the radius dialWidth.
            x = (float) (centerX + (dialWidth) * Math.sin(-120 * (Math.PI/180)));
            y = (float) (centerY + (dialWidth) * Math.cos(-120 * (Math.PI/180)));
            bufferCanvas.drawCircle(x, y, dialMain/2, glowPaint);

            x = (float) (centerX + (dialWidth) * Math.sin(-140 * (Math.PI/180)));
            y = (float) (centerY + (dialWidth) * Math.cos(-140 * (Math.PI/180)));
            bufferCanvas.drawCircle(x, y, dialMain/2, glowPaint);

            x = (float) (centerX + (dialWidth) * Math.sin(-250 * (Math.PI/180)));
            y = (float) (centerY + (dialWidth) * Math.cos(-250 * (Math.PI/180)));
            bufferCanvas.drawCircle(x, y, dialMain/2, glowPaint);

            x = (float) (centerX + (dialWidth) * Math.sin(-270 * (Math.PI/180)));
            y = (float) (centerY + (dialWidth) * Math.cos(-270 * (Math.PI/180)));
            bufferCanvas.drawCircle(x, y, dialMain/2, glowPaint);

            glowPaint.setColor(Color.parseColor("#"+color));
            // From here every fill is blurred by 8 px for the glow; the paint keeps this filter
            // for all later shapes of this build.
            glowPaint.setMaskFilter(new BlurMaskFilter(8, BlurMaskFilter.Blur.NORMAL));
            glowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            glowPaint.setAntiAlias(true);
            glowPaint.setDither(true);
            glowPaint.setStrokeWidth(dialMain);


            // Each blade has two base corners 120 degrees apart on a radius-dialMain circle round
            // the centre, and a tip at radius dialWidth - dialMain halfway between them. For the
            // first blade in the example: (x3,y3) = (300,320), (x2,y2) ≈ (317.3,290), and the tip
            // at 60 degrees ≈ (533.8,435).
            float x2=(float) (centerX + (dialMain) * Math.sin(120 * (Math.PI/180)));
            float y2=(float) (centerY + (dialMain) * Math.cos(120 * (Math.PI/180)));
            float x3=(float) (centerX + (dialMain) * Math.sin(0 * (Math.PI/180)));
            float y3=(float) (centerY + (dialMain) * Math.cos(0 * (Math.PI/180)));
            float x1=(float) (centerX + (dialWidth-dialMain) * Math.sin(60 * (Math.PI/180)));
            float y1=(float) (centerY + (dialWidth-(dialMain)) * Math.cos(60 * (Math.PI/180)));

            glowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            glowPaint.setStrokeWidth(dialMain/4);
            // Half opacity ("80" alpha). The 5 px FILL_AND_STROKE enlarges each triangle by 2.5 px
            // on every side before the 8 px blur softens it.
            glowPaint.setColor(Color.parseColor("#80"+color));
            //fill in bottom right triangle
            path.reset();
            path.moveTo(x3, y3);
            path.lineTo(x1, y1);
            path.lineTo(x2, y2);
            path.lineTo(x3, y3);
            bufferCanvas.drawPath(path, glowPaint);

            // Second blade: base from 120 to 240 degrees, tip at 180 degrees, which in the example
            // is (300,30), straight up.
            x2=(float) (centerX + (dialMain) * Math.sin(240 * (Math.PI/180)));
            y2=(float) (centerY + (dialMain) * Math.cos(240 * (Math.PI/180)));
            x3=(float) (centerX + (dialMain) * Math.sin(120 * (Math.PI/180)));
            y3=(float) (centerY + (dialMain) * Math.cos(120 * (Math.PI/180)));
            x1=(float) (centerX + (dialWidth-dialMain) * Math.sin(180 * (Math.PI/180)));
            y1=(float) (centerY + (dialWidth-(dialMain)) * Math.cos(180 * (Math.PI/180)));

            //fill in top triangle
            path.reset();
            path.moveTo(x3, y3);
            path.lineTo(x1, y1);
            path.lineTo(x2, y2);
            path.lineTo(x3, y3);
            bufferCanvas.drawPath(path, glowPaint);

            // Third blade: base from 240 to 360 degrees, tip at 300 degrees, about (66.2,435) in
            // the example.
            x2=(float) (centerX + (dialMain) * Math.sin(360 * (Math.PI/180)));
            y2=(float) (centerY + (dialMain) * Math.cos(360 * (Math.PI/180)));
            x3=(float) (centerX + (dialMain) * Math.sin(240 * (Math.PI/180)));
            y3=(float) (centerY + (dialMain) * Math.cos(240 * (Math.PI/180)));
            x1=(float) (centerX + (dialWidth-dialMain) * Math.sin(300 * (Math.PI/180)));
            y1=(float) (centerY + (dialWidth-(dialMain)) * Math.cos(300 * (Math.PI/180)));

            //fill in bottom left triangle
            path.reset();
            path.moveTo(x3, y3);
            path.lineTo(x1, y1);
            path.lineTo(x2, y2);
            path.lineTo(x3, y3);
            bufferCanvas.drawPath(path, glowPaint);

            // The first pass copies the bitmap it has just built, just as every later pass does.
            canvas.drawBitmap(buffer, 0, 0, paint);

        } else {
            canvas.drawBitmap(buffer, 0, 0, paint);
        }
    }
}
