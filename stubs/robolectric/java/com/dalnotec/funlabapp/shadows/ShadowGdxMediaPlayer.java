// Stand-in for the renderer, GPU and audio device of the Robolectric host (test classpath only).
package com.dalnotec.funlabapp.shadows;

import android.media.MediaPlayer;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Audio device stand-in for libGDX's Music, which opens an app's file by descriptor: the shadow
 * player plays only media it knows, so each file is made known as lasting what its WAV header says.
 */
@Implements(MediaPlayer.class)
public class ShadowGdxMediaPlayer extends ShadowMediaPlayer {
  @Implementation @Override
  protected void setDataSource(FileDescriptor fd, long offset, long length) throws IOException {
    // Assumes a 44-byte WAV header; the real player reads any format.
    ByteBuffer byteRate = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN);
    new FileInputStream(fd).getChannel().read(byteRate, offset + 28);
    addMediaInfo(DataSource.toDataSource(fd, offset, length), new MediaInfo((int) ((length - 44) * 1000 / byteRate.getInt(0)), 0));
    super.setDataSource(fd, offset, length);
  }
}
