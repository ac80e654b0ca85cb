package com.alvaria.visionarylauncher.pro.screen;

/**
 * Callback for ScreenStateMonitor, told when the display turns on or off.
 */
public interface ScreenStateListener {
    /**
     * ScreenStateMonitor calls both from its receiver on the main thread.
     */
    void onScreenOn();

    void onScreenOff();
}
