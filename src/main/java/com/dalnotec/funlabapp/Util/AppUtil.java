package com.dalnotec.funlabapp.Util;

import android.content.Context;

import com.dalnotec.funlabapp.R;

/**
 * Which app this build is: the id that the build writes into the app_id string resource, and the
 * package the build gives the app.
 */
public class AppUtil {

    public static String GetAppId(Context context) {
        return context.getString(R.string.app_id);
    }

    /**
     * Also names the preferences file that the receiver and MoreAppsActivity read and write.
     */
    public static String GetPackageName(Context context) {
        return context.getPackageName();
    }
}
