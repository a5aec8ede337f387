// Stand-in for Amazon Mobile Ads (not served here): called members only, no network.
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Every load answers on a later main-looper turn, after LOAD_MILLIS as from a server; it succeeds
 * unless a test's own call sets failLoads. A shown ad is watched for VIEW_MILLIS.
 */
public class AdRegistration {
    public static final long LOAD_MILLIS = 100;
    public static final long VIEW_MILLIS = 1000;
    public static boolean failLoads;

    public static void setAppKey(String appKey) {
        Log.d("AmazonAds", "app key " + appKey);
    }

    /** Tells the listener how a load went, on a later main-looper turn. */
    static void deliverLoad(final Ad ad, final DefaultAdListener listener, final Runnable onLoaded) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (failLoads) {
                    if (listener != null) listener.onAdFailedToLoad(ad, new AdError("no fill"));
                } else {
                    if (onLoaded != null) onLoaded.run();
                    if (listener != null) listener.onAdLoaded(ad, new AdProperties());
                }
            }
        }, LOAD_MILLIS);
    }
}
