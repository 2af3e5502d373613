/*
 * Walks the start-up path. The splash hides its action bar, hands over to the main screen after
 * its delay and finishes. The main pager has three titled pages, and once the last page is
 * selected their fragments all exist in page order.
 */
package com.almetro.girlywallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AppTest extends Harness {

    @Test
    public void splashWithoutActionBarOpensMainWithThreePages() throws Exception {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        assertFalse(splash.getSupportActionBar().isShowing());
        // next waits out the splash's one-second delay.
        MainActivity main = next(splash, MainActivity.class);
        assertTrue(splash.isFinishing());

        ViewPager pager = main.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Latest", pager.getAdapter().getPageTitle(0));
        assertEquals("Categories", pager.getAdapter().getPageTitle(1));
        assertEquals("Favorites", pager.getAdapter().getPageTitle(2));
        // Selecting the last page makes the pager create the Favorites fragment, so all three
        // fragments exist in order.
        pager.setCurrentItem(2);
        waitFor(() -> main.getSupportFragmentManager().getFragments().size() == 3);
        Class<?>[] shown = main.getSupportFragmentManager().getFragments().stream().map(Fragment::getClass).toArray(Class[]::new);
        assertEquals(LatestFragment.class, shown[0]);
        assertEquals(CategoryFragment.class, shown[1]);
        assertEquals(FavoriteFragment.class, shown[2]);
    }
}
