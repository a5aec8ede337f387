// Stand-in for Google Mobile Ads (not served here): called members only, no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.reward.RewardedVideoAd;

/**
 * Every load answers on a later main-looper turn; it succeeds unless a test's own call sets
 * failLoads.
 */
public class MobileAds {
    public static boolean failLoads;

    private static RewardedVideoAd rewardedVideoAd;

    public static void initialize(Context context, String appId) {
        Log.d("MobileAds", "initialized for " + appId);
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (rewardedVideoAd == null) rewardedVideoAd = new RewardedVideoAd();
        return rewardedVideoAd;
    }

    /** Runs an ad's answer on a later main-looper turn, as the service's callbacks come. */
    public static void deliver(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
