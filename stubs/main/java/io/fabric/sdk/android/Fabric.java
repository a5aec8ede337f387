// Stand-in for Fabric, Crashlytics and Answers (not served here): they log what they are given.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {
    public static void with(Context context, Object... kits) {
        for (Object kit : kits) Log.i("Fabric", "started " + kit.getClass().getSimpleName() + " for " + context.getPackageName());
    }
}
