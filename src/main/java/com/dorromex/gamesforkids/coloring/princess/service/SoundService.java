/*
 * Bound service that plays background music and hands short effect sounds to MySoundManager.
 * Clients bind, cast the returned LocalBinder and call getService to reach the instance, then
 * drive playback through the start, pause, resume and stop methods. mObjPlayer is the only shared
 * state: null means no music player exists, and the start methods create one only while it is
 * null. Each finished track releases its player and starts the next of the three tracks, so music
 * cycles until stopped.
 */
package com.dorromex.gamesforkids.coloring.princess.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.dorromex.gamesforkids.coloring.princess.R;
import com.dorromex.gamesforkids.coloring.princess.utility.MySoundManager;
import com.dorromex.gamesforkids.coloring.princess.utility.Preferences;

import java.util.Random;

public class SoundService extends Service {
    private static final String TAG = "SoundService";
    private final IBinder mBinder = new LocalBinder();
    private MediaPlayer mObjPlayer;
    /**
     * Indexes 0 to 2 of this array must match the bound in generateRandomSoundIndex and the wrap
     * in generateNextSoundIndex.
     */
    private int mBgrSounds[] = new int[]{
            R.raw.bgr_music_1,
            R.raw.bgr_music_2,
            R.raw.bgr_music_3
                          };

    private int generateRandomSoundIndex() {
        Random generator = new Random();
        return generator.nextInt(3);
    }

    // handling bg sound ------------------------------------------
    private void playBgrSound(int soundIndex) {

        Preferences preferences = new Preferences(SoundService.this);
        // With the music setting off nothing is created and mObjPlayer stays null.
        if (preferences.isMusicSettings()) {
            mObjPlayer = MediaPlayer.create(SoundService.this, this.mBgrSounds[soundIndex]);
            mObjPlayer.setVolume(0.45f, 0.45f);
            mObjPlayer.start();
            mObjPlayer.setOnCompletionListener(
                    new MediaPlayer.OnCompletionListener() {
                        public void onCompletion(MediaPlayer mp) { // release, set again and play
                            try {
                                mp.release();
                                // Cleared before the recursive call so playBgrSound starts from
                                // the same empty state as a fresh start; soundIndex is the value
                                // captured from the enclosing call.
                                mObjPlayer = null;
                                playBgrSound(generateNextSoundIndex(soundIndex));
                            } catch (Exception e) {
                                Log.e(TAG, e.toString());
                            }
                        }
                    });
        }
    }

    /**
     * Advances cyclically: 0 gives 1, 1 gives 2 and 2 wraps back to 0.
     */
    private int generateNextSoundIndex(int index) {
        int res = index;
        if (index == 2) {
            res = 0;
        } else {
            res++;
        }
        return res;
    }

    public IBinder onBind(Intent intent) {
        return this.mBinder;
    }

    @Override
    public void onDestroy() {
        try {
            if (this.mObjPlayer != null) {
                this.mObjPlayer.stop();
                this.mObjPlayer.release();
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        stopSelf(); // to call onDestroy()
    }

    public void pauseSound() {
        try {
            if (mObjPlayer != null && mObjPlayer.isPlaying()) {
                mObjPlayer.pause();
            }

        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    public void playSound(String soundName) {
        MySoundManager.getInstance(this).playSound(soundName);
    }

    public void resumeSound() {
        try {
            // Only a paused player that is still held is restarted; after stopSound it is null and
            // this does nothing.
            if (mObjPlayer != null && !mObjPlayer.isPlaying()) {
                mObjPlayer.start();
            }

        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Same steps as startSound, but an exception from creating the player is logged instead of
     * thrown.
     */
    public void startBackgroundSound() {
        try {
            int soundId = generateRandomSoundIndex();
            if (mObjPlayer == null) {
                playBgrSound(soundId);
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    public void startSound() {
        int soundId = this.generateRandomSoundIndex();
        if (mObjPlayer == null) {
            this.playBgrSound(soundId);
        }

    }

    public void stopSound() {
        try {
            if (mObjPlayer != null) {
                mObjPlayer.stop();
                mObjPlayer.release();
                mObjPlayer = null;
            }
        } catch (Exception e) {
            // Dropped even on failure so a later start creates a fresh player.
            mObjPlayer = null;
            Log.e(TAG, e.toString());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Tells the system not to recreate this service after killing it.
        return START_NOT_STICKY;
    }

    public class LocalBinder extends Binder {
        public SoundService getService() {
            return SoundService.this;
        }
    }
}
