/*
 * Runs when the inactivity alarm fires and does two things in order: it posts a reminder
 * notification, then marks in the app's preferences that the reminder arrived. Tapping the
 * notification starts MainActivity with the boolean extra "inactivity" set to true. The mark is
 * the int 1 under "receivedInactivityNotification", in the preferences file named after the
 * package.
 */
package com.dalnotec.funlabapp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.dalnotec.funlabapp.Util.AppUtil;

/**
 * Receives the inactivity alarm that MainActivity sets: posts the reminder on the "inactivity"
 * channel, whose tap opens MainActivity with the "inactivity" extra, and stores that it was
 * received so that no new reminder is set.
 */
public class InactivityReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent launchIntent = new Intent(context, MainActivity.class);
        launchIntent.putExtra("inactivity", true);
        // Request code 100 with FLAG_UPDATE_CURRENT keeps a single pending intent, so a later
        // alarm updates its extras instead of adding a second one.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 100, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // From Android O a notification needs a channel id; older versions only have the
        // constructor without a channel.
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, "inactivity")
                : new Notification.Builder(context);
        Notification notification = builder
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.inactivity_text))
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 100 makes a later reminder replace this one rather than stack beside it.
        notificationManager.notify(100, notification);

        SharedPreferences sharedPref = context.getSharedPreferences(AppUtil.GetPackageName(context), Context.MODE_PRIVATE);
        // apply() writes in the background, so onReceive returns without waiting for the disk.
        sharedPref.edit().putInt("receivedInactivityNotification", 1).apply();
    }
}
