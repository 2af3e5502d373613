/*
 * Ion callback for a slider page's gif that hides the page's spinner. onCompleted runs once
 * whether the load ended with an exception or an ImageView, so a single call covers both outcomes.
 */
package com.almetro.girlywallpapers;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.koushikdutta.async.future.FutureCallback;

/** Hides a slider page's spinner when Ion has finished loading its gif, well or not. */
class GifLoadCallback implements FutureCallback<ImageView> {
    final ProgressBar spinner;

    GifLoadCallback(SlideImageActivity.SlidePagerAdapter adapter, ProgressBar spinner) {
        this.spinner = spinner;
    }

    @Override
    public void onCompleted(Exception e, ImageView result) {
        spinner.setVisibility(View.GONE);
    }
}
