package com.dorromex.gamesforkids.coloring.princess.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.dorromex.gamesforkids.coloring.princess.service.SimpleIntentService;
import com.dorromex.gamesforkids.coloring.princess.utility.Preferences;
import com.sybelia.babydrawing.R;
import com.sybelia.babydrawing.SevenUtils;
import com.valsanor.utils.SPUtils;

/**
 * Launcher: records the opening, schedules the reminder check, asks for consent when none is
 * stored, then opens the main screen.
 */
public class LoadingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);

        new Preferences(this).setLastTimeOpened(System.currentTimeMillis());
        scheduleReminder();

        if (SPUtils.getXieyi(this)) {
            // The application already ran init2 at start when consent was stored then.
            if (!SevenUtils.isInit2) {
                SevenUtils.init2(this);
            }
            openMainScreen();
        } else {
            // Agree stores consent and runs init2 before the dialog is dismissed; the app goes on
            // only with consent stored, and otherwise (disagree, close) leaves.
            Dialog dialog = SevenUtils.showXieyi(this);
            if (dialog != null) {
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if (SPUtils.getXieyi(LoadingActivity.this)) {
                            openMainScreen();
                        } else {
                            finish();
                        }
                    }
                });
            }
        }
    }

    /**
     * SimpleIntentService runs about once a day and posts its reminder only when the app has not
     * been opened for its interval. Each opening replaces the earlier alarm.
     */
    private void scheduleReminder() {
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, new Intent(this, SimpleIntentService.class), flags);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
                AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    private void openMainScreen() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
