package com.alvaria.visionarylauncher.pro.customviews.shapes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.RelativeLayout;

public class DashedLineView extends RelativeLayout {
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Bitmap bitmap = null;
    Canvas canvas = null;
    Paint strokePaint;
    Path path;
    String color = "00FF00";

    public DashedLineView(Context context , String color) {
        super(context);
        this.color = color;
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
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

        if (width == 0 || height == 0) {
            return;
        }

        if (bitmap == null) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            canvas = new Canvas(bitmap);
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            strokePaint.setColor(Color.parseColor("#"+color));
            // This is integer division: width 700 gives qw=8 and a 4 px stroke.
            strokePaint.setStrokeWidth(qw/2);
            strokePaint.setStyle(Paint.Style.STROKE);
            // Dashes alternate 5 px on and 5 px off, starting 5 px into the pattern.
            strokePaint.setPathEffect(new DashPathEffect(new float[]{5, 5, 5, 5}, 5));
            path.reset();
            // For width 700 the line runs right to left from x=600 to x=100 at half the height,
            // leaving width/7 empty at each end.
            path.moveTo(width - width / 7, height / 2);
            path.lineTo(width / 7, height / 2);
            canvas.drawPath(path, strokePaint);

            canvasValue.drawBitmap(bitmap, 0, 0, paint);
        } else {
            // Later draws skip all painting and only copy the cached bitmap.
            canvasValue.drawBitmap(bitmap, 0, 0, paint);
        }
    }
}
