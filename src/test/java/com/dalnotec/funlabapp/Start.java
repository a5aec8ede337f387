package com.dalnotec.funlabapp;

import android.view.View;
import android.widget.TextView;
import com.dalnotec.funlabapp.shadows.ShadowGdxGLES20;
import com.dalnotec.funlabapp.stubs.CatalogServer;
import java.nio.file.Paths;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Not a test: the start command (mvn test -Pstart) runs it. With the catalog stand-in serving
 * catalog.file, it launches MainActivity for the app that the build was given, runs it for
 * start.seconds and tells what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
  @Test public void start() throws Exception {
    // Sends Log output to stdout so the app's logs appear in the start command's output.
    ShadowLog.stream = System.out;
    CatalogServer catalog = CatalogServer.start(Paths.get(System.getProperty("catalog.file")));
    MainActivity a = Host.launch(null);
    // start.seconds defaults to 5; times 1000 gives milliseconds of looper time, so 5 s is 5000.
    Host.run(Long.getLong("start.seconds", 5) * 1000);
    catalog.stop();
    System.out.println("app: " + Host.app().getClass().getSimpleName() + " (" + a.getPackageName() + ")");
    System.out.println("info label: " + ((TextView) a.findViewById(R.id.infoLabel)).getText());
    System.out.println("special button: " + ((TextView) a.findViewById(R.id.specialButton0)).getText());
    System.out.println("more apps button shown: " + (a.findViewById(R.id.moreapps_button).getVisibility() == View.VISIBLE));
    System.out.println("draw calls: " + ShadowGdxGLES20.drawCalls.get());
  }
}
