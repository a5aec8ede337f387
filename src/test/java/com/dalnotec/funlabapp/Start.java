package com.dalnotec.funlabapp;

import android.widget.TextView;
import com.dalnotec.funlabapp.shadows.ShadowGdxGLES20;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Not a test: the start command (mvn test -Pstart) runs it. It launches MainActivity for the app
 * that the build was given, runs it for start.seconds and tells what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
  @Test public void start() {
    ShadowLog.stream = System.out;
    MainActivity a = Host.launch(null);
    Host.run(Long.getLong("start.seconds", 5) * 1000);
    System.out.println("app: " + Host.app().getClass().getSimpleName() + " (" + a.getPackageName() + ")");
    System.out.println("info label: " + ((TextView) a.findViewById(R.id.infoLabel)).getText());
    System.out.println("special button: " + ((TextView) a.findViewById(R.id.specialButton0)).getText());
    System.out.println("draw calls: " + ShadowGdxGLES20.drawCalls.get());
  }
}
