/*
 * Calls launch(null), which leaves the fragment's appId unset, so each test gets the app the
 * build's package chooses. These tests cover rockets launched by a tap and launched automatically,
 * the release of GL textures on leaving, and the wallpaper button's picker intent and its failure
 * toast. A live wallpaper instance is also run with no activity attached. Rocket state is read
 * from the private activeFireworks field through fireworks.
 */
package com.dalnotec.funlabapp;

import static com.dalnotec.funlabapp.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.dalnotec.funlabapp.AppsLogic.CityFireworks.Firework;
import com.dalnotec.funlabapp.AppsLogic.CityFireworks.FireworksApp;
import com.dalnotec.funlabapp.LiveWallpaper.LiveWallpaperService;
import com.dalnotec.funlabapp.shadows.ShadowGdxGLES20;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The fireworks build: its package (com.fireworkslab.city...) picks FireworksApp. */
@RunWith(RobolectricTestRunner.class)
public class FireworksBuildTest {

  /**
   * The owner is passed in, so the helper serves both the activity's current app and the
   * wallpaper's.
   */
  @SuppressWarnings("unchecked")
  private static Array<Firework> fireworks(Object fireworksApp) { return (Array<Firework>) field(fireworksApp, "activeFireworks"); }

  @Test public void aTapLaunchesARocketThatBurstsIntoOneOfTheTenAnimations() {
    launch(null);
    assertTrue(app() instanceof FireworksApp);
    int before = fireworks(app()).size;
    tap(512, 1000);
    assertTrue(fireworks(app()).size > before);
    // peek returns the last element, which is the rocket this tap added.
    Firework rocket = fireworks(app()).peek();
    // Polls up to 40 times 100 ms, about 4 s, and stops as soon as state leaves 0. The next line
    // then requires that state to be 1.
    for (int i = 0; i < 40 && rocket.state == 0; i++) run(100);
    assertEquals("burst", 1, rocket.state);
    // Types 0 to 9 match the ten fw animations gathered in the texture test.
    assertTrue(rocket.type >= 0 && rocket.type <= 9);
    assertTrue(plays(0) > 0);
  }

  @Test public void rocketsLaunchByThemselvesOnceTheLoadingScreenIsGone() {
    launch(null);
    assertEquals(android.view.View.GONE, activity.findViewById(R.id.fullscreenLoader).getVisibility());
    run(2500);
    // Either a live rocket or a started sound 0 counts, because a rocket may already have burst
    // and finished by the check.
    assertTrue(fireworks(app()).size > 0 || plays(0) > 0);
  }

  @SuppressWarnings("unchecked")
  @Test public void leavingReleasesTheScenesTexturesAndAtlases() {
    launch(null);
    List<Texture> textures = new ArrayList<>();
    // Handles are gathered before leave, since released only checks that the texture's GL handle
    // has become 0.
    for (String name : new String[] {"skyBgTexture", "skylineTexture", "skylineBottomPaddingTexture"}) textures.add((Texture) field(app(), name));
    for (Texture texture : ((TextureAtlas) field(app(), "fireworksAtlas")).getTextures()) textures.add(texture);
    // Frame 0 of each of fw0 to fw9 stands for that animation's texture; allMatch then requires
    // every gathered texture to be deleted.
    for (int i = 0; i <= 9; i++) textures.add(((Animation<TextureRegion>) field(app(), "fw" + i + "Animation")).getKeyFrame(0).getTexture());
    leave();
    assertTrue(textures.stream().allMatch(Host::released));
  }

  @Test public void useAsWallpaperStartsTheLiveWallpaperPicker() {
    launch(null);
    TextView special = activity.findViewById(R.id.specialButton0);
    assertEquals("Use as Wallpaper", special.getText().toString());
    clickSpecialButton();
    Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
    assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.getAction());
    ComponentName wallpaper = picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
    assertEquals(LiveWallpaperService.class.getName(), wallpaper.getClassName());

    // From here Robolectric refuses to start activities that do not resolve, so the second click's
    // start fails and the app must show its error toast.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    clickSpecialButton();
    assertEquals("Error setting wallpaper", ShadowToast.getTextOfLatestToast());
  }

  @Test public void theLiveWallpaperLaunchesRocketsWithoutTaps() throws Exception {
    FunLabApp wallpaper = Wallpaper.start();
    assertNull(wallpaper.listener);
    assertTrue(wallpaper.currentApp instanceof FireworksApp);
    // The draw count is read before running, so only draws made during the 2.5 s are counted.
    int draws = ShadowGdxGLES20.drawCalls.get();
    run(2500);
    assertTrue(ShadowGdxGLES20.drawCalls.get() > draws);
    assertTrue(fireworks(wallpaper.currentApp).size > 0);
  }
}
