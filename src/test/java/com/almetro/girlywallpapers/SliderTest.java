/*
 * Tests the wallpaper slider and the favorites page under Robolectric. Each test gets a
 * SlideImageActivity from the Harness helpers (openSlider, or launch followed by next), drives it
 * with menu clicks, pager moves or fake accelerometer events, and checks the page pictures, the
 * favorite icon, the DatabaseHandler rows and the latest toast. The favorite checks assume each
 * test starts with no saved favorites.
 */
package com.almetro.girlywallpapers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import app.data.db.DatabaseHandler;
import app.data.db.Favorite;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

public class SliderTest extends Harness {

    /**
     * Reads the resource id that the first menu item's icon drawable was created from, through its
     * shadow, so the tests compare icons as R.drawable ids rather than as pixels.
     */
    static int icon(SlideImageActivity slider) {
        return shadowOf(slider.menu.getItem(0).getIcon()).getCreatedFromResId();
    }

    @Test
    public void pagesLoadTheirPicturesThroughUilAndIonAndHideTheSpinner() throws Exception {
        SlideImageActivity slider = openSlider(2);
        // Pages 1 (rose.jpg, Universal Image Loader) and 2 (daisy.gif, Ion) are built.
        assertEquals(2, slider.viewPager.getChildCount());
        for (int i = 0; i < 2; i++) {
            View page = slider.viewPager.getChildAt(i);
            // Polls, calling draw(slider) on each try, until this page's loading view is GONE; the
            // picture is checked only after that.
            waitFor(() -> {
                draw(slider);
                return page.findViewById(R.id.loading).getVisibility() == View.GONE;
            });
            Drawable picture = ((ImageView) page.findViewById(R.id.image)).getDrawable();
            // 40x30 is the size WallpaperServer.picture gives every picture, so this checks that
            // the drawable matches the served file's dimensions.
            assertEquals(40, picture.getIntrinsicWidth());
            assertEquals(30, picture.getIntrinsicHeight());
        }
    }

    @Test
    public void favoriteItemAddsAndRemovesTheVisibleImageAndFollowsThePage() throws Exception {
        SlideImageActivity slider = openSlider(0);
        DatabaseHandler store = new DatabaseHandler(slider);
        // Page 0 starts with the plain fav icon because its image is not stored yet.
        assertEquals(R.drawable.fav, icon(slider));

        // The first click stores page 0's category and image as one row, shows the toast and
        // switches the icon to fav_hover.
        shadowOf(slider).clickMenuItem(R.id.menu_fav);
        List<Favorite> rows = store.getAllFavorites();
        assertEquals(1, rows.size());
        assertEquals("Cute", rows.get(0).getCategoryName());
        assertEquals("pink.png", rows.get(0).getImageName());
        assertEquals("Wallpaper added to favorite", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.fav_hover, icon(slider));

        // Moving to page 1, which is not a favorite, resets the icon, and moving back restores it,
        // so the icon tracks the current page rather than the last click.
        slider.viewPager.setCurrentItem(1);
        assertEquals(R.drawable.fav, icon(slider));
        slider.viewPager.setCurrentItem(0);
        assertEquals(R.drawable.fav_hover, icon(slider));

        // A second click on a page that is already stored deletes its row instead of adding a
        // duplicate.
        shadowOf(slider).clickMenuItem(R.id.menu_fav);
        assertEquals(0, store.getAllFavorites().size());
        assertEquals("Wallpaper removed from favorite", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.fav, icon(slider));

        shadowOf(slider).clickMenuItem(android.R.id.home);
        assertTrue(slider.isFinishing());
    }

    @Test
    public void favoritesPageShowsSavedFavoritesAfterResumeAndOpensTheSlider() throws Exception {
        MainActivity main = launch();
        androidx.viewpager.widget.ViewPager pager = main.findViewById(R.id.pager);
        pager.setCurrentItem(2);
        // Moving to page 2 makes the pager create a third fragment, so index 2 is only valid once
        // three fragments exist.
        waitFor(() -> main.getSupportFragmentManager().getFragments().size() == 3);
        FavoriteFragment favorites = (FavoriteFragment) main.getSupportFragmentManager().getFragments().get(2);
        assertEquals(View.VISIBLE, favorites.emptyView.getVisibility());

        DatabaseHandler store = new DatabaseHandler(main);
        store.addFavorite(new Favorite("Flowers", "daisy.gif"));
        store.addFavorite(new Favorite("Cute", "rose.jpg"));
        // The rows are written straight to the store, and the test relies on leaving and returning
        // to page 2 to make the grid reread them.
        pager.setCurrentItem(1);
        pager.setCurrentItem(2);
        waitFor(() -> favorites.gridView.getAdapter().getCount() == 2);
        assertEquals(View.INVISIBLE, favorites.emptyView.getVisibility());

        // Position 1 is daisy.gif's row, which was added second. The slider opens on item 1 and
        // gets both arrays in the grid's order.
        favorites.gridView.performItemClick(null, 1, 1);
        SlideImageActivity slider = next(main, SlideImageActivity.class);
        assertEquals(1, slider.viewPager.getCurrentItem());
        assertArrayEquals(new String[]{"daisy.gif", "rose.jpg"}, slider.imageNames);
        assertArrayEquals(new String[]{"Flowers", "Cute"}, slider.categoryNames);
    }

    @Test
    @Config(instrumentedPackages = "com.almetro.girlywallpapers")
    public void aStrongShakeTurnsThePageAWeakOneDoesNot() throws Exception {
        SlideImageActivity slider = openSlider(0);
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // Runs the main-looper tasks that are due within the next 21 seconds before any sensor
        // event is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));

        // Gravity alone (0, 0, 9.8) must leave the page where it is.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setTimestamp(1).setValues(new float[]{0f, 0f, 9.8f}).build());
        assertEquals(0, slider.viewPager.getCurrentItem());
        // Adding 20 on x raises the magnitude to about 22.3 m/s², which must turn to page 1.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setTimestamp(2).setValues(new float[]{20f, 0f, 9.8f}).build());
        assertEquals(1, slider.viewPager.getCurrentItem());
    }
}
