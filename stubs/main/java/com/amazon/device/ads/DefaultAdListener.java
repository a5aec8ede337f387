// Stand-in for Amazon Mobile Ads (not served here): called members only, no network.
package com.amazon.device.ads;

/** Stand-in for Amazon Mobile Ads' listener: the callbacks that the app overrides. */
public class DefaultAdListener {
    public void onAdLoaded(Ad ad, AdProperties adProperties) {
    }

    public void onAdFailedToLoad(Ad ad, AdError error) {
    }

    public void onAdDismissed(Ad ad) {
    }
}
