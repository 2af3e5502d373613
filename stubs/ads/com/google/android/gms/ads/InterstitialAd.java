// Stand-in for the ad SDK's interstitial: it takes requests, never has an ad loaded, shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    /**
     * Always false, whereas the SDK's InterstitialAd reports true once an ad has loaded, so code
     * that checks isLoaded() before calling show() never shows anything.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
