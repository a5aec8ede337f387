// Stand-in for Amazon Mobile Ads (not served here): called members only, no network.
package com.amazon.device.ads;

/** An ad, as its listener is told of it. */
public interface Ad {
}
