// Stand-in for Google Mobile Ads (not served here): called members only, no network.
package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' AdRequest: called members only. */
public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
