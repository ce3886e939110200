/*
 * Checks the reminder that opening the app schedules. Starting LoadingActivity must save the time
 * the app was opened and set an alarm whose operation targets SimpleIntentService. The test then
 * runs that service directly with the alarm's intent, moving the saved open time back to either
 * side of the interval. The notification that results must open LoadingActivity.
 */
package com.dorromex.gamesforkids.coloring.princess.service;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dorromex.gamesforkids.coloring.princess.activity.LoadingActivity;
import com.dorromex.gamesforkids.coloring.princess.utility.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opening the app schedules the reminder, which comes only after its interval. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    @Test
    public void openingSchedulesReminderPostedOnlyAfterInterval() {
        Application app = RuntimeEnvironment.getApplication();
        // Taken before the activity starts, so the saved open time cannot be earlier than it.
        long before = System.currentTimeMillis();
        Robolectric.buildActivity(LoadingActivity.class).setup();
        Preferences preferences = new Preferences(app);
        assertTrue(preferences.getLastTimeOpened() >= before);
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // The alarm's operation is a PendingIntent; its saved intent is the one the service is run
        // with.
        Intent run = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(SimpleIntentService.class.getName(), run.getComponent().getClassName());

        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // 240 hours back is 864,000,000 ms, right at the interval, and still posts nothing.
        preferences.setLastTimeOpened(System.currentTimeMillis() - 240 * 3600000L);
        Robolectric.buildIntentService(SimpleIntentService.class, run).create().handleIntent();
        assertEquals(0, notifications.size());
        // One hour more, 241 hours back, posts exactly one notification.
        preferences.setLastTimeOpened(System.currentTimeMillis() - 241 * 3600000L);
        Robolectric.buildIntentService(SimpleIntentService.class, run).create().handleIntent();
        assertEquals(1, notifications.size());
        // The content intent may carry several intents; the last one is the screen that opens.
        Intent[] opens = shadowOf(notifications.getAllNotifications().get(0).contentIntent).getSavedIntents();
        assertEquals(LoadingActivity.class.getName(), opens[opens.length - 1].getComponent().getClassName());
    }
}
