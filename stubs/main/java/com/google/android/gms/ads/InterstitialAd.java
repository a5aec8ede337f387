// Stand-in for Google Mobile Ads (not served here): called members only, no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Google Mobile Ads' interstitial: show() opens it and reports it closed once the user has looked
 * at it and closed it.
 */
public class InterstitialAd {
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        MobileAds.deliver(new Runnable() {
            @Override
            public void run() {
                loaded = !MobileAds.failLoads;
                MobileAds.answerLoad(listener);
            }
        }, MobileAds.LOAD_MILLIS);
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Shows even when not loaded and never calls onAdOpened, unlike the real ad.
     */
    public void show() {
        Log.d("MobileAds", "interstitial " + adUnitId + " shown");
        loaded = false;
        MobileAds.deliver(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdClosed();
            }
        }, MobileAds.VIEW_MILLIS);
    }
}
