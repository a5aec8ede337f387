/*
 * Adds an accelerometer, creates the service and one engine, and gives the engine a 480x800
 * RGBA_8888 surface. It then marks the engine visible, runs for 300 ms and returns the live
 * wallpaper's listener.
 */
package com.dalnotec.funlabapp;

import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import com.dalnotec.funlabapp.LiveWallpaper.LiveWallpaperService;
import java.lang.reflect.Field;
import org.robolectric.Robolectric;

/** Runs LiveWallpaperService as the wallpaper picker does: one engine, its surface, then shown. */
final class Wallpaper {
  static FunLabApp start() throws ReflectiveOperationException {
    Host.addAccelerometer();
    LiveWallpaperService service = Robolectric.setupService(LiveWallpaperService.class);
    WallpaperService.Engine engine = service.onCreateEngine();
    SurfaceHolder holder = engine.getSurfaceHolder();
    engine.onCreate(holder);
    engine.onSurfaceCreated(holder);
    engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 480, 800);
    // The platform Engine's isVisible() returns this private field, which would stay false when
    // onVisibilityChanged is called directly.
    Field reportedVisible = WallpaperService.Engine.class.getDeclaredField("mReportedVisible");
    reportedVisible.setAccessible(true);
    reportedVisible.setBoolean(engine, true);
    engine.onVisibilityChanged(true);
    Host.run(300);
    return (FunLabApp) service.getLiveWallpaper().getApplicationListener();
  }

  private Wallpaper() {}
}
