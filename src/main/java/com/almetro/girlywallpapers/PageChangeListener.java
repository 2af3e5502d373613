/*
 * Refreshes the slider's favorite icon each time a page is selected, so the icon matches the image
 * now shown and not the one before it.
 */
package com.almetro.girlywallpapers;

import androidx.viewpager.widget.ViewPager;

/** Keeps the favorite icon in step with the page shown. */
class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final SlideImageActivity activity;

    PageChangeListener(SlideImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.updateFavoriteIcon();
    }
}
