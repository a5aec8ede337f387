/*
 * Drives several effect apps through Host. Each test launches an app by id, feeds it world-space
 * taps or drags, and lets real time pass with run. It then reads private fields by reflection and
 * checks the sound pool shadow's play and loop counts. Sound indices are positions in the app's
 * soundEffects list, so the assertions rely on each app loading its sounds in a fixed order. The
 * waits are wall-clock, so each phase gets margin rather than an exact frame count.
 */
package com.dalnotec.funlabapp;

import static com.dalnotec.funlabapp.Host.*;
import static org.junit.Assert.*;

import android.view.MotionEvent;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The apps that draw particle effects, atlases, bitmap fonts and a skin. */
@RunWith(RobolectricTestRunner.class)
public class EffectAppsTest {

  /**
   * The unchecked cast throws ClassCastException if the field is not a ParticleEffect. Only
   * emitter zero is read, so an effect with several emitters is judged by its first one alone.
   */
  private static ParticleEmitter emitter(String name) { return ((ParticleEffect) field(app(), name)).getEmitters().first(); }

  @Test public void firecrackerFuseBurnsAlongItsPathThenExplodes() {
    launch("firecracker");
    tap(512, 500);
    run(300);
    assertTrue(looping(1));
    assertTrue(emitter("fuseEffect").getActiveCount() > 0);
    // The x after 300 ms is kept so that the later comparison proves the emitter moves, not just
    // that it emits.
    float x = emitter("fuseEffect").getX();
    run(400);
    assertTrue("the fuse burns along", emitter("fuseEffect").getX() > x);
    // At about 1200 ms after the tap, the loop must have stopped and sound 0 must have started
    // exactly once.
    run(500);
    assertFalse(looping(1));
    assertEquals(1, plays(0));
    assertTrue(emitter("explodeEffect").getActiveCount() > 0);
    // By about 2700 ms the explosion has finished and state is back at 0, ready for another tap.
    run(1500);
    assertTrue(((ParticleEffect) field(app(), "explodeEffect")).isComplete());
    assertEquals(0, field(app(), "state"));
  }

  @Test public void bombMatchSlidesInLightsTheFuseAndTheBombExplodes() {
    launch("bomb");
    tap(512, 500);
    // This is checked right after the tap, whose two touches wait only 100 ms, so background 1
    // must swap in at once.
    assertTrue(bgShown(1));
    run(700);
    assertTrue(looping(1));
    assertTrue(emitter("fuseEffect").getActiveCount() > 0);
    run(1100);
    assertEquals(1, plays(0));
    assertFalse(looping(1));
    // After about 3300 ms in total, the app must be idle again with background 0 restored.
    run(1500);
    assertEquals(0, field(app(), "state"));
    assertTrue(bgShown(0));
  }

  @Test public void sparklerBurnsDownForTenSeconds() {
    launch("sparkler");
    // The Image is fetched before the tap so that the same instance is followed through the whole
    // burn.
    Image halo = (Image) field(app(), "haloImage");
    tap(512, 500);
    run(300);
    assertTrue(looping(0));
    assertTrue(halo.isVisible());
    assertTrue(emitter("effect").getActiveCount() > 0);
    float y = emitter("effect").getY();
    run(2000);
    assertTrue("burns down", emitter("effect").getY() < y);
    // Together with the earlier waits this is about 10.3 s after the tap, just past the ten
    // seconds the sparkler burns.
    run(8000);
    assertFalse(looping(0));
    assertFalse(halo.isVisible());
  }

  @Test public void pullFingerReactsOncePerPull() {
    launch("pullfinger");
    // playsOf(0, sounds - 1) sums over every sound, so the test accepts whichever reaction sound
    // the app picks.
    int sounds = app().soundEffects.size();
    press(300, 500);
    touch(MotionEvent.ACTION_MOVE, 550, 500);
    assertEquals(1, playsOf(0, sounds - 1));
    List<ParticleEmitter> puffs = new ArrayList<>();
    for (String name : new String[] {"coughEffect", "fartEffect", "laughEffect", "pukeEffect", "sneezeEffect"}) puffs.add(emitter(name));
    // Any one of the five puffs may fire, so anyMatch accepts whichever emitter is active.
    assertTrue(puffs.stream().anyMatch(puff -> puff.getActiveCount() > 0));
    // A further move within the same drag must not add a play.
    touch(MotionEvent.ACTION_MOVE, 600, 500);
    assertEquals("once per pull", 1, playsOf(0, sounds - 1));
    release(600, 500);
    // The 800 ms after release give the app time before the second pull, which must add exactly
    // one play.
    run(800);
    press(300, 500);
    touch(MotionEvent.ACTION_MOVE, 550, 500);
    assertEquals(2, playsOf(0, sounds - 1));
  }

  @Test public void balloonsWelcomeDialogIsSkinnedAndItsButtonStartsTheLevel() {
    launch("balloons");
    // Right after launch the input processor must be the dialog's Stage, or the cast fails.
    Stage dialog = (Stage) Gdx.input.getInputProcessor();
    List<Actor> actors = new ArrayList<>();
    collect(dialog.getRoot(), actors);
    // get() throws NoSuchElementException if no such label exists, which fails the test.
    Label greeting = (Label) actors.stream().filter(a -> a instanceof Label && ((Label) a).getText().toString().equals("Beste Noor,")).findFirst().get();
    assertEquals("HelveticaNeue64.fnt", greeting.getStyle().font.getData().getFontFile().name());
    TextButton next = (TextButton) actors.stream().filter(a -> a instanceof TextButton).findFirst().get();
    assertEquals("Verder", next.getText().toString());
    // The button's centre in its own coordinates is mapped to stage and then to screen pixels (y
    // down), as touchScreen expects.
    Vector2 centre = dialog.stageToScreenCoordinates(next.localToStageCoordinates(new Vector2(next.getWidth() / 2, next.getHeight() / 2)));
    // A count of zero before the click means a later positive count can only come from the click.
    assertEquals(0, plays(1));
    touchScreen(MotionEvent.ACTION_DOWN, centre.x, centre.y);
    touchScreen(MotionEvent.ACTION_UP, centre.x, centre.y);
    run(300);
    assertTrue("the first balloon comes", plays(1) > 0);
    // assertSame compares identity, so a restart that replaced the balloon list would fail even if
    // the new list looked equal.
    Object balloons = field(app(), "spawnedBalloons");
    touchScreen(MotionEvent.ACTION_DOWN, centre.x, centre.y);
    touchScreen(MotionEvent.ACTION_UP, centre.x, centre.y);
    assertSame("a tap where the hidden button was does not restart the level", balloons, field(app(), "spawnedBalloons"));
  }

  /**
   * Walks the tree in pre-order, adding each actor before its children; the root itself is
   * included.
   */
  private static void collect(Actor actor, List<Actor> into) {
    into.add(actor);
    if (actor instanceof Group) for (Actor child : ((Group) actor).getChildren()) collect(child, into);
  }

  @Test public void solarPanelChargesAndTellsItInItsFont() {
    launch("solarpanel");
    run(1000);
    // The field must hold a boxed Double, or the cast fails; one second of running must already
    // give a positive charge.
    assertTrue((Double) field(app(), "charged") > 0);
    assertEquals("HelveticaNeue64.fnt", ((BitmapFont) field(app(), "font")).getData().getFontFile().name());
  }
}
