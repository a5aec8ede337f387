// Stand-in for Fabric, Crashlytics and Answers (not served here): they log what they are given.
package com.crashlytics.android;

/** The crash reporting kit; Fabric.with logs it. */
public class Crashlytics {
}
