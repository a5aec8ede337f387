/*
 * Launches each sound app by id and drives it with simulated presses, taps, shakes, drags and
 * tilts. It then checks which sounds played or are looping, which backgrounds and actors show, and
 * whether the device vibrates or lights the torch. The private helpers each capture one behaviour
 * that several apps share, and take the app id and sound numbers as arguments. Sound numbers are
 * positions handed to Host helpers such as looping and plays, so reordering an app's sounds breaks
 * these checks.
 */
package com.dalnotec.funlabapp;

import static com.dalnotec.funlabapp.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Vibrator;
import android.view.MotionEvent;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.dalnotec.funlabapp.AppsLogic.SpaceRocket.Coin;
import com.dalnotec.funlabapp.AppsLogic.SpaceRocket.Rocket;
import com.dalnotec.funlabapp.AppsLogic.SpaceRocket.SpaceRocketApp;
import com.dalnotec.funlabapp.shadows.ShadowGdxSoundPool;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCameraCharacteristics;

/** Every app of InstantiateCurrentAppLogic, hosted by MainActivity's GameFragment: its presses, shakes and tilts. */
@RunWith(RobolectricTestRunner.class)
public class AppsTest {

  /**
   * Reads the Robolectric shadow of the application's Vibrator service.
   */
  private static boolean vibrating() {
    return shadowOf(RuntimeEnvironment.getApplication().getSystemService(Vibrator.class)).isVibrating();
  }

  /** A hold loops sound loop and animates the background, a release stops both (and plays end, if any). */
  private static void hold(String appId, int loop, boolean animated, int end) {
    launch(appId);
    press(512, 500);
    // Waits 100 ms before checking, so that the loop and the background swap have had time to
    // appear.
    run(100);
    assertTrue(looping(loop));
    // Apps that animate while held must have moved off background 0 during the hold.
    if (animated) assertFalse("an alternate background shows", bgShown(0));
    release(512, 500);
    assertFalse(looping(loop));
    assertTrue(bgShown(0));
    // A negative end number means the app has no end sound to check.
    if (end >= 0) assertEquals(1, plays(end));
  }

  /** A release plays the sound once and starts the rings. */
  private static void ring(String appId) {
    launch(appId);
    // Actors are counted before the tap, so new rings show up as a higher count.
    int shown = shown();
    tap(512, 500);
    run(100);
    assertEquals(1, plays(0));
    assertTrue(shown() > shown);
  }

  /** The sound loops and rings keep coming while held, or for a toggle from one tap to the next. */
  private static void loopsWithRings(String appId, int loop, boolean toggles) {
    launch(appId);
    int shown = shown();
    if (toggles) tap(512, 500); else press(512, 500);
    // The wait lets rings appear over time before they are counted.
    run(400);
    assertTrue(looping(loop));
    assertTrue(shown() > shown);
    if (toggles) tap(512, 500); else release(512, 500);
    assertFalse(looping(loop));
  }

  /** A release plays one of the three sounds, and so does a shake. */
  private static void oneOfThreeOnReleaseAndShake(String appId) {
    launch(appId);
    tap(512, 500);
    // Sums plays over sounds 0 to 2, so whichever of the three plays counts once.
    assertEquals(1, playsOf(0, 2));
    shake();
    assertEquals(2, playsOf(0, 2));
  }

  /** A press starts the loop, the release ends it. */
  private static void pressLoops(int loop) {
    press(512, 500);
    assertTrue(looping(loop));
    release(512, 500);
    assertFalse(looping(loop));
  }

  /** A shake starts the loop, holding still again ends it. */
  private static void shakeLoops(int loop) {
    // An upward reading of 14 m/s², well above gravity, counts as a shake; 9.81 is the reading at
    // rest.
    accelerate(0, 14, 0);
    assertTrue(looping(loop));
    accelerate(0, 9.81f, 0);
    assertFalse(looping(loop));
  }

  /** A blade: a tap at x turns it on, the next hits, a shake swings it, the special button turns it off. */
  private static void saber(float x) {
    tap(x, 500);
    assertTrue(looping(3));
    assertEquals(1, plays(4));
    assertTrue(bgShown(0));
    tap(x, 500);
    assertEquals(1, playsOf(0, 2));
    shake();
    assertEquals(1, plays(5));
    clickSpecialButton();
    assertFalse(looping(3));
    assertTrue(bgShown(1));
  }

  /** A gun: every shot counts down, an empty gun clicks, Reload refills it. */
  private static void gun(String appId, int magazine, boolean firesWhileHeld) {
    launch(appId);
    assertEquals(magazine + "x", label().getText().toString());
    assertEquals("HelveticaNeueBold.fnt", label().getStyle().font.getData().getFontFile().name());
    if (firesWhileHeld) {
      press(512, 500);
      // Keeps firing in 100 ms steps, for at most 8 s, until the label reads 0x, then waits 600 ms
      // more so the empty gun clicks.
      for (int i = 0; i < 80 && !label().getText().toString().equals("0x"); i++) run(100);
      run(600);
      release(512, 500);
    } else {
      // Magazine plus one taps: the last one lands on an empty gun and should click.
      for (int i = 0; i <= magazine; i++) tap(512, 500);
    }
    assertEquals("0x", label().getText().toString());
    // Exactly one shot sound per round, because an empty gun plays click sound 2 instead of sound
    // 0.
    assertEquals(magazine, plays(0));
    assertTrue("an empty gun clicks", plays(2) > 0);
    clickSpecialButton();
    // Reload plays sound 1 once and restores the full count on the label.
    assertEquals(1, plays(1));
    assertEquals(magazine + "x", label().getText().toString());
  }

  @Test public void judgeHammerSlamsOnReleaseAndShake() {
    ring("judge_hammer");
    // The shake adds a second play of the same sound to the one from the tap.
    shake();
    assertEquals(2, plays(0));
  }

  @Test public void receptionBellRingsOnReleaseAndShake() {
    ring("reception_bell");
    shake();
    assertEquals(2, plays(0));
  }

  @Test public void pepperSpraySpraysWhileHeldAndShakesTheCan() {
    hold("pepperspray", 0, true, -1);
    run(300);
    shake();
    assertEquals(1, plays(1));
  }

  @Test public void spraycanSpraysWhileHeldAndRattlesOnShake() {
    launch("spraycan");
    int shown = shown();
    press(512, 500);
    run(200);
    assertTrue(looping(0));
    assertTrue("paint is sprayed", shown() > shown);
    release(512, 500);
    assertFalse(looping(0));
    shake();
    assertEquals(1, playsOf(1, 2));
  }

  @Test public void bellOfShameShamesOnReleaseAndRingsOnShake() {
    launch("bellofshame");
    int shown = shown();
    tap(300, 600);
    assertEquals(1, plays(0));
    // Exactly one new actor appears, which is the text.
    assertEquals("the text shows", shown + 1, shown());
    shake();
    assertEquals(1, plays(1));
  }

  @Test public void rattlesnakeHissesWhileHeldAndRattlesOnShake() {
    launch("rattlesnake");
    pressLoops(1);
    int shown = shown();
    shake();
    assertEquals(1, plays(0));
    assertTrue(shown() > shown);
  }

  @Test public void babyRattleRattlesOnReleaseAndShake() { oneOfThreeOnReleaseAndShake("babyrattle"); }

  @SuppressWarnings("unchecked")
  @Test public void spaceRocketSteersByTheSideThatIsHeld() {
    launch("spacerocket");
    // The private rocket and coins fields are read by reflection.
    Rocket rocket = (Rocket) field(app(), "rocket");
    float startY = rocket.pos.y;
    press(100, 600);
    run(300);
    // Holding the left side gives the image a positive rotation, which is counterclockwise in
    // scene2d.
    assertTrue("tilts left", rocket.image.getRotation() > 0);
    release(100, 600);
    assertTrue("climbs", rocket.pos.y > startY);
    List<Coin> coins = (List<Coin>) field(app(), "coins");
    // Waits in 100 ms steps, for up to 6 s, until at least one coin is visible.
    for (int i = 0; i < 60 && coins.stream().noneMatch(c -> c.image.isVisible()); i++) run(100);
    assertTrue("coins come", coins.stream().anyMatch(c -> c.image.isVisible()));
    // the rocket flies through a coin: it counts once, though the rocket still overlaps where it was
    int collected = ((SpaceRocketApp) app()).coinsCollected;
    // Coin 19 is moved 40 units above the rocket's position so that the two overlap; this needs at
    // least twenty coins.
    Coin coin = coins.get(19);
    coin.image.setPosition(rocket.pos.x, rocket.pos.y + 40);
    coin.image.setVisible(true);
    run(300);
    // A collected coin is hidden, and the count rises by exactly one even though the overlap lasts
    // 300 ms of frames.
    assertFalse(coin.image.isVisible());
    assertEquals(collected + 1, ((SpaceRocketApp) app()).coinsCollected);
  }

  @Test public void fartGunFartsOnReleaseAndShake() { oneOfThreeOnReleaseAndShake("fartgun"); }

  @Test public void chainsawIdlesAndCutsWhileHeld() {
    launch("chainsaw");
    // 800 ms is enough for the idle loop to start on its own.
    run(800);
    assertTrue("idle after a second", looping(1));
    press(512, 500);
    assertTrue(looping(0));
    assertFalse(looping(1));
    assertTrue(vibrating());
    release(512, 500);
    assertTrue(looping(1));
    assertFalse(looping(0));
    assertFalse(vibrating());
  }

  @Test public void minigunSpinsWhileHeldAndIdlesAfterwards() {
    launch("minigun");
    run(800);
    assertTrue(looping(1));
    press(512, 500);
    assertTrue(looping(0));
    assertFalse(looping(1));
    // Either alternate background is accepted, since the check may land on either one.
    assertTrue(bgShown(1) || bgShown(2));
    assertTrue(vibrating());
    release(512, 500);
    assertFalse(looping(0));
    assertFalse(vibrating());
  }

  @Test public void gongSoundsOnRelease() { ring("gong"); }

  @Test public void electrocuteBuzzesWhileHeld() { hold("electrocute", 0, true, -1); }

  @Test public void ak47() { gun("ak47", 30, true); }

  @Test public void m4a1() { gun("m4a1", 30, true); }

  @Test public void thompsonGun() { gun("thompsongun", 30, true); }

  @Test public void desertEagle() { gun("deserteagle", 8, false); }

  @Test public void shotgun() { gun("shotgun", 8, false); }

  @Test public void whistleBlowsWhileHeld() { loopsWithRings("whistle", 0, false); }

  @Test public void champagnePopsTheCorkOnRelease() {
    launch("champagne");
    List<Image> images = new ArrayList<>();
    // Collects the non-background images in stage order; the first is taken as the splash and the
    // second as the cork.
    for (Actor actor : app().funLabApp.stage.getActors()) if (actor instanceof Image && !app().backgrounds.contains(actor)) images.add((Image) actor);
    Image splash = images.get(0), cork = images.get(1);
    float corkX = cork.getX();
    tap(512, 500);
    run(200);
    assertEquals(1, plays(0));
    assertTrue(splash.isVisible());
    assertTrue("the cork flies", cork.getX() > corkX);
  }

  @Test public void taserLightsTheTorchAndVibratesWhileHeld() {
    CameraManager cameras = RuntimeEnvironment.getApplication().getSystemService(CameraManager.class);
    // Registers a camera with a flash unit, so the taser has a torch to turn on; camera "0" is the
    // one then checked.
    CameraCharacteristics flash = ShadowCameraCharacteristics.newCameraCharacteristics();
    shadowOf(flash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
    shadowOf(cameras).addCamera("0", flash);
    launch("taser");
    press(512, 500);
    assertTrue(shadowOf(cameras).getTorchMode("0"));
    assertTrue(vibrating());
    assertTrue(looping(0));
    release(512, 500);
    assertFalse(shadowOf(cameras).getTorchMode("0"));
    assertFalse(vibrating());
    assertFalse(looping(0));
  }

  @Test public void airhornTriplePlaysThreeLayersWhileHeld() {
    launch("airhorn_tripple");
    int shown = shown();
    press(512, 500);
    run(300);
    // All three layers loop at the same time.
    assertTrue(looping(0) && looping(1) && looping(2));
    assertTrue(shown() > shown);
    release(512, 500);
    assertFalse(looping(0) || looping(1) || looping(2));
  }

  @Test public void bicycleBellRingsOnRelease() { ring("bicycle_bell"); }

  @Test public void scissorsCutOnRelease() { ring("scissors"); }

  @Test public void vuvuzelaBlowsWhileHeld() { loopsWithRings("vuvuzela", 0, false); }

  @Test public void partyhornBlowsWhileHeld() { hold("partyhorn", 0, true, -1); }

  @Test public void hairclipperBuzzesWhileHeld() { hold("hairclipper", 0, true, -1); }

  @Test public void vacuumCleanerTurnsOnAndOffAndFlickersWhileOn() {
    loopsWithRings("vacuumcleaner", 0, true);
    // A third tap turns the cleaner on again for the flicker check.
    tap(512, 500);
    // Over 20 frames of 16 ms each, both backgrounds must show at least once.
    boolean shown0 = false, shown1 = false;
    for (int i = 0; i < 20; i++) {
      run(16);
      shown0 |= bgShown(0);
      shown1 |= bgShown(1);
    }
    assertTrue(shown0 && shown1);
  }

  @Test public void drumRollHitsBelowAndStrikesTheCymbalAbove() {
    launch("drumroll");
    // Touch heights are fractions of the viewport: half height is on the drum, 0.9 on the cymbal.
    float height = app().funLabApp.camera.viewportHeight;
    press(512, height * 0.5f);
    run(1000);
    assertTrue("a roll of hits", plays(0) > 1);
    release(512, height * 0.5f);
    // A second's pause separates the roll from the cymbal strike.
    run(1000);
    press(512, height * 0.9f);
    run(300);
    release(512, height * 0.9f);
    assertEquals(1, plays(1));
  }

  @Test public void cannonFiresOnRelease() {
    launch("cannon");
    int shown = shown();
    tap(512, 500);
    assertEquals(1, plays(0));
    assertTrue("the cork flies", shown() > shown);
  }

  @Test public void christmasBellsRingWhileHeldOrShaken() {
    hold("christmasbells", 0, false, -1);
    shakeLoops(0);
  }

  @Config(qualifiers = "w800dp-h400dp") // landscape, the kit at its own size
  @Test public void drumsPlayThePartThatIsHit() {
    launch("drums");
    // The background is scaled to the viewport height and centred across its 1024-pixel width. For
    // example, a viewport of 800 by 400 and a background 800 high give scale 0.5 and start x (800
    // - 512) / 2 = 144.
    float bgScale = app().funLabApp.camera.viewportHeight / app().backgrounds.get(0).getHeight();
    float bgStartX = (app().funLabApp.camera.viewportWidth - 1024 * bgScale) * 0.5f;
    // the bass drum, its centre at 540,352 in background pixels
    press(540 * bgScale + bgStartX, 352 * bgScale);
    release(540 * bgScale + bgStartX, 352 * bgScale);
    // Only the bass sample plays while the snare's first sample stays silent, which shows the hit
    // picked one part.
    Object bass = ((Array<?>) field(app(), "bassSamples")).first();
    assertEquals(1, ShadowGdxSoundPool.plays(soundId((Sound) bass)));
    assertTrue(((Image) field(app(), "bassEffectImage")).isVisible());
    Object snare = ((Array<?>) field(app(), "snareDrumSamples")).first();
    assertEquals(0, ShadowGdxSoundPool.plays(soundId((Sound) snare)));
  }

  @Test public void bubbleWrapPopsTheTouchedBubbleOnceUntilReset() {
    launch("bubblewrap");
    tap(64, 64);
    assertEquals(1, playsOf(0, 2));
    // The same spot again.
    tap(64, 64);
    assertEquals("a popped bubble stays popped", 1, playsOf(0, 2));
    // The special button resets the wrap so the bubble can pop again.
    clickSpecialButton();
    tap(64, 64);
    assertEquals(2, playsOf(0, 2));
  }

  @Test public void maracasShakeWhileHeldOrShaken() {
    hold("maracas", 0, false, -1);
    shakeLoops(0);
  }

  @Test public void mouthWhistleWhistlesAndSendsNotesWhileDragged() {
    launch("mouthwhistle");
    int whistle = soundId((Sound) field(app(), "whistleSound"));
    int shown = shown();
    press(300, 500);
    // Dragging to 600,700 keeps the whistle going at a new height.
    touch(MotionEvent.ACTION_MOVE, 600, 700);
    run(600);
    assertTrue(ShadowGdxSoundPool.isLooping(whistle));
    assertTrue("notes fly", shown() > shown);
    // The stream id is stored as a boxed Long and narrowed to int for the sound-pool shadow.
    int stream = (int) (long) (Long) field(app(), "whistleSoundId");
    // The expected rate is 0.95 + 0.15 × y / viewportHeight. With a viewport 1000 high, y 700
    // gives 0.95 + 0.7 × 0.15 = 1.055, checked to within 0.005.
    assertEquals("the pitch follows the height", 0.95f + 700 / app().funLabApp.camera.viewportHeight * 0.15f, ShadowGdxSoundPool.rate(stream), 0.005f);
    List<Texture> notes = new ArrayList<>();
    // Every actor that is not a background is taken as a note, and its texture is captured before
    // the release.
    for (Actor actor : app().funLabApp.stage.getActors()) if (!app().backgrounds.contains(actor)) notes.add(texture((Image) actor));
    release(600, 700);
    assertFalse(ShadowGdxSoundPool.isLooping(whistle));
    run(1200);
    // After 1.2 s every note has left and its texture has been released.
    assertTrue("a note that has flown off frees its texture", notes.stream().allMatch(Host::released));
  }

  @Test public void lightsaberTurnsOnHitsSwingsAndTurnsOff() {
    launch("lightsaber");
    // Before any tap, background 1 shows and the blade is off.
    assertTrue(bgShown(1));
    saber(512);
  }

  @Test public void stormtrooperBlasterFiresWhileHeldAndReloads() {
    launch("stormtrooperblaster");
    press(512, 500);
    run(500);
    // Half a second of holding fires more than two shots.
    assertTrue(plays(0) > 2);
    release(512, 500);
    clickSpecialButton();
    assertEquals(1, plays(1));
  }

  @Test public void truckhornBlowsWhileHeld() { loopsWithRings("truckhorn", 1, false); }

  @Test public void bubbleLevelBubblesFollowTheTilt() {
    launch("bubblelevel");
    List<Image> bubbles = new ArrayList<>();
    for (Actor actor : app().funLabApp.stage.getActors()) if (!app().backgrounds.contains(actor)) bubbles.add((Image) actor);
    accelerate(0, 0, 9.81f);
    // Bubble 1 follows x and bubble 2 follows y; with gravity wholly on z the phone is flat, which
    // gives the baseline positions.
    float flatX = bubbles.get(1).getX(), flatY = bubbles.get(2).getY();
    accelerate(5, 5, 7);
    assertTrue(bubbles.get(1).getX() > flatX);
    assertTrue(bubbles.get(2).getY() > flatY);
  }

  @Test public void babyAirhornStartsThenLoopsItsMiddleAfterAFifthOfASecond() {
    launch("babyairhorn");
    press(512, 500);
    // The start sound plays at once, while the middle loop has not begun yet.
    assertEquals(1, plays(0));
    assertFalse(looping(1));
    // 500 ms is well past a fifth of a second (200 ms).
    run(500);
    assertTrue(looping(1));
    assertTrue(bgShown(1));
    release(512, 500);
    assertFalse(looping(1));
    assertEquals(1, plays(2));
  }

  @Test public void fireAlarmTurnsOnAndOff() {
    loopsWithRings("firealarm", 0, true);
    // Turning the alarm on and off also plays sound 1 exactly once.
    assertEquals(1, plays(1));
  }

  @Test public void serviceBellRingsWhileHeldOrShaken() {
    launch("servicebell");
    pressLoops(0);
    // Each press-and-release cycle plays sound 1 once, and the shake cycle adds a second play.
    assertEquals(1, plays(1));
    shakeLoops(0);
    assertEquals(2, plays(1));
  }

  @Test public void darthVaderBreathesOnTheLeftAndUsesTheSaberOnTheRight() {
    launch("darthvader");
    tap(300, 500);
    // A tap on the left half plays sound 6 once.
    assertEquals(1, plays(6));
    saber(900);
    // Background 2 is still shown after the whole saber sequence.
    assertTrue("the helmet stays", bgShown(2));
  }

  @Test public void stadiumAirhornBlowsWhileHeld() { hold("stadiumairhorn", 0, true, 1); }

  @Test public void mosquitoFliesAndLands() { loopsWithRings("mosquito", 0, true); }

  @Test public void bigBenPlaysItsSongUntilTheNextTap() {
    launch("bigben");
    Music song = (Music) field(app(), "music");
    int shown = shown();
    tap(512, 500);
    run(300);
    // The song keeps playing after the first tap, until the second tap stops it.
    assertTrue(song.isPlaying());
    assertTrue(shown() > shown);
    tap(512, 500);
    assertFalse(song.isPlaying());
    clickSpecialButton();
    // The special button plays sound 0 once.
    assertEquals(1, plays(0));
  }
}
