// Stand-in for the renderer, GPU and audio device of the Robolectric host (test classpath only).
package com.google.android.gles_jni;

import com.dalnotec.funlabapp.shadows.FakeGL;
import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;

/**
 * Test-classpath replacement for android-all's EGLImpl. Robolectric never acquires javax.* classes into its sandbox, so
 * javax.microedition.khronos.egl.EGLContext (and the EGLImpl its static init instantiates) are loaded by the plain app
 * classloader from the provided android-all jar -- uninstrumented, so a Robolectric shadow can't reach them and
 * EGLImpl.<clinit> dies with UnsatisfiedLinkError(_nativeClassInit). target/test-classes precedes android-all on
 * surefire's classpath, so this pure-Java class wins. It reports numConfigs ES2-capable RGBA8888/D16 configs.
 */
public class EGLImpl implements EGL10 {
  public static volatile int numConfigs = 1;
  public static final EGLDisplay DISPLAY = new EGLDisplayImpl(1);
  public static final EGLConfig CONFIG = new EGLConfig() {};
  public static final EGLSurface SURFACE = new EGLSurfaceImpl(1);
  public static final EGLContext CONTEXT = new EGLContextImpl(1);

  public EGLImpl() {}

  @Override public EGLDisplay eglGetDisplay(Object nativeDisplay) { return DISPLAY; }
  @Override public boolean eglInitialize(EGLDisplay d, int[] v) { if (v != null && v.length >= 2) { v[0] = 1; v[1] = 4; } return true; }
  @Override public boolean eglTerminate(EGLDisplay d) { return true; }
  /**
   * The attribute list is ignored, unlike real EGL, which filters by it: up to size copies of the
   * one CONFIG are written, and num gets min(numConfigs, size), or numConfigs when configs is
   * null, so numConfigs 3 and size 1 give one config and num 1.
   */
  @Override public boolean eglChooseConfig(EGLDisplay d, int[] attribs, EGLConfig[] configs, int size, int[] num) {
    int n = numConfigs;
    if (configs != null) for (int i = 0; i < Math.min(n, size); i++) configs[i] = CONFIG;
    if (num != null) num[0] = configs == null ? n : Math.min(n, size);
    return true;
  }
  @Override public boolean eglGetConfigs(EGLDisplay d, EGLConfig[] configs, int size, int[] num) { return eglChooseConfig(d, null, configs, size, num); }
  @Override public boolean eglGetConfigAttrib(EGLDisplay d, EGLConfig c, int attribute, int[] value) {
    switch (attribute) {
      case EGL_RED_SIZE: case EGL_GREEN_SIZE: case EGL_BLUE_SIZE: case EGL_ALPHA_SIZE: value[0] = 8; break;
      case EGL_DEPTH_SIZE: value[0] = 16; break;
      case EGL_RENDERABLE_TYPE: value[0] = 4; break;
      default: value[0] = 0;
    }
    return true;
  }
  /**
   * Each create, get and query call hands back the same shared objects and reports success
   * whatever the arguments, and eglGetError never reports a failure.
   */
  @Override public EGLContext eglCreateContext(EGLDisplay d, EGLConfig c, EGLContext share, int[] a) { return CONTEXT; }
  @Override public EGLSurface eglCreatePbufferSurface(EGLDisplay d, EGLConfig c, int[] a) { return SURFACE; }
  @Override public EGLSurface eglCreatePixmapSurface(EGLDisplay d, EGLConfig c, Object p, int[] a) { return SURFACE; }
  @Override public EGLSurface eglCreateWindowSurface(EGLDisplay d, EGLConfig c, Object w, int[] a) { return SURFACE; }
  @Override public boolean eglDestroyContext(EGLDisplay d, EGLContext c) { return true; }
  @Override public boolean eglDestroySurface(EGLDisplay d, EGLSurface s) { return true; }
  @Override public EGLContext eglGetCurrentContext() { return CONTEXT; }
  @Override public EGLDisplay eglGetCurrentDisplay() { return DISPLAY; }
  @Override public EGLSurface eglGetCurrentSurface(int readdraw) { return SURFACE; }
  @Override public int eglGetError() { return EGL_SUCCESS; }
  @Override public boolean eglMakeCurrent(EGLDisplay d, EGLSurface draw, EGLSurface read, EGLContext c) { return true; }
  @Override public boolean eglQueryContext(EGLDisplay d, EGLContext c, int attribute, int[] value) { value[0] = 0; return true; }
  @Override public String eglQueryString(EGLDisplay d, int name) { return name == EGL_VERSION ? "1.4 fake" : ""; }
  @Override public boolean eglQuerySurface(EGLDisplay d, EGLSurface s, int attribute, int[] value) { value[0] = 0; return true; }
  @Override public boolean eglSwapBuffers(EGLDisplay d, EGLSurface s) { return true; }
  @Override public boolean eglCopyBuffers(EGLDisplay d, EGLSurface s, Object p) { return true; }
  @Override public boolean eglReleaseThread() { return true; }
  @Override public boolean eglWaitGL() { return true; }
  @Override public boolean eglWaitNative(int engine, Object bindTarget) { return true; }
}
