package com.alvaria.visionarylauncher.pro.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Listens for the system screen on and off broadcasts while registered and forwards them to a
 * ScreenStateListener. Call unregister for every register, for example in onStop after onStart.
 */
public class ScreenStateMonitor {
    private final Context context;
    /**
     * Set this before register, since onReceive calls it with no null check.
     */
    private ScreenStateListener listener;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                listener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                listener.onScreenOff();
            }
        }
    };

    public ScreenStateMonitor(Context context) {
        this.context = context;
    }

    public void setListener(ScreenStateListener listener) {
        this.listener = listener;
    }

    public void register() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // Both actions are protected system broadcasts, so no exported flag is needed.
        context.registerReceiver(receiver, filter);
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException, so every
     * call must pair with a register.
     */
    public void unregister() {
        context.unregisterReceiver(receiver);
    }
}
