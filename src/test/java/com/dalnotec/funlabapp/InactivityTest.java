/*
 * Launches twice and checks that only one alarm clock is left, due 72 hours from now within a
 * minute. It then fires that alarm and checks the notification's channel and title. The
 * notification's content intent is delivered both to the running activity, through newIntent, and
 * to a freshly built one. Both must log the tracking event, and the fresh launch must schedule no
 * new reminder.
 */
package com.dalnotec.funlabapp;

import static com.dalnotec.funlabapp.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class InactivityTest {

  @Test public void theReminderComesAfter72HoursOnceAndItsTapIsTracked() {
    AlarmManager alarms = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
    launch(null);
    launch(null);
    List<ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
    assertEquals("the second launch replaces the first one's alarm", 1, scheduled.size());
    ScheduledAlarm alarm = scheduled.get(0);
    assertNotNull("an alarm clock", alarm.getAlarmClockInfo());
    // The 60 000 ms delta absorbs the time that passes between scheduling and this check.
    assertEquals(72 * 3600_000L, alarm.triggerAtTime - System.currentTimeMillis(), 60_000);
    assertEquals("android.media.action.DISPLAY_NOTIFICATION", shadowOf(alarm.operation).getSavedIntent().getAction());

    // Firing sends the alarm's pending operation; run(50) lets the posted work run so the
    // notification appears.
    shadowOf(alarms).fireAlarm(alarm);
    run(50);
    NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
    Notification reminder = shadowOf(notifications).getAllNotifications().get(0);
    assertEquals("inactivity", reminder.getChannelId());
    assertEquals(activity.getString(R.string.app_name), shadowOf(reminder).getContentTitle().toString());
    Intent open = shadowOf(reminder.contentIntent).getSavedIntent();

    controller.newIntent(open);
    assertTrue("the open app tracks it", logged("Tracking", "launchedByInactivityNotification"));
    // The log is cleared so that the next assertion can only be met by the newly built activity.
    ShadowLog.clear();
    Robolectric.buildActivity(MainActivity.class, open).setup();
    assertTrue("a launch from it is tracked", logged("Tracking", "launchedByInactivityNotification"));
    assertTrue("and sets no new reminder", shadowOf(alarms).getScheduledAlarms().isEmpty());
  }
}
