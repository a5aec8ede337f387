// Stand-in for the renderer, GPU and audio device of the Robolectric host (test classpath only).
package com.google.android.gles_jni;

import com.dalnotec.funlabapp.shadows.FakeGL;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

/** Test-classpath replacement: EGL10.<clinit> builds EGL_NO_CONTEXT = new EGLContextImpl(0), whose real constructor
 * instantiates GLImpl, whose static init calls a native (UnsatisfiedLinkError in the app classloader). */
public class EGLContextImpl extends EGLContext {
  final long mEGLContext;
  public EGLContextImpl(long ctx) { mEGLContext = ctx; }
  /**
   * Every context gives the same fake GL10.
   */
  @Override public GL getGL() { return FakeGL.GL10; }
  @Override public boolean equals(Object o) { return o instanceof EGLContextImpl && ((EGLContextImpl) o).mEGLContext == mEGLContext; }
  @Override public int hashCode() { return Long.hashCode(mEGLContext); }
}
