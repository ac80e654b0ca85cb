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

public class RingView extends RelativeLayout {
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Bitmap bitmap = null;
    Canvas canvas = null;
    Paint strokePaint;
    Path path;
    RectF bounds;
    String color = "00FF00";


    public RingView(Context context , String color) {
        super(context);
        this.color = color;
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
        bounds = new RectF();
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
        int hw = width / 2;
        int hh = height / 2;
        // The radius is taken from the shorter side less a width/80 margin: 400x400 gives qw=5,
        // hh=200 and c=195.
        int c = width < height ? hw - qw : hh - qw;

        if (width == 0 || height == 0) {
            return;
        }

        if (bitmap == null) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            canvas = new Canvas(bitmap);
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            strokePaint.setColor(Color.BLACK);
            strokePaint.setStrokeWidth(qw);
            strokePaint.setStyle(Paint.Style.FILL);
            // The opaque black fill gives the rings a solid backdrop instead of whatever lies
            // behind the view.
            canvas.drawCircle(hw, hh, c, strokePaint);

            strokePaint.setColor(Color.parseColor("#"+color));
            strokePaint.setStrokeWidth(qw);
            strokePaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(hw, hh, c, strokePaint);
            // For the example the outlines sit at radii 195 and 147, each qw wide.
            canvas.drawCircle(hw, hh, c - c / 4, strokePaint);

            // The band is width/8 wide (50 here) and centred on c-c/8=171, so it spans about 146
            // to 196 and covers the gap between the two outlines. The "#4D" prefix sets alpha
            // 0x4D, about 30% opacity.
            strokePaint.setStrokeWidth(width/8);
            strokePaint.setColor(Color.parseColor("#4D"+color));
            canvas.drawCircle(hw, hh, c-c/8, strokePaint);

            canvasValue.drawBitmap(bitmap, 0, 0, paint);
        } else {
            canvasValue.drawBitmap(bitmap, 0, 0, paint);
        }
    }

}
