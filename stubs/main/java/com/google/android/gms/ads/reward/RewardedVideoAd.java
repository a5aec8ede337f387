// Stand-in for Google Mobile Ads (not served here): called members only, no network.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

/**
 * Google Mobile Ads' rewarded video: show() reports opened and started on the next main-looper
 * turn, then rewarded and closed once the video has played, as a user who watches it to the end.
 */
public class RewardedVideoAd {
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        MobileAds.deliver(new Runnable() {
            @Override
            public void run() {
                loaded = !MobileAds.failLoads;
                if (listener == null) return;
                if (loaded) listener.onRewardedVideoAdLoaded();
                else listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        }, MobileAds.LOAD_MILLIS);
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Gives this class's name, not that of a mediation adapter.
     */
    public String getMediationAdapterClassName() {
        return getClass().getName();
    }

    public void show() {
        loaded = false;
        final RewardedVideoAdListener watcher = listener;
        MobileAds.deliver(new Runnable() {
            @Override
            public void run() {
                watcher.onRewardedVideoAdOpened();
                watcher.onRewardedVideoStarted();
            }
        }, 0);
        MobileAds.deliver(new Runnable() {
            @Override
            public void run() {
                watcher.onRewarded(new RewardItem("reward", 1));
                watcher.onRewardedVideoAdClosed();
            }
        }, MobileAds.VIEW_MILLIS);
    }

    public void pause(Context context) {
    }

    public void resume(Context context) {
    }

    public void destroy(Context context) {
        listener = null;
    }
}
