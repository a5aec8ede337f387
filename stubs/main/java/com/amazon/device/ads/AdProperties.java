// Stand-in for Amazon Mobile Ads (not served here): called members only, no network.
package com.amazon.device.ads;

/** Stand-in for Amazon Mobile Ads' properties of a loaded ad. */
public class AdProperties {
}
