/*
 * Builds MainActivity through its full create, start and resume cycle and then alternates between
 * running queued main-looper work and pausing in real time. It stops once the SwipeRefreshLayout
 * stops refreshing or ten wall-clock seconds pass. It then draws the window's decor view into a
 * bitmap and writes it out as PNG.
 */
package io.github.prirolin.yueweather;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import io.github.prirolin.yueweather.ui.activity.MainActivity;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, not a test: Robolectric is the app's host here. It starts MainActivity as a launcher
 * would, lets the main looper run until the screen settles and saves what the screen shows to
 * target/screen.png. Run by the README's start command only.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        long end = System.currentTimeMillis() + 10000;
        // The do-while runs at least one pass even if nothing is refreshing after setup.
        do {
            // idleFor moves Robolectric's looper clock 500 ms ahead and runs what falls due, while
            // the real sleep lets other threads post results, so the deadline allows about 100
            // passes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
        } while (System.currentTimeMillis() < end && isRefreshing(activity));
        View screen = activity.getWindow().getDecorView();
        // A decor view still measured at zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and a missing target folder makes
        // FileOutputStream throw.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved to target/screen.png");
    }

    private static boolean isRefreshing(MainActivity activity) {
        return ((SwipeRefreshLayout) activity.findViewById(R.id.swipe_layout_main)).isRefreshing();
    }
}
