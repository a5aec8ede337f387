// Stand-in for Google Mobile Ads (not served here): called members only, no network.
package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' AdListener: the callbacks that the app overrides. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }

    public void onAdClicked() {
    }
}
