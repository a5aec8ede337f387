// Stand-in for Amazon Mobile Ads (not served here): called members only, no network.
package com.amazon.device.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Amazon Mobile Ads' interstitial: showAd() opens it and reports it dismissed once the user has
 * looked at it and closed it.
 */
public class InterstitialAd implements Ad {
    private DefaultAdListener listener;
    private int timeoutMillis;
    private boolean ready;

    public InterstitialAd(Context context) {
    }

    public void setTimeout(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public void setListener(DefaultAdListener listener) {
        this.listener = listener;
    }

    public boolean loadAd() {
        AdRegistration.deliverLoad(this, listener, new Runnable() {
            @Override
            public void run() {
                ready = true;
            }
        });
        return true;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Shows and returns true even before any load; the real SDK returns false when no ad is ready.
     */
    public boolean showAd() {
        Log.d("AmazonAds", "interstitial shown (load timeout " + timeoutMillis + " ms)");
        ready = false;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdDismissed(InterstitialAd.this);
            }
        }, AdRegistration.VIEW_MILLIS);
        return true;
    }
}
