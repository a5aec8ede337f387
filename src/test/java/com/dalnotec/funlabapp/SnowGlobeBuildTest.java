/*
 * Checks the snow-globe build, where launching with a null app name gives SnowGlobeApp.
 * Accelerometer readings set the sign of fallDirection.x, and the special button starts the
 * live-wallpaper chooser for a result. The wallpaper service also draws frames and follows tilt.
 */
package com.dalnotec.funlabapp;

import static com.dalnotec.funlabapp.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.widget.TextView;
import com.dalnotec.funlabapp.AppsLogic.SnowGlobe.SnowGlobeApp;
import com.dalnotec.funlabapp.shadows.ShadowGdxGLES20;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The snow-globe build: its package (com.snowglobelab.city...) picks SnowGlobeApp. */
@RunWith(RobolectricTestRunner.class)
public class SnowGlobeBuildTest {

  @Test public void theSnowFallsTheWayTheGlobeIsTiltedAndItCanBeTheWallpaper() {
    launch(null);
    SnowGlobeApp globe = (SnowGlobeApp) app();
    // A positive x reading must make the fall direction's x positive, and a negative reading must
    // make it negative.
    accelerate(5, 0, 8);
    assertTrue(globe.fallDirection.x > 0);
    accelerate(-5, 0, 8);
    assertTrue(globe.fallDirection.x < 0);

    assertEquals("Use as Wallpaper", ((TextView) activity.findViewById(R.id.specialButton0)).getText().toString());
    clickSpecialButton();
    // The chooser must be started for a result, not with a plain startActivity.
    assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
  }

  @Test public void theLiveWallpaperFollowsTheTilt() throws Exception {
    SnowGlobeApp globe = (SnowGlobeApp) Wallpaper.start().currentApp;
    int draws = ShadowGdxGLES20.drawCalls.get();
    run(200);
    assertTrue(ShadowGdxGLES20.drawCalls.get() > draws);
    accelerate(-5, 0, 8);
    assertTrue(globe.fallDirection.x < 0);
  }
}
