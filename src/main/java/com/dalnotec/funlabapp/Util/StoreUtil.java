package com.dalnotec.funlabapp.Util;

import android.content.Context;

import com.dalnotec.funlabapp.MainActivity;

/**
 * Tells which store the app was installed from; Google Play stays the default.
 */
public class StoreUtil {

    public static final String GOOGLE_PLAY = "GooglePlay";
    public static final String AMAZON = "Amazon";

    private static final String AMAZON_INSTALLER = "com.amazon.venezia";

    /**
     * Must run before anything reads MainActivity.StoreId. An unknown installer, or none (null),
     * counts as Google Play.
     */
    public static void CheckAvailableStores(Context context) {
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        MainActivity.StoreId = AMAZON_INSTALLER.equals(installer) ? AMAZON : GOOGLE_PLAY;
    }

    /**
     * The page of the given package in the store that MainActivity.StoreId names.
     */
    public static String GetStoreUrl(String packageName) {
        // A null StoreId also gets the Google Play page.
        if (AMAZON.equals(MainActivity.StoreId)) {
            return "https://www.amazon.com/gp/mas/dl/android?p=" + packageName;
        }
        return "https://play.google.com/store/apps/details?id=" + packageName;
    }
}
