/*
 * Universal Image Loader listener for a slider page. It overrides only the completed and failed
 * callbacks, and both hide the same spinner. The other callbacks keep the base class's empty
 * behaviour, so a cancelled load leaves the spinner showing.
 */
package com.almetro.girlywallpapers;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/** Hides a slider page's spinner when its image has loaded or failed. */
class ImageLoadListener extends SimpleImageLoadingListener {
    final ProgressBar spinner;

    ImageLoadListener(SlideImageActivity.SlidePagerAdapter adapter, ProgressBar spinner) {
        this.spinner = spinner;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        spinner.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        spinner.setVisibility(View.GONE);
    }
}
