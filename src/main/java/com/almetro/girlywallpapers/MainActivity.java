/*
 * Hosts the app's three top-level screens in a ViewPager whose adapter builds each page's fragment
 * from its position when it is needed. PAGES sets both the page count and the titles, so a new
 * page needs an entry here and a branch in getItem.
 */
package com.almetro.girlywallpapers;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

/** Three swipeable pages: Latest, Categories and Favorites. */
public class MainActivity extends AppCompatActivity {
    static final String[] PAGES = {"Latest", "Categories", "Favorites"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewPager pager = findViewById(R.id.pager);
        // With this behaviour only the page on screen is resumed; the other pages stop at started.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new LatestFragment() : position == 1 ? new CategoryFragment() : new FavoriteFragment();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return PAGES[position];
            }
        });
    }
}
