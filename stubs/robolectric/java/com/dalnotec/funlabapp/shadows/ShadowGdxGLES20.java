// Stand-in for the renderer, GPU and audio device of the Robolectric host (test classpath only).
package com.dalnotec.funlabapp.shadows;

import android.opengl.GLES20;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/** Replaces Robolectric's ShadowGLES20: it only covers the int[] overloads, AndroidGL20 uses the IntBuffer ones. */
@Implements(GLES20.class)
public class ShadowGdxGLES20 {
  /**
   * Ids come from one counter shared by textures, buffers, framebuffers, renderbuffers, shaders
   * and programs, so they never repeat in the JVM, while real GL keeps each kind's names apart.
   */
  private static final AtomicInteger ids = new AtomicInteger(1);
  public static final AtomicInteger drawCalls = new AtomicInteger();
  public static final AtomicInteger clears = new AtomicInteger();

  @Resetter public static void reset() { drawCalls.set(0); clears.set(0); }

  private static void gen(int n, int[] out, int off) { for (int i = 0; i < n; i++) out[off + i] = ids.getAndIncrement(); }
  private static void gen(int n, IntBuffer out) { for (int i = 0; i < n; i++) out.put(out.position() + i, ids.getAndIncrement()); }

  @Implementation protected static void glGenTextures(int n, int[] t, int off) { gen(n, t, off); }
  @Implementation protected static void glGenTextures(int n, IntBuffer t) { gen(n, t); }
  @Implementation protected static void glGenBuffers(int n, int[] t, int off) { gen(n, t, off); }
  @Implementation protected static void glGenBuffers(int n, IntBuffer t) { gen(n, t); }
  @Implementation protected static void glGenFramebuffers(int n, int[] t, int off) { gen(n, t, off); }
  @Implementation protected static void glGenFramebuffers(int n, IntBuffer t) { gen(n, t); }
  @Implementation protected static void glGenRenderbuffers(int n, int[] t, int off) { gen(n, t, off); }
  @Implementation protected static void glGenRenderbuffers(int n, IntBuffer t) { gen(n, t); }
  @Implementation protected static int glCreateShader(int type) { return ids.getAndIncrement(); }
  @Implementation protected static int glCreateProgram() { return ids.getAndIncrement(); }
  @Implementation protected static int glCheckFramebufferStatus(int target) { return GLES20.GL_FRAMEBUFFER_COMPLETE; }

  private static int iv(int pname) {
    switch (pname) {
      // Compiling, linking and validating always succeed here, whatever the shader source, and the
      // info logs are empty, whereas real GL reports GL_FALSE and a log for bad source.
      case GLES20.GL_COMPILE_STATUS: case GLES20.GL_LINK_STATUS: case GLES20.GL_VALIDATE_STATUS: return GLES20.GL_TRUE;
      default: return 0; // GL_ACTIVE_ATTRIBUTES / GL_ACTIVE_UNIFORMS / GL_INFO_LOG_LENGTH ...
    }
  }
  @Implementation protected static void glGetShaderiv(int s, int pname, int[] p, int off) { p[off] = iv(pname); }
  @Implementation protected static void glGetShaderiv(int s, int pname, IntBuffer p) { p.put(p.position(), iv(pname)); }
  @Implementation protected static void glGetProgramiv(int s, int pname, int[] p, int off) { p[off] = iv(pname); }
  @Implementation protected static void glGetProgramiv(int s, int pname, IntBuffer p) { p.put(p.position(), iv(pname)); }
  @Implementation protected static String glGetShaderInfoLog(int s) { return ""; }
  @Implementation protected static String glGetProgramInfoLog(int s) { return ""; }

  private static int integer(int pname) {
    switch (pname) {
      case GLES20.GL_MAX_TEXTURE_SIZE: return 4096;
      case GLES20.GL_MAX_TEXTURE_IMAGE_UNITS: case GLES20.GL_MAX_COMBINED_TEXTURE_IMAGE_UNITS: return 16;
      case GLES20.GL_MAX_VERTEX_ATTRIBS: return 16;
      default: return 0;
    }
  }
  @Implementation protected static void glGetIntegerv(int pname, int[] p, int off) { p[off] = integer(pname); }
  @Implementation protected static void glGetIntegerv(int pname, IntBuffer p) { p.put(p.position(), integer(pname)); }
  @Implementation protected static String glGetString(int name) {
    switch (name) {
      case GLES20.GL_VERSION: return FakeGL.VERSION;
      case GLES20.GL_VENDOR: return "Robolectric";
      case GLES20.GL_RENDERER: return "FakeGL (no GPU)";
      case GLES20.GL_EXTENSIONS: return "";
      case GLES20.GL_SHADING_LANGUAGE_VERSION: return "OpenGL ES GLSL ES 1.00";
      default: return null;
    }
  }
  /**
   * Draws and clears only bump the counters and produce no pixels.
   */
  @Implementation protected static void glDrawElements(int mode, int count, int type, java.nio.Buffer indices) { drawCalls.incrementAndGet(); }
  @Implementation protected static void glDrawElements(int mode, int count, int type, int offset) { drawCalls.incrementAndGet(); }
  @Implementation protected static void glDrawArrays(int mode, int first, int count) { drawCalls.incrementAndGet(); }
  @Implementation protected static void glClear(int mask) { clears.incrementAndGet(); }
}
