// Stand-in written for this project that replaces android.support.design.widget.Snackbar
// from the design support library (this is not the library's code). It shows a bar with a
// message and an optional action at the bottom of the screen the given view is on, and
// removes it again after its duration.
package android.support.design.widget;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Snackbar {

    // Durations as callers pass them: -2 stays until dismissed, -1 is short, 0 is long, and a
    // positive value is a time in milliseconds.
    private static final int INDEFINITE = -2;
    private static final int SHORT = -1;
    private static final int LONG = 0;
    private static final long SHORT_MILLIS = 1500;
    private static final long LONG_MILLIS = 2750;

    private final ViewGroup parent;
    private final LinearLayout barView;
    private final TextView messageView;
    private final TextView actionView;
    private final int duration;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    private Snackbar(ViewGroup parent, CharSequence text, int duration) {
        this.parent = parent;
        this.duration = duration;

        int padding = dp(parent, 12);

        barView = new LinearLayout(parent.getContext());
        barView.setOrientation(LinearLayout.HORIZONTAL);
        barView.setGravity(Gravity.CENTER_VERTICAL);
        barView.setBackgroundColor(0xFF323232);
        barView.setPadding(padding, padding / 2, padding, padding / 2);
        barView.setClickable(true);

        messageView = new TextView(parent.getContext());
        messageView.setText(text);
        messageView.setTextColor(Color.WHITE);
        messageView.setMaxLines(2);
        messageView.setEllipsize(TextUtils.TruncateAt.END);
        messageView.setPadding(0, padding, 0, padding);
        barView.addView(messageView, new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

        actionView = new TextView(parent.getContext());
        actionView.setTextColor(Color.WHITE);
        actionView.setAllCaps(true);
        actionView.setPadding(padding, padding, padding, padding);
        actionView.setVisibility(View.GONE);
        barView.addView(actionView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Creates a snackbar for the screen the view is on. It is shown by show().
     */
    public static Snackbar make(View view, CharSequence text, int duration) {
        ViewGroup parent = findParent(view);
        if (parent == null) {
            throw new IllegalArgumentException("No FrameLayout found above the given view");
        }
        return new Snackbar(parent, text, duration);
    }

    /**
     * Shows an action at the end of the bar; clicking it runs the listener and dismisses the bar.
     */
    public Snackbar setAction(CharSequence text, final View.OnClickListener listener) {
        // Unlike the library, which hides the action when the text is empty or the listener is
        // null, this always shows it, and a null listener fails on click.
        actionView.setText(text);
        actionView.setVisibility(View.VISIBLE);
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(view);
                dismiss();
            }
        });
        return this;
    }

    public Snackbar setActionTextColor(int color) {
        actionView.setTextColor(color);
        return this;
    }

    /**
     * Returns the bar itself, a horizontal LinearLayout holding the message and action views.
     */
    public View getView() {
        return barView;
    }

    /**
     * Adds the bar at the bottom of the parent and, unless it is indefinite, schedules its removal.
     */
    public void show() {
        // There is no queue and no slide animation as in the library, so two shown bars stack in
        // the same parent.
        handler.removeCallbacks(hideRunnable);
        if (barView.getParent() == null) {
            parent.addView(barView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM));
        }
        if (duration != INDEFINITE) {
            handler.postDelayed(hideRunnable, durationMillis());
        }
    }

    /**
     * Removes the bar from the screen. Calling it again does nothing.
     */
    public void dismiss() {
        handler.removeCallbacks(hideRunnable);
        ViewParent current = barView.getParent();
        if (current instanceof ViewGroup) {
            ((ViewGroup) current).removeView(barView);
        }
    }

    private long durationMillis() {
        if (duration == SHORT) {
            return SHORT_MILLIS;
        } else if (duration == LONG) {
            return LONG_MILLIS;
        }
        return duration > 0 ? duration : LONG_MILLIS;
    }

    // The window's content frame is preferred; otherwise the nearest FrameLayout, starting with
    // the view itself.
    private static ViewGroup findParent(View view) {
        FrameLayout fallback = null;
        View current = view;
        while (current != null) {
            if (current instanceof FrameLayout) {
                if (current.getId() == android.R.id.content) {
                    return (FrameLayout) current;
                }
                if (fallback == null) {
                    fallback = (FrameLayout) current;
                }
            }
            ViewParent next = current.getParent();
            current = next instanceof View ? (View) next : null;
        }
        return fallback;
    }

    private static int dp(View view, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                view.getResources().getDisplayMetrics());
    }
}
