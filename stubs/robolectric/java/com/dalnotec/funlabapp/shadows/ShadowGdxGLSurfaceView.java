// Stand-in for the renderer, GPU and audio device of the Robolectric host (test classpath only).
package com.dalnotec.funlabapp.shadows;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.View;
import java.lang.reflect.Field;
import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/** Renderer/GPU stand-in: no GLThread. Once a renderer is set and the view is attached and not paused, calls
 * onSurfaceCreated + onSurfaceChanged, then onDrawFrame every FRAME_MS on the main looper (driven by idleFor). */
@Implements(GLSurfaceView.class)
public class ShadowGdxGLSurfaceView extends ShadowSurfaceView {
  public static final long FRAME_MS = 16;

  @RealObject private GLSurfaceView realView;
  private GLSurfaceView.Renderer renderer;
  private GLSurfaceView.EGLConfigChooser configChooser;
  private int renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;
  private boolean paused, surfaceCreated, dirty = true, scheduled, wasPaused;
  private int surfaceW = -1, surfaceH = -1;
  private final Handler handler = new Handler(Looper.getMainLooper());
  private final Runnable tick = this::tick;
  public int framesDrawn;

  @Implementation protected void setRenderer(GLSurfaceView.Renderer r) {
    if (renderer != null) throw new IllegalStateException("setRenderer has already been called for this instance.");
    renderer = r;
    realView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
      @Override public void onViewAttachedToWindow(View v) { schedule(0); }
      @Override public void onViewDetachedFromWindow(View v) { // GLThread exits, EGL context is lost
        handler.removeCallbacks(tick); scheduled = false; surfaceCreated = false; surfaceW = surfaceH = -1;
      }
    });
    schedule(0);
  }
  @Implementation protected void setEGLConfigChooser(GLSurfaceView.EGLConfigChooser chooser) { configChooser = chooser; }
  @Implementation protected void setRenderMode(int mode) {
    renderMode = mode;
    if (mode == GLSurfaceView.RENDERMODE_CONTINUOUSLY) schedule(FRAME_MS);
    if (enforcedByGdxPause()) startPauseHandshake();
  }
  @Implementation protected int getRenderMode() { return renderMode; }
  // a request is drawn on the next frame, as a GL thread does at vsync (scene2d actions ask for one every frame)
  @Implementation protected void requestRender() { dirty = true; schedule(FRAME_MS); }
  @Implementation protected void onResume() {
    paused = false;
    if (wasPaused) { surfaceW = surfaceH = -1; } // EGL surface is recreated after a pause -> onSurfaceChanged again
    schedule(0);
  }
  @Implementation protected void onPause() { paused = true; wasPaused = true; handler.removeCallbacks(tick); scheduled = false; }
  /**
   * Runs the event on the main looper, not on a GL thread as the real view does.
   */
  @Implementation protected void queueEvent(Runnable r) { handler.post(r); }
  @Implementation protected void surfaceCreated(SurfaceHolder holder) {}
  @Implementation protected void surfaceDestroyed(SurfaceHolder holder) {}
  @Implementation protected void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {}
  @Implementation protected void surfaceRedrawNeeded(SurfaceHolder holder) {}
  /**
   * Reports the redraw done at once, without waiting for a frame as the real view does.
   */
  @Implementation protected void surfaceRedrawNeededAsync(SurfaceHolder holder, Runnable done) { done.run(); }

  public GLSurfaceView.Renderer getRenderer() { return renderer; }
  public boolean isPaused() { return paused; }

  /** A live wallpaper's GL view is never attached to a window: its engine's surface is its window. */
  private boolean isWallpaperView() {
    return realView.getClass().getName().startsWith("com.badlogic.gdx.backends.android.AndroidGraphicsLiveWallpaper");
  }

  private void schedule(long delayMs) {
    if (scheduled) return;
    scheduled = true;
    handler.postDelayed(tick, delayMs);
  }

  private void tick() {
    scheduled = false;
    if (renderer == null || paused || !(realView.isAttachedToWindow() || isWallpaperView())) return;
    if (!surfaceCreated) {
      EGL10 egl = (EGL10) EGLContext.getEGL();
      javax.microedition.khronos.egl.EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
      EGLConfig config = configChooser == null ? null : configChooser.chooseConfig(egl, display);
      if (config == null) { EGLConfig[] c = new EGLConfig[1]; egl.eglChooseConfig(display, new int[] {EGL10.EGL_NONE}, c, 1, new int[1]); config = c[0]; }
      surfaceCreated = true;
      renderer.onSurfaceCreated(FakeGL.GL10, config);
    }
    int w = realView.getWidth(), h = realView.getHeight();
    // An unmeasured view takes the display size; the real view takes the size its surface reports.
    if (w <= 0 || h <= 0) { DisplayMetrics dm = realView.getResources().getDisplayMetrics(); w = dm.widthPixels; h = dm.heightPixels; }
    if (w != surfaceW || h != surfaceH) { surfaceW = w; surfaceH = h; dirty = true; renderer.onSurfaceChanged(FakeGL.GL10, w, h); }
    if (renderMode == GLSurfaceView.RENDERMODE_CONTINUOUSLY || dirty) { dirty = false; framesDrawn++; renderer.onDrawFrame(FakeGL.GL10); }
    if (renderMode == GLSurfaceView.RENDERMODE_CONTINUOUSLY) schedule(FRAME_MS);
  }

  // --- AndroidGraphics.pause()/destroy() block the UI thread until the GL thread has drawn one more frame
  // (pause: wait(4000) then Process.killProcess; destroy: wait() forever). AndroidFragmentApplication.onPause sets
  // AndroidGraphics.enforceContinuousRendering=true and calls setRenderMode(CONTINUOUSLY) right before them, so a short-lived
  // "GL thread" is started here that draws exactly the frames that acknowledge pause/destroy.
  private static boolean enforcedByGdxPause() {
    try {
      Class<?> g = Class.forName("com.badlogic.gdx.backends.android.AndroidGraphics");
      Field f = g.getDeclaredField("enforceContinuousRendering"); f.setAccessible(true);
      return f.getBoolean(null) && Looper.myLooper() == Looper.getMainLooper();
    } catch (ReflectiveOperationException e) { return false; }
  }

  private void startPauseHandshake() {
    final Object graphics = renderer;
    if (graphics == null || !graphics.getClass().getName().startsWith("com.badlogic.gdx.backends.android.AndroidGraphics")) return;
    Thread t = new Thread(() -> {
      long end = System.nanoTime() + 5_000_000_000L;
      try {
        Field pause = field(graphics, "pause"), destroy = field(graphics, "destroy");
        while (System.nanoTime() < end) {
          if (pause.getBoolean(graphics) || destroy.getBoolean(graphics)) renderer.onDrawFrame(FakeGL.GL10);
          else if (!enforcedFlag()) return;
          Thread.sleep(1);
        }
      } catch (Exception e) { e.printStackTrace(); }
    }, "fake-GLThread-pause");
    t.setDaemon(true);
    t.start();
  }
  private static boolean enforcedFlag() throws ReflectiveOperationException {
    Field f = Class.forName("com.badlogic.gdx.backends.android.AndroidGraphics").getDeclaredField("enforceContinuousRendering");
    f.setAccessible(true);
    return f.getBoolean(null);
  }
  private static Field field(Object o, String name) throws NoSuchFieldException {
    for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
      try { Field f = c.getDeclaredField(name); f.setAccessible(true); return f; } catch (NoSuchFieldException ignored) {}
    }
    throw new NoSuchFieldException(name);
  }
}
