/*
 * Launches MainActivity through the Host helpers and checks the main screen under Robolectric.
 * With a null app name, the build's Ak47App runs with one background, a grey info label and a
 * Reload button, and its frames are counted through ShadowGdxGLES20. The other cases cover a
 * hidden label, rotation, leaving the app, a device without OpenGL ES 2.0, and a tap.
 */
package com.dalnotec.funlabapp;

import static com.dalnotec.funlabapp.Host.*;
import static org.junit.Assert.*;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.dalnotec.funlabapp.AppsLogic.Ak47App;
import com.dalnotec.funlabapp.shadows.ShadowGdxGLES20;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

  @Test public void launchShowsTheBuildsAppWithItsLabelAndButton() {
    MainActivity a = launch(null);
    assertSame(a.findViewById(R.id.gdxContainer), a.gameFragment.getView().getParent());
    assertTrue(app() instanceof Ak47App);
    assertEquals(1, app().backgrounds.size());
    // Only an increase in the shared draw counter over 100 ms of run time is checked, so the count
    // is read before running.
    int draws = ShadowGdxGLES20.drawCalls.get();
    run(100);
    assertTrue("frames are drawn", ShadowGdxGLES20.drawCalls.get() > draws);

    TextView info = a.findViewById(R.id.infoLabel);
    assertEquals("Press the screen to shoot the AK-47!", info.getText().toString());
    assertEquals(Color.rgb(76, 76, 76), info.getCurrentTextColor());
    TextView special = a.findViewById(R.id.specialButton0);
    assertEquals(View.VISIBLE, special.getVisibility());
    assertEquals("Reload", special.getText().toString());
  }

  @Test public void appWithoutInfoTextOrSpecialButtonHidesTheLabelAndWidensIt() {
    MainActivity a = launch("spacerocket");
    TextView info = a.findViewById(R.id.infoLabel);
    assertEquals(View.INVISIBLE, info.getVisibility());
    assertEquals(View.INVISIBLE, a.findViewById(R.id.specialButton0).getVisibility());
    // A rule value of 0 in getRules means LEFT_OF is unset, so the label's right edge is tied to
    // no other view.
    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) info.getLayoutParams();
    assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params.width);
    assertEquals(0, params.getRules()[RelativeLayout.LEFT_OF]);
  }

  @Test public void aBackgroundFillsTheHeightInLandscapeAndShowsAtItsOwnSizeAgainInPortrait() {
    // The qualifier must be set before launch so that the activity starts in landscape.
    RuntimeEnvironment.setQualifiers("+land");
    launch(null);
    Image bg = app().backgrounds.get(0);
    // The scaled height must equal the camera viewport height within half a unit.
    assertEquals(app().funLabApp.camera.viewportHeight, bg.getHeight() * bg.getScaleY(), 0.5f);
    turn("+port");
    assertEquals(1, bg.getScaleX(), 0);
    // Centred means y is half the spare height: a viewport of 800 and an image of 600 give y =
    // 100.
    assertEquals("centred", (app().funLabApp.camera.viewportHeight - bg.getHeight()) * 0.5f, bg.getY(), 0.5f);
  }

  @Test public void leavingTheAppReleasesItsBackgrounds() {
    launch(null);
    // The texture is taken while the app still holds it, so it can be checked after leave().
    Texture bg = texture(app().backgrounds.get(0));
    leave();
    assertTrue(released(bg));
  }

  @Test public void withoutOpenGlEs2TheDeviceIsNotSupported() throws Exception {
    // The EGL object's class has a public static numConfigs field; setting it to 0 puts
    // MainActivity on the not-supported path checked below.
    java.lang.reflect.Field configs = javax.microedition.khronos.egl.EGLContext.getEGL().getClass().getField("numConfigs");
    configs.setInt(null, 0);
    try {
      MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
      assertNull(a.gameFragment);
      assertEquals("device not supported..", ((TextView) a.findViewById(R.id.loadingText)).getText().toString());
      ShadowAlertDialog dialog = org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog());
      assertEquals("This application requires OpenGL ES 2.0", dialog.getMessage().toString());
      assertTrue(ShadowDialog.getLatestDialog().isShowing());
    } finally {
      // Restored in finally because the field is static and would otherwise stay 0 for any test
      // run after this one.
      configs.setInt(null, 1);
    }
  }

  @Test public void aTapReachesTheGameAndIsTrackedOnRelease() {
    launch(null);
    press(512, 600);
    assertTrue(Gdx.input.isTouched());
    // Nothing is tracked on press; the tracking log entry appears only after release.
    assertFalse(logged("Tracking", "mainClicked"));
    release(512, 600);
    assertFalse(Gdx.input.isTouched());
    assertTrue(logged("Tracking", "event mainClicked"));
  }
}
