// Stand-in for the ad SDK's banner view: an empty view that takes requests and never shows an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignores the request, whereas the SDK's AdView fetches and shows a banner.
     */
    public void loadAd(AdRequest request) {
    }
}
