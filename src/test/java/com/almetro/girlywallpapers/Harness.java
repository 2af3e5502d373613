/*
 * Base class for the app tests. Before each test it writes three pictures into a fresh temp
 * folder, starts a WallpaperServer on it and points Constant.SERVER_URL at it; after each test it
 * stops the server. Its static helpers step through the app as a user would, from launch through
 * the splash to the main screen and into the slider, polling the main looper while background
 * loads finish.
 */
package com.almetro.girlywallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.example.util.Constant;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.WallpaperServer;

/** The app under Robolectric against the stand-in server, on three pictures made here. */
@RunWith(RobolectricTestRunner.class)
public abstract class Harness {
    /**
     * The folder the server serves; tests compare saved files against the pictures under it.
     */
    File root;
    WallpaperServer server;

    @Before
    public void serve() throws Exception {
        root = Files.createTempDirectory("wallpapers").toFile();
        // Newest first: Cute/pink.png, Cute/rose.jpg, Flowers/daisy.gif.
        WallpaperServer.picture(root, "Cute", "pink.png", 0xF48FB1).setLastModified(3_000_000);
        WallpaperServer.picture(root, "Cute", "rose.jpg", 0xC2185B).setLastModified(2_000_000);
        WallpaperServer.picture(root, "Flowers", "daisy.gif", 0xFFEB3B).setLastModified(1_000_000);
        server = new WallpaperServer(root);
        // Set before every test because SERVER_URL is static and a test may repoint it.
        Constant.SERVER_URL = server.url();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Runs the main looper until done holds; background work goes on meanwhile. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Allows ten seconds before the assert fails the test with "timed out".
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Idling the looper runs posted work such as AsyncTask results, and the short sleep
            // gives background threads time.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Draws the activity's window once, as the screen would; Ion loads an ImageView's picture on its first draw. */
    static void draw(Activity activity) {
        View window = activity.getWindow().getDecorView();
        // The window must already be laid out, since a bitmap with zero width or height can't be
        // created.
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Waits for from to start an activity, checks it is a type and brings it up as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume with the captured intent.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The launcher's way in: the splash, then the main screen. */
    static MainActivity launch() throws InterruptedException {
        return next(Robolectric.setupActivity(SplashActivity.class), MainActivity.class);
    }

    static LatestFragment latest(MainActivity main) throws InterruptedException {
        // Index 0 is the Latest page, the first fragment the pager adds.
        LatestFragment latest = (LatestFragment) main.getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> latest.gridView.getAdapter() != null);
        return latest;
    }

    /** Taps a cell of the Latest grid: the slider at that image, with its menu made. */
    static SlideImageActivity openSlider(int position) throws InterruptedException {
        MainActivity main = launch();
        latest(main).gridView.performItemClick(null, position, position);
        SlideImageActivity slider = next(main, SlideImageActivity.class);
        // The slider's menu field must be set before clickMenuItem can find its items.
        waitFor(() -> slider.menu != null);
        return slider;
    }
}
