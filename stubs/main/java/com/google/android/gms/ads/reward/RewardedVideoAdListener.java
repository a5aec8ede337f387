// Stand-in for Google Mobile Ads (not served here): called members only, no network.
package com.google.android.gms.ads.reward;

/** Stand-in for Google Mobile Ads' rewarded video callbacks. */
public interface RewardedVideoAdListener {
    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdOpened();

    void onRewardedVideoStarted();

    void onRewardedVideoAdClosed();

    void onRewarded(RewardItem rewardItem);

    void onRewardedVideoAdLeftApplication();

    void onRewardedVideoAdFailedToLoad(int errorCode);
}
