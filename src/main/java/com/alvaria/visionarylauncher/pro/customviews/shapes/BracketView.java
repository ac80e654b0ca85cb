package com.alvaria.visionarylauncher.pro.customviews.shapes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.RelativeLayout;

public class BracketView extends RelativeLayout {
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Bitmap bitmap = null;
    Canvas canvas = null;
    Paint strokePaint;
    Path path;
    String color = "00FF00";

    public BracketView(Context context , String color) {
        super(context);
        this.color = color;
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Dropping the bitmap makes the next onDraw repaint the brackets at the new dimensions.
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
        int qh = height / 100;

        if (width == 0 || height == 0) {
            return;
        }

        // drawBrackets writes through the canvas field, so it may only run after canvas wraps the
        // new bitmap here.
        if (bitmap == null) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            canvas = new Canvas(bitmap);
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            drawBrackets(width, height, qw, qh);

            canvasValue.drawBitmap(bitmap, 0, 0, paint);
        } else {
            canvasValue.drawBitmap(bitmap, 0, 0, paint);
        }
    }

    /**
     * Paints every piece with the shared strokePaint and path, resetting the path between pieces.
     * Style, effect and color carry over from one piece to the next, so the order of the setter
     * calls matters. The examples below use 800x400, which gives qw=10 and qh=4.
     */
    private void drawBrackets(int width, int height, int qw, int qh){
        strokePaint.setColor(Color.parseColor("#"+color));
        // This is integer division: qw=10 gives a 5 px stroke, while widths under 160 make qw
        // below 2 and the stroke 0, which Android draws as a hairline.
        strokePaint.setStrokeWidth(qw/2);
        strokePaint.setStyle(Paint.Style.STROKE);
        // Rounds each corner of the rail that follows with a 25 px radius.
        strokePaint.setPathEffect(new CornerPathEffect(25));
        path.reset();
        // For 800x400 the top rail goes from (30,100) up to (30,4), right to (266,4), down to a
        // notch at y=33, across to (534,33), back up to y=4, right to (770,4) and down to
        // (770,133).
        path.moveTo(qw*3, height / 4);
        path.lineTo(qw*3, qh);
        path.lineTo(width / 3, qh);
        path.lineTo(width / 3, height / 12);
        path.lineTo(width - width / 3, height / 12);
        path.lineTo(width - width / 3, qh);
        path.lineTo(width - qw*3, qh);
        path.lineTo(width - qw*3, height / 3);
        canvas.drawPath(path, strokePaint);

        strokePaint.setPathEffect(new CornerPathEffect(25));
        path.reset();
        // The bottom rail runs from (770,300) down to y=396, left to x=30 and up to y=267.
        path.moveTo(width - qw*3, height - height / 4);
        path.lineTo(width - qw*3, height-qh);
        path.lineTo(qw*3, height - qh);
        path.lineTo(qw*3, height-height/3);
        canvas.drawPath(path, strokePaint);

        strokePaint.setStyle(Paint.Style.STROKE);
        // Clearing the effect gives the hooks and tabs below sharp corners.
        strokePaint.setPathEffect(null);
        path.reset();
        path.moveTo(qw*3, height / 4);
        path.lineTo(qw*3, height / 3);
        // The hook ends one qw toward the left edge and one qw lower than the rail end.
        path.lineTo(qw*2, height / 3 + qw);
        canvas.drawPath(path, strokePaint);

        path.reset();
        path.moveTo(qw*3, height-height / 4);
        path.lineTo(qw*3, height-height / 3);
        path.lineTo(qw*2, height-(height / 3 + qw));
        canvas.drawPath(path, strokePaint);

        // The "#26" prefix makes an ARGB color with alpha 0x26, so the tab is filled at about 15%
        // opacity and then outlined again in the opaque color.
        strokePaint.setColor(Color.parseColor("#26"+color));
        strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        path.reset();
        // The left tab for 800x400, with h/3-h/20=113, is
        // (30,113),(20,123),(20,277),(30,287),(30,307),(10,287),(10,113),(30,93), then closed.
        path.moveTo(qw*3, height / 3-height/20);
        path.lineTo(qw*2, height / 3-height/20+qw);
        path.lineTo(qw*2, height-(height / 3-height/20+qw));
        path.lineTo(qw*3, height-(height / 3-height/20));
        path.lineTo(qw*3, height-(height / 3-height/20)+qw*2);
        path.lineTo(qw*1, height-(height / 3-height/20));
        path.lineTo(qw*1, height / 3-height/20);
        path.lineTo(qw*3, height / 3-height/20-qw*2);
        path.close();
        canvas.drawPath(path, strokePaint);
        strokePaint.setColor(Color.parseColor("#"+color));
        strokePaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, strokePaint);

        strokePaint.setPathEffect(null);
        path.reset();
        // The right-hand hooks and tab mirror the left ones by measuring x from width instead of
        // from 0.
        path.moveTo(width - qw*3, height / 4);
        path.lineTo(width - qw*3, height / 3);
        path.lineTo(width - qw*2, height / 3 + qw);
        canvas.drawPath(path, strokePaint);

        path.reset();
        path.moveTo(width - qw*3, height - height / 4);
        path.lineTo(width - qw*3, height-height / 3);
        path.lineTo(width - qw*2, height-(height / 3 + qw));
        canvas.drawPath(path, strokePaint);

        strokePaint.setColor(Color.parseColor("#26"+color));
        strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        path.reset();
        path.moveTo(width - qw*3, height / 3-height/20);
        path.lineTo(width - qw*2, height / 3-height/20+qw);
        path.lineTo(width - qw*2, height-(height / 3-height/20+qw));
        path.lineTo(width - qw*3, height-(height / 3-height/20));
        path.lineTo(width - qw*3, height-(height / 3-height/20)+qw*2);
        path.lineTo(width - qw*1, height-(height / 3-height/20));
        path.lineTo(width - qw*1, height / 3-height/20);
        path.lineTo(width - qw*3, height / 3-height/20-qw*2);
        path.close();
        canvas.drawPath(path, strokePaint);
        strokePaint.setColor(Color.parseColor("#"+color));
        strokePaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, strokePaint);
    }
}
