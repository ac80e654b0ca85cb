/*
 * Strokes one rectangle with rounded corners in colorHex, inset from the view's edges, into a
 * bitmap rebuilt on the first draw after each size change and otherwise only copied.
 */
package com.alvaria.visionarylauncher.pro.customviews.icons2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.widget.RelativeLayout;

public class RoundedFrameView extends RelativeLayout {

		Bitmap buffer;
		Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Canvas bufferCanvas;

		Path path;
		RectF rect;
		Paint paint;

		String colorHex="00FF00";

		public RoundedFrameView(Context context, String colorHex) {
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
			// width/80 gives 5 px at 400 wide and 0, a hairline, below 80 px.
			int strokeWidth=width/80;

			if (width == 0 || height == 0) {
				return;
			}

			if (buffer == null) {

				setLayerType(LAYER_TYPE_SOFTWARE,null);

				buffer = Bitmap.createBitmap(width, height,Bitmap.Config.ARGB_4444);
				bufferCanvas = new Canvas(buffer);
				bufferCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

				paint.setColor(Color.parseColor("#"+colorHex));
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(strokeWidth);
				// Each rebuild sets a new CornerPathEffect with radius strokeWidth, replacing the
				// previous one on the shared paint.
				paint.setPathEffect(new CornerPathEffect(strokeWidth));
				path.reset();
				// Inset by strokeWidth. The stroke straddles the path, so at 400 wide its outer
				// edge sits 2.5 px inside the view.
				path.moveTo(strokeWidth, strokeWidth);
				path.lineTo(width-strokeWidth, strokeWidth);
				path.lineTo(width-strokeWidth, height-strokeWidth);
				path.lineTo(strokeWidth, height-strokeWidth);
				path.close();
				bufferCanvas.drawPath(path, paint);
				canvas.drawBitmap(buffer, 0, 0, bitmapPaint);

			} else {
				canvas.drawBitmap(buffer, 0, 0, bitmapPaint);
			}

		}

	}
