/*
 * Posts a reminder notification from a background worker thread when the stored last-opened time
 * is more than 865800000 milliseconds away from now. onHandleIntent reads that time from
 * Preferences, writes the current time back and then builds a notification whose tap opens
 * LoadingActivity on top of its parent back stack.
 */
package com.dorromex.gamesforkids.coloring.princess.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.dorromex.gamesforkids.coloring.princess.R;
import com.dorromex.gamesforkids.coloring.princess.activity.LoadingActivity;
import com.dorromex.gamesforkids.coloring.princess.utility.Preferences;

/**
 * Operations happens off the main thread.
 */
public class SimpleIntentService extends IntentService {

    /**
     * The name given to the superclass labels the worker thread that runs onHandleIntent.
     */
    public SimpleIntentService() {
        super("SimpleIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Preferences preferences = new Preferences(getApplicationContext());
        long lastTime = preferences.getLastTimeOpened();

        // Math.abs makes a stored time in the future count as well, so a clock moved back by more
        // than the limit also triggers the notification.
        if (Math.abs(System.currentTimeMillis() - lastTime) > 865800000L) {
            // Saved before the notification is built, so a failure below still restarts the
            // waiting period.
            preferences.setLastTimeOpened(System.currentTimeMillis());
            try {
                Bitmap largeIcon=BitmapFactory.decodeResource(getResources(), R.drawable.ic_notifiation);
                Intent resultIntent = new Intent(this, LoadingActivity.class);
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                // Adds the parent activities declared for LoadingActivity, so Back from it walks
                // up that stack instead of leaving the app.
                stackBuilder.addParentStack(LoadingActivity.class);
                stackBuilder.addNextIntent(resultIntent);
                PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                Notification notification = new NotificationCompat.Builder(this)
                        .setLargeIcon(largeIcon)
                        .setSmallIcon(R.drawable.ic_notifiation_small)
                        .setContentTitle(getResources().getString(R.string.notification_title))
                        .setContentIntent(resultPendingIntent)
                        .setAutoCancel(true)
                        .setContentText(getResources().getString(R.string.notification_subtitle)).build();

                // The fixed id 1 makes a newer reminder replace one that is still showing rather
                // than appear beside it.
                notificationManager.notify(1, notification);
            } catch (Exception e) {
                Log.e("error", "error: " + e.toString());
            }
        }
    }
}
