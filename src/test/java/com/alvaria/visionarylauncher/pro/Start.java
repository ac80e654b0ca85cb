package com.alvaria.visionarylauncher.pro;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import weather.WeatherService;

/**
 * The host's part of a start: runs Launcher in Robolectric against the local weather stand-in,
 * writes the window to target/launcher.png and prints the page the pager shows.
 * Run with: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        WeatherService weather = Device.startWeatherService();
        try {
            Device.battery(80, true);
            Device.startLauncher();
            // This gives work off the main thread real time to finish; the idle that follows runs
            // what it posted, so the drawing includes it.
            Thread.sleep(1500);
            Device.idleMainLooper();
            // The launcher rebuilds itself on its first resume; Launcher.activity is the one showing.
            View window = Launcher.activity.getWindow().getDecorView();
            // The window must already be laid out: a zero width or height makes createBitmap throw
            // IllegalArgumentException.
            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Launcher shows pager page " + Launcher.pager.getCurrentItem() + " (2 is home), window saved to target/launcher.png");
        } finally {
            // In finally so a failed start still stops the service.
            weather.stop();
        }
    }
}
