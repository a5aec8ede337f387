package com.dalnotec.funlabapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.dalnotec.funlabapp.AppsLogic.BaseApp;
import com.dalnotec.funlabapp.MoreApps.MoreAppsActivity;
import com.dalnotec.funlabapp.shadows.ShadowGdxSoundPool;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;

/** Runs the app as a user does: MainActivity hosting the game, driven frame by frame in real time. */
final class Host {
  /**
   * One activity per test, and each launch replaces the one before.
   */
  static ActivityController<MainActivity> controller;
  static MainActivity activity;
  private static Sensor accelerometer;

  /** Launches MainActivity; for another app id the fragment gets that id, as that app's build would give it. */
  static MainActivity launch(String appId) {
    // each launch is a new process: the app's static state starts over (ADS_OFF, the build's switch, is the test's)
    MoreAppsActivity.AppUsesBanner = true;
    // A fresh list, so entries from an earlier launch in the same run do not carry over.
    MoreAppsActivity.entries = new ArrayList<>();
    addAccelerometer();
    ShadowLog.clear();
    controller = Robolectric.buildActivity(MainActivity.class).create();
    activity = controller.get();
    // Set between create and start. With null the fragment keeps the build's own app.
    if (appId != null) activity.gameFragment.getArguments().putString("appId", appId);
    controller.start().postCreate(null).resume().visible();
    // the user waits for the loader (and a launch interstitial) to go
    for (int i = 0; i < 60 && activity.findViewById(R.id.fullscreenLoader).getVisibility() == View.VISIBLE; i++) run(50);
    run(100);
    return activity;
  }

  /** The device's accelerometer, which libGDX looks for when the game starts. */
  static void addAccelerometer() {
    SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
    accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    shadowOf(sensors).addSensor(accelerometer);
  }

  /** Lets ms of real time pass, a frame every 16 ms (libGDX and the apps time themselves by the wall clock). */
  static void run(long ms) {
    // The loop runs at least once, so run(0) still gives one frame.
    long end = System.currentTimeMillis() + ms;
    do {
      // The looper's clock moves 16 ms and due tasks run. The sleep lets the wall clock move about
      // as far, because the game reads the wall clock.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
      try { Thread.sleep(15); } catch (InterruptedException e) { throw new RuntimeException(e); }
    } while (System.currentTimeMillis() < end);
  }

  static BaseApp app() { return activity.gameFragment.funLabApp.currentApp; }

  /** A touch on the game view at a point of the game world. */
  static void touch(int action, float worldX, float worldY) {
    // project() gives pixels with y up from the bottom, while the view counts y down, hence the
    // flip.
    Vector3 screen = activity.gameFragment.funLabApp.camera.project(new Vector3(worldX, worldY, 0));
    touchScreen(action, screen.x, Gdx.graphics.getHeight() - screen.y);
  }

  /** A touch on the game view at a pixel of the view (y down). */
  static void touchScreen(int action, float x, float y) {
    long now = SystemClock.uptimeMillis();
    // Down time and event time are equal, and there is no meta state. The 50 ms after it lets the
    // game handle the event.
    activity.gameFragment.getView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    run(50);
  }

  static void press(float worldX, float worldY) { touch(MotionEvent.ACTION_DOWN, worldX, worldY); }
  static void release(float worldX, float worldY) { touch(MotionEvent.ACTION_UP, worldX, worldY); }
  /**
   * Each half runs 50 ms, so a tap takes at least 100 ms.
   */
  static void tap(float worldX, float worldY) { press(worldX, worldY); release(worldX, worldY); }

  /** An accelerometer reading in m/s². */
  static void accelerate(float x, float y, float z) {
    SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
    // Goes to every listener registered for the accelerometer added at launch.
    shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] {x, y, z}).build());
    run(50);
  }

  /** A shake of about 14 m/s², then the phone held still. */
  static void shake() { accelerate(0, 14, 0); accelerate(0, 9.81f, 0); }

  /**
   * Reads the soundId field of the Sound object, the id the shadow sound pool counts by.
   */
  static int soundId(Sound sound) { return (Integer) field(sound, "soundId"); }

  /** How often the app's sound idx has been started. */
  static int plays(int idx) { return ShadowGdxSoundPool.plays(soundId(app().soundEffects.get(idx))); }

  /** How often the app's sounds from..to have been started, together. */
  static int playsOf(int from, int to) {
    int n = 0;
    // Both ends are inclusive.
    for (int i = from; i <= to; i++) n += plays(i);
    return n;
  }

  static boolean looping(int idx) { return ShadowGdxSoundPool.isLooping(soundId(app().soundEffects.get(idx))); }

  /** How many actors of the game's stage are shown. */
  static int shown() {
    int n = 0;
    for (Actor actor : activity.gameFragment.funLabApp.stage.getActors()) if (actor.isVisible()) n++;
    return n;
  }

  static boolean bgShown(int idx) { return app().backgrounds.get(idx).isVisible(); }

  static Texture texture(Image image) { return ((TextureRegionDrawable) image.getDrawable()).getRegion().getTexture(); }

  /** Whether the texture's GL texture has been deleted. */
  static boolean released(Texture texture) { return texture.getTextureObjectHandle() == 0; }

  /** Turns the device ("+land", "+port"); MainActivity handles the change itself, the game's view takes the new size. */
  static void turn(String orientation) {
    // The new qualifiers change the resources. The activity gets a copy of the resulting
    // configuration.
    RuntimeEnvironment.setQualifiers(orientation);
    controller.configurationChange(new Configuration(activity.getResources().getConfiguration()));
    run(100);
  }

  /** Leaves the app for good, as Back does: the activity finishes and is destroyed. */
  static void leave() {
    activity.finish();
    // finish() comes first, so the teardown is a real exit rather than a pause.
    controller.pause().stop().destroy();
    run(100);
  }

  /** The first label on the game's stage. */
  static Label label() {
    for (Actor actor : activity.gameFragment.funLabApp.stage.getActors()) if (actor instanceof Label) return (Label) actor;
    // null when the stage has no label.
    return null;
  }

  static void clickSpecialButton() {
    activity.findViewById(R.id.specialButton0).performClick();
    run(50);
  }

  static Object field(Object owner, String name) {
    try {
      // Only fields declared on the runtime class itself are found, not inherited ones. Any
      // failure turns into an AssertionError.
      Field field = owner.getClass().getDeclaredField(name);
      field.setAccessible(true);
      return field.get(owner);
    } catch (ReflectiveOperationException e) { throw new AssertionError(e); }
  }

  static boolean logged(String tag, String text) {
    return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
  }

  private Host() {}
}
