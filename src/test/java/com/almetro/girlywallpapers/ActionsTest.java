/*
 * Checks the slider's menu actions against the served pictures. Each test opens the slider at a
 * grid position through the harness, picks a menu item, then waits for the background result. Save
 * must copy the file byte for byte, and share must hand a file provider URI to a chooser. Zoom
 * must show the picture and enlarge it on a synthetic pinch, and set-as-wallpaper must pass the
 * picture to WallpaperManager.
 */
package com.almetro.girlywallpapers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ActionsTest extends Harness {

    /**
     * Any read failure, such as a saved file that does not exist yet, returns false, so waitFor
     * keeps polling instead of failing the test.
     */
    static boolean sameBytes(File a, File b) {
        try {
            return Arrays.equals(Files.readAllBytes(a.toPath()), Files.readAllBytes(b.toPath()));
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void saveWritesTheVisiblePictureUnderTheAppFolder() throws Exception {
        // Position 1 is rose.jpg in the served order.
        SlideImageActivity slider = openSlider(1);
        shadowOf(slider).clickMenuItem(R.id.menu_save);
        File saved = new File(Environment.getExternalStorageDirectory(), "Wallpapers/rose.jpg");
        waitFor(() -> sameBytes(new File(root, "categories/Cute/rose.jpg"), saved));
        assertEquals("Saved in Wallpapers folder", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOffersTheVisiblePictureThroughTheFileProvider() throws Exception {
        SlideImageActivity slider = openSlider(0);
        shadowOf(slider).clickMenuItem(R.id.menu_share);
        waitFor(() -> shadowOf(slider).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(slider).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.almetro.girlywallpapers.provider", stream.getAuthority());
        // The path is passed as the assert message, so a failure shows what was shared.
        assertTrue(stream.getPath(), stream.getPath().endsWith("/Wallpapers/pink.png"));
    }

    /**
     * Builds a multi-touch event with one pointer per x value, with ids counting up from 0 and
     * every pointer at y 200, so only the horizontal spread between fingers changes.
     */
    static MotionEvent touch(int action, float... xs) {
        MotionEvent.PointerProperties[] pointers = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            pointers[i] = new MotionEvent.PointerProperties();
            pointers[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 200;
        }
        return MotionEvent.obtain(0, 0, action, xs.length, pointers, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void zoomShowsTheVisiblePictureAndAPinchEnlargesIt() throws Exception {
        SlideImageActivity slider = openSlider(2);
        shadowOf(slider).clickMenuItem(R.id.menu_zoom);
        PinchZoom zoom = next(slider, PinchZoom.class);
        waitFor(() -> {
            draw(zoom);
            // Polls with fresh draws until the picture, 40 pixels wide, is in the view.
            return zoom.imageView.getDrawable().getIntrinsicWidth() == 40;
        });
        zoom.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 135));
        // The action ORs pointer index 1 into its index bits, so this event is the second finger
        // going down.
        zoom.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 135, 185));
        // The fingers move from 50 to 200 and then to 300 pixels apart, so the accumulated scale
        // must pass 1.2.
        zoom.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 60, 260));
        zoom.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 10, 310));
        float[] values = new float[9];
        zoom.imageView.getImageMatrix().getValues(values);
        assertTrue(values[Matrix.MSCALE_X] > 1.2f);
    }

    @Test
    public void setAsWallpaperShowsTheVisiblePictureAndSetsIt() throws Exception {
        SlideImageActivity slider = openSlider(1);
        shadowOf(slider).clickMenuItem(R.id.menu_setaswallaper);
        SetAsWallpaperActivity wallpaper = next(slider, SetAsWallpaperActivity.class);
        // The button is enabled only once the bitmap has loaded.
        waitFor(() -> wallpaper.setButton.isEnabled());
        wallpaper.setButton.performClick();
        Bitmap set = shadowOf(WallpaperManager.getInstance(wallpaper)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(40, set.getWidth());
        assertEquals(30, set.getHeight());
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
    }
}
