/*
 * Each getter reads one key with a default for the unset case, and each setter writes it with
 * apply, which writes to disk in the background; a read made right afterwards in this process
 * already sees the new value. Any Context can build an instance, and every instance opens the same
 * file.
 */
package com.dorromex.gamesforkids.coloring.princess.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings and counters, in one SharedPreferences file. It is the jigsaw's
 * "Settings" file, whose MenuActivity reads the sound setting as "Sound".
 */
public class Preferences {

    private static final String PREFERENCES_NAME = "Settings";

    /**
     * This key keeps the jigsaw's spelling, so both share one sound setting; renaming it would
     * split the two.
     */
    private static final String KEY_SOUND_SETTINGS = "Sound";
    private static final String KEY_MUSIC_SETTINGS = "music_settings";
    private static final String KEY_LAUNCH = "launch";
    private static final String KEY_PREMIUM_ALL_IN_ONE = "premium_all_in_one";
    private static final String KEY_PREMIUM_REMOVE_ADS = "premium_remove_ads";
    private static final String KEY_NUMBER_PLAYED = "number_played";
    private static final String KEY_RATED = "rated";
    private static final String KEY_PRIVACY = "privacy";
    private static final String KEY_LAST_TIME_OPENED = "last_time_opened";

    private SharedPreferences mSharedPreferences;

    public Preferences(Context context) {
        // The file is chosen by name alone, so every Context of the app reaches the same data;
        // MODE_PRIVATE keeps it to this app.
        mSharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public boolean isSoundSettings() {
        // Sound and music are on until a setter stores false.
        return mSharedPreferences.getBoolean(KEY_SOUND_SETTINGS, true);
    }

    public void setSoundSettings(boolean soundSettings) {
        mSharedPreferences.edit().putBoolean(KEY_SOUND_SETTINGS, soundSettings).apply();
    }

    public boolean isMusicSettings() {
        return mSharedPreferences.getBoolean(KEY_MUSIC_SETTINGS, true);
    }

    public void setMusicSettings(boolean musicSettings) {
        mSharedPreferences.edit().putBoolean(KEY_MUSIC_SETTINGS, musicSettings).apply();
    }

    /**
     * How many times the main screen was created; 0 before the first.
     */
    public int getLaunch() {
        return mSharedPreferences.getInt(KEY_LAUNCH, 0);
    }

    public void setLaunch(int launch) {
        mSharedPreferences.edit().putInt(KEY_LAUNCH, launch).apply();
    }

    /**
     * No method here writes this key, so through this class it reads false unless the file already
     * holds a value.
     */
    public boolean isPremiumAllInOne() {
        return mSharedPreferences.getBoolean(KEY_PREMIUM_ALL_IN_ONE, false);
    }

    public boolean isPremiumRemoveAds() {
        return mSharedPreferences.getBoolean(KEY_PREMIUM_REMOVE_ADS, false);
    }

    public void setPremiumRemoveAds(boolean premiumRemoveAds) {
        mSharedPreferences.edit().putBoolean(KEY_PREMIUM_REMOVE_ADS, premiumRemoveAds).apply();
    }

    /**
     * How many pictures were opened for colouring.
     */
    public int getNumberPlayed() {
        return mSharedPreferences.getInt(KEY_NUMBER_PLAYED, 0);
    }

    public void setNumberPlayed(int numberPlayed) {
        mSharedPreferences.edit().putInt(KEY_NUMBER_PLAYED, numberPlayed).apply();
    }

    public boolean isRated() {
        // False until setRated(true) is stored.
        return mSharedPreferences.getBoolean(KEY_RATED, false);
    }

    public void setRated(boolean rated) {
        mSharedPreferences.edit().putBoolean(KEY_RATED, rated).apply();
    }

    /**
     * True once the privacy notice was accepted.
     */
    public boolean isPrivacy() {
        return mSharedPreferences.getBoolean(KEY_PRIVACY, false);
    }

    public void setPrivacy(boolean privacy) {
        mSharedPreferences.edit().putBoolean(KEY_PRIVACY, privacy).apply();
    }

    /**
     * Milliseconds since the epoch; 0 when the app was never opened.
     */
    public long getLastTimeOpened() {
        // With the 0 default, a caller taking the current time minus this value gets the whole
        // time since the epoch, for example about 1.7e12 ms, before any opening is stored.
        return mSharedPreferences.getLong(KEY_LAST_TIME_OPENED, 0L);
    }

    public void setLastTimeOpened(long lastTimeOpened) {
        // LoadingActivity stores System.currentTimeMillis() here on each start, before scheduling
        // the reminder.
        mSharedPreferences.edit().putLong(KEY_LAST_TIME_OPENED, lastTimeOpened).apply();
    }
}
