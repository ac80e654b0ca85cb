/*
 * Draws a fixed ring-shaped dial in one colour given by the caller. The first onDraw after
 * creation or a resize paints every arc, dashed ring and filled sector into an offscreen ARGB_4444
 * bitmap, and later passes only copy that bitmap to the screen. onSizeChanged recycles the bitmap
 * so the next onDraw rebuilds it at the new size. Every radius comes from dialMain (a thirtieth of
 * the width) and dialWidth (half the smaller side minus half of dialMain). The shared paint,
 * rectangle and path fields carry their settings from one shape to the next, so each step relies
 * on the setter calls made just before it.
 */
package com.alvaria.visionarylauncher.pro.customviews.dial;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.view.View;
import android.widget.RelativeLayout;

public class GaugeView extends RelativeLayout {

    int viewWidth, viewHeight;

    /**
     * Used only to copy the finished bitmap to the screen canvas.
     */
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One paint serves every shape, so colour, style, width and path effect must be set again
     * before each shape that needs different ones.
     */
    Paint strokePaint;

    RectF arcRect;

    Path path;

    RectF outerRect;
    RectF innerRect;

    /**
     * A null buffer means the dial must be rebuilt. onDraw fills it, and onSizeChanged clears it.
     */
    Bitmap buffer = null;
    Canvas bufferCanvas = null;

    /**
     * Treated as bare RRGGBB hex: drawing prefixes "#", "#99" or "#33", so any other length makes
     * Color.parseColor throw IllegalArgumentException during the first build.
     */
    String color = "00FF00";

    public GaugeView(Context context, String color) {
        super(context);
        this.color = color;
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcRect = new RectF();
        path = new Path();
        outerRect=new RectF();
        innerRect=new RectF();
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

        // Example for a 600x900 view: dialMain = 20, centre = (300,450), and since width < height,
        // dialWidth = 300 - 10 = 290.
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

        // Bitmap.createBitmap throws on a zero dimension, so an unmeasured view draws nothing and
        // leaves buffer null for a later pass.
        if (viewWidth == 0 || viewHeight == 0) {
            return;
        }

        // Render once into an offscreen bitmap and reuse it on later draws
        if(buffer == null) {

            // The buffer is sized from the first draw after a size change (see onSizeChanged).
            buffer = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_4444);

            bufferCanvas = new Canvas(buffer);

            // Wipes the new bitmap to fully transparent, so only the dial's own pixels cover what
            // lies behind the view.
            bufferCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            strokePaint.setColor(Color.parseColor("#"+color));
            strokePaint.setStyle(Paint.Style.STROKE);

            strokePaint.setStrokeWidth(dialMain/2);

            strokePaint.setStrokeWidth(dialMain);
            strokePaint.setColor(Color.parseColor("#"+color));
            // With the example sizes, roundSize = 260 and the dialMain/2 inset gives a radius-250
            // rectangle (50..550 by 200..700). The two 160-degree arcs run 330->130 and 150->310,
            // measured clockwise from three o'clock, leaving 20-degree gaps at 130-150 and
            // 310-330.
            int roundSize = (dialWidth-dialMain-dialMain/2);
            arcRect.set(centerX-roundSize+dialMain/2, centerY-roundSize+dialMain/2, centerX+roundSize-dialMain/2, roundSize+centerY-dialMain/2);
            bufferCanvas.drawArc(arcRect,330, 160, false, strokePaint);
            bufferCanvas.drawArc(arcRect,150, 160, false, strokePaint);

            // roundSize = 290 - 60 + 6 = 236, so this ring has radius 226. It is dashed 5 px on,
            // 10 px off with a phase of 2.
            roundSize = dialWidth-dialMain*3+dialMain/3;
            strokePaint.setStrokeWidth(dialMain/3);

            strokePaint.setPathEffect(new DashPathEffect(new float[] { 5, 10 }, 2));
            arcRect.set(centerX-roundSize+dialMain/2, centerY-roundSize+dialMain/2, centerX+roundSize-dialMain/2, roundSize+centerY-dialMain/2);
            bufferCanvas.drawArc(arcRect,0, 360, false, strokePaint);
            // Clears the dash so strokes drawn later come out solid.
            strokePaint.setPathEffect(null);

            strokePaint.setStrokeWidth(dialMain*2);
            // The "99" alpha byte gives about 60% opacity. roundSize returns to 260, so
            // roundSizeDial = 130 and roundSize/5 = 52, giving a radius-182 arc whose 40 px stroke
            // spans radii 162..202.
            strokePaint.setColor(Color.parseColor("#99"+color));
            roundSize = (dialWidth-dialMain-dialMain/2);
            int roundSizeDial = roundSize/2;
            arcRect.set(centerX-roundSizeDial-roundSize/5, centerY-roundSizeDial-roundSize/5, centerX+roundSizeDial+roundSize/5, roundSizeDial+centerY+roundSize/5);
            bufferCanvas.drawArc(arcRect,310, 200, false, strokePaint);
            bufferCanvas.drawArc(arcRect,180,100,false, strokePaint);

            // outerRect has radius 250 and innerRect radius 130. These bound both filled sectors
            // below.
            outerRect.set(centerX-roundSize+dialMain/2, centerY-roundSize+dialMain/2, centerX+roundSize-dialMain/2, centerY+roundSize-dialMain/2);
            innerRect.set(centerX-roundSizeDial, centerY-roundSizeDial, centerX+roundSizeDial, centerY+roundSizeDial);

            // Builds an annular sector: along the outer circle from 5 to 85 degrees, then back
            // along the inner circle from 85 to 5. arcTo adds a straight line from the current
            // point to each arc's start, and close() adds the final radial edge.
            path.reset();
            path.arcTo(outerRect,5f,80f);
            path.arcTo(innerRect,85f,-80f);
            path.close();

            // Filled at about 20% opacity ("33" alpha), then outlined in 5 px black. The fill goes
            // first so the outline stays on top.
            strokePaint.setColor(Color.parseColor("#33"+color));
            strokePaint.setStyle(Paint.Style.FILL);
            bufferCanvas.drawPath(path,strokePaint);

            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setColor(Color.BLACK);
            strokePaint.setStrokeWidth(5);
            bufferCanvas.drawPath(path,strokePaint);

            // The second sector spans 120 to 335 degrees between the same two circles.
            path.reset();
            path.arcTo(outerRect,120f,215f);
            path.arcTo(innerRect,335f,-215f);
            path.close();

            strokePaint.setColor(Color.parseColor("#33"+color));
            strokePaint.setStyle(Paint.Style.FILL);
            bufferCanvas.drawPath(path,strokePaint);

            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setColor(Color.BLACK);
            strokePaint.setStrokeWidth(5);
            bufferCanvas.drawPath(path,strokePaint);

            // Same roundSize of 236, but this rectangle uses half of it: a dashed ring of radius
            // 118 in the full colour.
            roundSize = dialWidth-dialMain*3+dialMain/3;
            strokePaint.setStrokeWidth(dialMain/3);

            strokePaint.setPathEffect(new DashPathEffect(new float[] { 5, 10 }, 2));
            strokePaint.setColor(Color.parseColor("#"+color));
            arcRect.set(centerX-roundSize/2, centerY-roundSize/2, centerX+roundSize/2, roundSize/2+centerY);
            bufferCanvas.drawArc(arcRect,0, 360, false, strokePaint);
            strokePaint.setPathEffect(null);


            // roundValue = 290 - 240 = 50 in the example, so this ring has radius 75 with a 6 px
            // stroke. roundValue goes negative when dialWidth is under twelve dialMain, e.g. a
            // 900x300 view gives 135 - 360 = -225.
            int roundValue = dialWidth-dialMain*12;
            strokePaint.setStrokeWidth(dialMain/3);
            strokePaint.setColor(Color.parseColor("#"+color));
            arcRect.set(centerX-roundValue-roundValue/2, centerY-roundValue-roundValue/2, centerX+roundValue+roundValue/2, centerY+roundValue+roundValue/2);
            bufferCanvas.drawArc(arcRect,0, 360, false, strokePaint);
            strokePaint.setPathEffect(null);

            roundValue = dialWidth-dialMain*12;
            strokePaint.setStrokeWidth(dialMain*2);
            strokePaint.setColor(Color.parseColor("#99"+color));
            // A radius-50 ring with a 40 px stroke at 60% opacity, covering radii 30..70.
            arcRect.set(centerX-roundValue, centerY-roundValue, centerX+roundValue, centerY+roundValue);
            bufferCanvas.drawArc(arcRect,0, 360, false, strokePaint);
            strokePaint.setPathEffect(null);

            strokePaint.setStrokeWidth(dialMain*2);
            strokePaint.setColor(Color.parseColor("#" + color ));
            // A radius-10 circle with a 40 px stroke covers radii -10..30, so it paints a solid
            // disc of radius 30 at the centre.
            arcRect.set(centerX-dialMain/2, centerY-dialMain/2, centerX+dialMain/2, centerY+dialMain/2);
            bufferCanvas.drawArc(arcRect,0, 360, false, strokePaint);

            // The first pass copies the freshly built bitmap, just as every later pass does.
            canvas.drawBitmap(buffer, 0, 0, paint);

        } else {
            canvas.drawBitmap(buffer, 0, 0, paint);
        }
    }
}
