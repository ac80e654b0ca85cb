/*
 * Shows the current time as text formatted with the given DateFormat pattern. A runnable refreshes
 * it and reposts itself on a Handler at each whole second of uptime while the view is attached.
 */
package com.alvaria.visionarylauncher.pro.customviews;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Class to create live time view
 */
public class ClockView extends TextView {

    Calendar calendar;

    private Handler handler;
    private boolean detached = false;
    private Runnable ticker;
    String format;

    public ClockView(Context context, String format) {
        super(context);
        ensureCalendar(context);
        this.format = format;
    }

    private void ensureCalendar(Context context) {
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        detached = false;
        super.onAttachedToWindow();
        handler = new Handler();
        ticker = new Runnable() {
            @Override
            public void run() {
                // After detach the pending tick returns without reposting, which ends the chain.
                if (detached) {
                    return;
                }
                calendar.setTimeInMillis(System.currentTimeMillis());
                ClockView.this.setText(DateFormat.format(format, calendar));
                ClockView.this.invalidate();
                long now = SystemClock.uptimeMillis();
                // Rounds up to the next whole second: now = 12345 gives next = 13000, and now =
                // 13000 gives 14000.
                long next = now + (1000 - now % 1000);
                handler.postAtTime(ticker, next);
            }
        };
        // The first tick runs at once, so the text is set as soon as the view is attached.
        ticker.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
    }
}
