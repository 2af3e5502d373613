/*
 * Launches MainActivity through Harness against the WallpaperServer and prints the server URL and
 * folder, every pager title, the latest grid's image count with its category and image names, and
 * the number of categories.
 */
package com.almetro.girlywallpapers;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.Arrays;

import org.junit.Test;

/**
 * The start (see README): the app from SplashActivity under Robolectric against the stand-in
 * server, printing what the main screen shows. Not a test: surefire runs it only when named.
 */
public class Start extends Harness {

    @Test
    public void start() throws Exception {
        System.out.println("Server: " + server.url() + " serving " + root);
        MainActivity main = launch();
        PagerAdapter pages = ((ViewPager) main.findViewById(R.id.pager)).getAdapter();
        for (int i = 0; i < pages.getCount(); i++) {
            System.out.println("Page " + i + ": " + pages.getPageTitle(i));
        }
        LatestFragment latest = latest(main);
        System.out.println("Latest grid: " + latest.gridView.getAdapter().getCount() + " images "
                + Arrays.toString(latest.categoryNames) + " " + Arrays.toString(latest.imageNames));
        // Index 1 is taken as the CategoryFragment. The loop waits until its list adapter is set,
        // because it is null until the categories have been loaded.
        CategoryFragment categories = (CategoryFragment) main.getSupportFragmentManager().getFragments().get(1);
        waitFor(() -> categories.getListAdapter() != null);
        System.out.println("Categories: " + categories.getListAdapter().getCount());
    }
}
