/*
 * Covers browsing against the served pictures in three tests. The first checks the Latest grid's
 * order, cell size, cache file and a tap into the slider. The second checks the offline path: a
 * bad response leaves the cache alone, and a missing network fills the grid from it with warnings.
 * The third goes from the category list to one category's grid and its slider.
 */
package com.almetro.girlywallpapers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import android.widget.GridView;
import android.widget.ListView;

import com.example.util.Constant;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class BrowseTest extends Harness {

    @Test
    public void latestGridFillsInServerOrderCachesAndOpensTheSlider() throws Exception {
        MainActivity main = launch();
        LatestFragment latest = latest(main);
        GridView grid = latest.gridView;
        assertArrayEquals(new String[]{"pink.png", "rose.jpg", "daisy.gif"}, latest.imageNames);
        assertArrayEquals(new String[]{"Cute", "Cute", "Flowers"}, latest.categoryNames);
        assertEquals(3, grid.getAdapter().getCount());
        waitFor(() -> grid.getChildCount() == 3);
        // A cell's width equals the grid's column width, as set by LatestGridAdapter.cell.
        assertEquals(grid.getColumnWidth(), grid.getChildAt(0).getLayoutParams().width);
        try (FileInputStream cache = main.openFileInput("category_name")) {
            // Each line holds a category, two vertical bars and an image name, in grid order.
            assertEquals("Cute||pink.png\nCute||rose.jpg\nFlowers||daisy.gif\n",
                    new String(cache.readAllBytes(), StandardCharsets.UTF_8));
        }

        // Tapping the third cell must open the slider at index 2 with the same arrays.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        SlideImageActivity slider = next(main, SlideImageActivity.class);
        assertEquals(2, slider.viewPager.getCurrentItem());
        assertArrayEquals(latest.imageNames, slider.imageNames);
        assertArrayEquals(latest.categoryNames, slider.categoryNames);
    }

    @Test
    public void failedFetchKeepsTheCacheThenFillsTheGridFromItAndWarnsOffline() throws Exception {
        // Seeds the cache with one line before any launch.
        Files.write(RuntimeEnvironment.getApplication().getFileStreamPath("category_name").toPath(),
                "Flowers||daisy.gif\n".getBytes(StandardCharsets.UTF_8));
        // An error page instead of JSON leaves the cache alone.
        new File(root, "down").mkdir();
        // An HTML body under down/ makes the JSON parse fail while the server is still up.
        Files.write(new File(root, "down/api.php").toPath(), "<html>Down</html>".getBytes(StandardCharsets.UTF_8));
        Constant.SERVER_URL = server.url() + "down/";
        // The failed parse gives an empty grid, and the cache seeded above must survive it, which
        // the offline launch then shows.
        assertEquals(0, latest(launch()).gridView.getAdapter().getCount());

        // Stopping the server and clearing the active network makes the next launch read from the
        // cache.
        server.stop();
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        LatestFragment latest = latest(launch());
        assertArrayEquals(new String[]{"daisy.gif"}, latest.imageNames);
        assertArrayEquals(new String[]{"Flowers"}, latest.categoryNames);
        assertEquals("No internet", ShadowToast.getTextOfLatestToast());
        // Offline, both a toast and an alert dialog appear.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void categoryOpensItsOwnImagesAndATapOpensTheSlider() throws Exception {
        MainActivity main = launch();
        CategoryFragment categories = (CategoryFragment) main.getSupportFragmentManager().getFragments().get(1);
        waitFor(() -> categories.getListAdapter() != null);
        ListView list = categories.getListView();
        assertEquals(2, list.getCount());
        assertEquals("Flowers", list.getItemAtPosition(1));
        // Row 0 is Cute, so CategoryItem must list only its two pictures.
        list.performItemClick(null, 0, 0);

        CategoryItem item = next(main, CategoryItem.class);
        waitFor(() -> item.gridView.getAdapter() != null);
        assertEquals(2, item.gridView.getAdapter().getCount());
        assertArrayEquals(new String[]{"pink.png", "rose.jpg"}, item.imageNames);
        assertArrayEquals(new String[]{"Cute", "Cute"}, item.categoryNames);
        // Position 1 of the category grid must open the slider at 1 with the category's own
        // arrays.
        item.gridView.performItemClick(null, 1, 1);
        SlideImageActivity slider = next(item, SlideImageActivity.class);
        assertEquals(1, slider.viewPager.getCurrentItem());
        assertArrayEquals(item.imageNames, slider.imageNames);
        assertArrayEquals(item.categoryNames, slider.categoryNames);
    }
}
