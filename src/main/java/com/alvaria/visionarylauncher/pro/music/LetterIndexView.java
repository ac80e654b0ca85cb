package com.alvaria.visionarylauncher.pro.music;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical strip of "#" and A to Z beside the all-songs list. Touching or dragging over it reports
 * the letter under the finger, once each time that letter changes.
 */
public class LetterIndexView extends View {

    /**
     * Receives the letter text, "#" or "A" to "Z".
     */
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    /**
     * The order defines the index: 27 entries, with "#" at 0.
     */
    static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private OnTouchingLetterChangedListener listener;
    // Index of the letter under the finger, or -1 when the strip is not being touched.
    private int chosen = -1;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LetterIndexView(Context context) {
        super(context);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        // For h = 540 each of the 27 cells is 20 px tall.
        float cellHeight = h / (float) LETTERS.length;
        // The text fills most of a cell but never gets wider than the strip.
        paint.setTextSize(Math.min(cellHeight * 0.7f, w * 0.6f));
        for (int i = 0; i < LETTERS.length; i++) {
            if (i == chosen) {
                paint.setColor(Color.BLACK);
                paint.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                paint.setColor(Color.parseColor("#757575"));
                paint.setTypeface(Typeface.DEFAULT);
            }
            // Baseline chosen so the glyph sits centred in its cell.
            float y = cellHeight * i + cellHeight / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(LETTERS[i], w / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int h = getHeight();
        // Every action returns true, including ACTION_DOWN, so the rest of the gesture keeps
        // coming to this view.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps the pager from taking over a drag that starts on the strip.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Falls through: a press reports its letter just like a move does.
            case MotionEvent.ACTION_MOVE:
                // Before layout there is no height to divide by, so the gesture is consumed and no
                // letter is reported.
                if (h == 0) {
                    return true;
                }
                // For y = 100 in a 540 px strip: 100 / 540 × 27 = 5, which is "E".
                int index = (int) (event.getY() / h * LETTERS.length);
                // Dragging above or below the strip keeps reporting the first or last letter.
                index = Math.max(0, Math.min(LETTERS.length - 1, index));
                // Moving within one cell neither repeats the callback nor redraws.
                if (index != chosen) {
                    chosen = index;
                    if (listener != null) {
                        listener.onTouchingLetterChanged(LETTERS[index]);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reset so the next press reports its letter even if it is the same one.
                chosen = -1;
                invalidate();
                return true;
            default:
                return true;
        }
    }
}
