package com.alvaria.visionarylauncher.pro;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.nio.file.Paths;

import weather.WeatherService;

import static org.robolectric.Shadows.shadowOf;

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
        WeatherService weather = new WeatherService(0, Paths.get("stubs/weather/places.csv"));
        System.setProperty("weather.url", weather.url());
        try {
            Device.battery(80, true);
            Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
            Thread.sleep(1500);
            shadowOf(Looper.getMainLooper()).idle();
            View window = launcher.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Launcher shows pager page " + Launcher.pager.getCurrentItem() + " (2 is home), window saved to target/launcher.png");
        } finally {
            weather.stop();
        }
    }
}
