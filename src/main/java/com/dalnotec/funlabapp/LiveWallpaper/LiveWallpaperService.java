package com.dalnotec.funlabapp.LiveWallpaper;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;
import com.dalnotec.funlabapp.FunLabApp;
import com.dalnotec.funlabapp.Util.AppUtil;

/**
 * Runs this build's app as a live wallpaper. No loading screen stands in front of a wallpaper, so
 * the app is told so as soon as it has loaded.
 */
public class LiveWallpaperService extends AndroidLiveWallpaperService {

    @Override
    public void onCreateApplication() {
        super.onCreateApplication();

        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        // The apps react to shakes and tilts, which need the accelerometer.
        config.useAccelerometer = true;

        initialize(new FunLabApp(AppUtil.GetAppId(this), AppUtil.GetPackageName(this), null) {
            @Override
            public void create() {
                // super.create() runs first so the app has loaded before it hears that the loader
                // is gone.
                super.create();
                OnLoadingScreenHidden(true);
            }
        }, config);
    }
}
