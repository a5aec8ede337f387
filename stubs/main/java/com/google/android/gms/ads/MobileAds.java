// Stand-in for Google Mobile Ads (not served here): called members only, no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.reward.RewardedVideoAd;

/**
 * Every load answers on a later main-looper turn, after LOAD_MILLIS as from a server; it succeeds
 * unless a test's own call sets failLoads. A shown ad is watched for VIEW_MILLIS.
 */
public class MobileAds {
    public static final long LOAD_MILLIS = 100;
    public static final long VIEW_MILLIS = 1000;
    public static boolean failLoads;

    private static RewardedVideoAd rewardedVideoAd;

    public static void initialize(Context context, String appId) {
        Log.d("MobileAds", "initialized for " + appId);
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (rewardedVideoAd == null) rewardedVideoAd = new RewardedVideoAd();
        return rewardedVideoAd;
    }

    /** Tells an ad's listener how its load went. */
    static void answerLoad(AdListener listener) {
        if (listener == null) return;
        // Every failure reports no fill, whatever the cause.
        if (failLoads) listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        else listener.onAdLoaded();
    }

    /** Runs an ad's answer on a later main-looper turn, as the service's callbacks come. */
    public static void deliver(Runnable answer, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(answer, delayMillis);
    }
}
