// Stand-in for the renderer, GPU and audio device of the Robolectric host (test classpath only).
package com.dalnotec.funlabapp.shadows;

import android.media.SoundPool;
import java.io.FileDescriptor;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * Audio device stand-in for the Robolectric host: SoundPool has no natives here, so every load gets
 * an id of its own, and each play and stop is recorded per sound, each rate per stream (ids are
 * unique in the JVM).
 */
@Implements(SoundPool.class)
public class ShadowGdxSoundPool extends ShadowSoundPool {
  private static final AtomicInteger ids = new AtomicInteger(1);
  private static final Map<Integer, Integer> plays = new ConcurrentHashMap<>();
  private static final Map<Integer, Integer> loopingStreams = new ConcurrentHashMap<>();
  private static final Map<Integer, Float> rates = new ConcurrentHashMap<>();

  /**
   * Every load succeeds with a fresh id; the file is never read.
   */
  @Implementation protected int _load(FileDescriptor fd, long offset, long length, int priority) { return ids.getAndIncrement(); }

  @Implementation @Override
  protected int _play(int soundId, float leftVolume, float rightVolume, int priority, int loop, float rate, int playerIId) {
    super._play(soundId, leftVolume, rightVolume, priority, loop, rate, playerIId);
    int streamId = ids.getAndIncrement();
    plays.merge(soundId, 1, Integer::sum);
    if (loop != 0) loopingStreams.put(streamId, soundId);
    return streamId;
  }

  @Implementation protected void stop(int streamId) { loopingStreams.remove(streamId); }

  /**
   * Only recorded; no stream's playback changes.
   */
  @Implementation protected void setRate(int streamId, float rate) { rates.put(streamId, rate); }

  /** How often the sound was started. */
  public static int plays(int soundId) { return plays.getOrDefault(soundId, 0); }

  /** The rate (libGDX's pitch) last set for the stream, 1 if none was. */
  public static float rate(int streamId) { return rates.getOrDefault(streamId, 1f); }

  /** Whether a looping stream of the sound plays and has not been stopped. */
  public static boolean isLooping(int soundId) { return loopingStreams.containsValue(soundId); }
}
