package com.dorromex.gamesforkids.coloring.princess.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;

import com.dorromex.gamesforkids.coloring.princess.service.SoundService;
import com.dorromex.gamesforkids.coloring.princess.utility.Preferences;

/**
 * Base of the colouring book's screens: binds SoundService while visible and plays the
 * background music while in front, when the music setting is on. A screen that goes to the
 * back pauses the track, so the next screen goes on with it.
 */
public abstract class BaseActivity extends FragmentActivity {

    private SoundService mSoundService;
    private boolean mBound = false;
    private boolean mInFront = false;

    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Only the local SoundService hands out its LocalBinder (test hosts may give none).
            if (!(service instanceof SoundService.LocalBinder)) {
                return;
            }
            mSoundService = ((SoundService.LocalBinder) service).getService();
            if (mInFront) {
                playBgrMusic();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mSoundService = null;
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        mBound = bindService(new Intent(this, SoundService.class), mConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mInFront = true;
        playBgrMusic();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mInFront = false;
        if (mSoundService != null) {
            mSoundService.pauseSound();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mBound) {
            unbindService(mConnection);
            mBound = false;
        }
        mSoundService = null;
    }

    /**
     * Starts a track, or goes on with the paused one, when the service is bound and the music
     * setting is on.
     */
    public void playBgrMusic() {
        if (mSoundService != null && new Preferences(this).isMusicSettings()) {
            mSoundService.startBackgroundSound();
            mSoundService.resumeSound();
        }
    }

    public void stopBgrMusic() {
        if (mSoundService != null) {
            mSoundService.stopSound();
        }
    }
}
