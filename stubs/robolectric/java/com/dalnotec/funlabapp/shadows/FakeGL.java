// Stand-in for the renderer, GPU and audio device of the Robolectric host (test classpath only).
package com.dalnotec.funlabapp.shadows;

import java.lang.reflect.Proxy;
import javax.microedition.khronos.opengles.GL10;

/** The GL10 handed to Renderer callbacks: only glGetString matters (AndroidGraphics.setupGL parses GL_VERSION). */
public final class FakeGL {
  public static final String VERSION = "OpenGL ES 2.0";
  public static final GL10 GL10 = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
      (proxy, m, args) -> {
        switch (m.getName()) {
          case "glGetString":
            switch ((Integer) args[0]) {
              case javax.microedition.khronos.opengles.GL10.GL_VERSION: return VERSION;
              case javax.microedition.khronos.opengles.GL10.GL_VENDOR: return "Robolectric";
              case javax.microedition.khronos.opengles.GL10.GL_RENDERER: return "FakeGL (no GPU)";
              case javax.microedition.khronos.opengles.GL10.GL_EXTENSIONS: return "";
              default: return null;
            }
          case "hashCode": return System.identityHashCode(proxy);
          case "equals": return proxy == args[0];
          case "toString": return "FakeGL10";
          // Every other GL10 call does nothing and returns zero, false or null, unlike a real GL,
          // where calls such as glGetError or glGetIntegerv report driver state.
          default: return defaultValue(m.getReturnType());
        }
      });

  static Object defaultValue(Class<?> t) {
    if (!t.isPrimitive() || t == void.class) return null;
    if (t == boolean.class) return false;
    if (t == float.class) return 0f;
    if (t == double.class) return 0d;
    if (t == long.class) return 0L;
    if (t == char.class) return (char) 0;
    if (t == byte.class) return (byte) 0;
    if (t == short.class) return (short) 0;
    return 0;
  }

  private FakeGL() {}
}
