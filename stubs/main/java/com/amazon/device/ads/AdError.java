// Stand-in for Amazon Mobile Ads (not served here): called members only, no network.
package com.amazon.device.ads;

/** Stand-in for Amazon Mobile Ads' load error. */
public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
