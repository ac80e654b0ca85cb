package com.alvaria.visionarylauncher.pro.customviews.shapes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.Random;

public class EqualizerView extends RelativeLayout {
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Bitmap bitmap = null;
    String color = "00FF00";
    Paint linePaint;
    Path linePath;
    Canvas canvas = null;

    public EqualizerView(Context context, String color) {
        super(context);
        this.color = color;
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePath = new Path();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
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
        // qh is the step added per unit of random offset; height 500 gives qh=20.
        int qh = height / 25;
        if (width == 0 || height == 0) {
            return;
        }

        if (bitmap == null) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            canvas = new Canvas(bitmap);
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            // The new bitmap canvas is passed explicitly, and this parameter shadows the field of
            // the same name.
            drawBars(canvas, width, height, qw, qh);

            canvasValue.drawBitmap(bitmap, 0, 0, paint);
        } else {
            canvasValue.drawBitmap(bitmap, 0, 0, paint);
        }
    }

    /**
     * Each bar is a line from y = height - qw to an end y built from a fraction of the height plus
     * or minus qh times one of five random values. Bars that share a value rise and fall together.
     */
    private void drawBars(Canvas canvas, int width, int height, int qw, int qh) {
        Random r = new Random();
        // nextInt(n) returns 0 to n-1, so n0 is 0..14, n1 is 0..9, n2 is 0..6, n3 is 0..4 and n4
        // is 0..19.
        int n0 = r.nextInt(15);
        int n1 = r.nextInt(10);
        int n2 = r.nextInt(7);
        int n3 = r.nextInt(5);
        int n4 = r.nextInt(20);

        linePaint.setColor(Color.parseColor("#" + color));
        linePaint.setStrokeWidth(qw / 2);
        linePaint.setStyle(Paint.Style.STROKE);
        // Bars sit at x = qw*3, qw*7 and so on up to qw*87, 4*qw apart. For 400x500 (qw=5, qh=20)
        // this first bar runs at x=15 from y=495 to 166+20*n3, which is 166 to 246.
        canvas.drawLine(qw * 3, height - qw, qw * 3, height / 3 + qh * n3, linePaint);
        canvas.drawLine(qw * 7, height - qw, qw * 7, height / 2 + qh * n2, linePaint);
        canvas.drawLine(qw * 11, height - qw, qw * 11, height / 5 + qh * n0, linePaint);
        canvas.drawLine(qw * 15, height - qw, qw * 15, height / 10 + qh * n0, linePaint);
        // Here the offset is subtracted, so a larger n0 gives a taller bar: for height 500 the end
        // y is 450-20*n0, which is 450 down to 170.
        canvas.drawLine(qw * 19, height - qw, qw * 19, height - height / 10 - qh * n0, linePaint);
        canvas.drawLine(qw * 23, height - qw, qw * 23, height - height / 5 - qh * n0, linePaint);
        canvas.drawLine(qw * 27, height - qw, qw * 27, height - height / 2 - qh * n1, linePaint);
        canvas.drawLine(qw * 31, height - qw, qw * 31, height / 3 + qh * n1, linePaint);
        canvas.drawLine(qw * 35, height - qw, qw * 35, height / 4 + qh * n4, linePaint);
        canvas.drawLine(qw * 39, height - qw, qw * 39, height / 2 + qh * n4, linePaint);
        canvas.drawLine(qw * 43, height - qw, qw * 43, height / 10 + qh * n4, linePaint);
        canvas.drawLine(qw * 47, height - qw, qw * 47, height / 5 + qh * n4, linePaint);
        canvas.drawLine(qw * 51, height - qw, qw * 51, height / 2 + qh * n3, linePaint);
        canvas.drawLine(qw * 55, height - qw, qw * 55, height / 3 - qh * n1, linePaint);
        canvas.drawLine(qw * 59, height - qw, qw * 59, height - height / 10 - qh * n3, linePaint);
        canvas.drawLine(qw * 63, height - qw, qw * 63, height - height / 5 - qh * n4, linePaint);
        canvas.drawLine(qw * 67, height - qw, qw * 67, height - height / 4 + qh * n2, linePaint);
        canvas.drawLine(qw * 71, height - qw, qw * 71, height - height / 3 + qh * n2, linePaint);
        canvas.drawLine(qw * 75, height - qw, qw * 75, height / 3 + qh * n3, linePaint);
        canvas.drawLine(qw * 79, height - qw, qw * 79, height / 4 - qh * n3, linePaint);
        canvas.drawLine(qw * 83, height - qw, qw * 83, height / 2 + qh * n3, linePaint);
        canvas.drawLine(qw * 87, height - qw, qw * 87, height - height / 5 - qh * n4, linePaint);

        linePaint.setColor(Color.parseColor("#" + color));
        // The base line stroke is qw*2, four times the bar stroke of qw/2.
        linePaint.setStrokeWidth(qw * 2);
        linePaint.setStyle(Paint.Style.STROKE);
        linePath.reset();
        // For width 400 (qw=5) and height 500 the base runs from x=7 to x=442 at y=497, with
        // integer division trimming qw*3/2 and qw*3/4.
        linePath.moveTo(qw * 3 / 2, height - qw * 3 / 4);
        linePath.lineTo(qw * 88 + qw / 2, height - qw * 3 / 4);
        canvas.drawPath(linePath, linePaint);
    }
}
