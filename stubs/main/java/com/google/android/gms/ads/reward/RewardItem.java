// Stand-in for Google Mobile Ads (not served here): called members only, no network.
package com.google.android.gms.ads.reward;

/** Stand-in for Google Mobile Ads' reward of a watched video. */
public class RewardItem {
    private final String type;
    private final int amount;

    public RewardItem(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    @Override
    public String toString() {
        return amount + " " + type;
    }
}
