package com.dalnotec.main;

import android.app.Application;
import android.util.Log;

/**
 * The application. No analytics service can be reached, so the screens and events it is told to
 * track are logged.
 */
public class MainApp extends Application {

    /**
     * AdsTest looks for these lines under the "Tracking" tag.
     */
    public void trackScreenView(String screenName) {
        Log.i("Tracking", "screen " + screenName);
    }

    public void trackEvent(String action, String label) {
        Log.i("Tracking", "event " + action + " " + label);
    }
}
