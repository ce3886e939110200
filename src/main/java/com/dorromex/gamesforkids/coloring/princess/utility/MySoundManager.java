/*
 * Plays short one-shot sounds from raw resources through a single process-wide instance. Both play
 * methods check the sound setting in Preferences, create a new MediaPlayer for a resource found by
 * name, start it and release it when playback completes, so several sounds can overlap. playSound
 * accepts only names that are keys of mMap, while playSF picks one of sf_0 to sf_15 at random. Any
 * failure is logged and the sound is skipped.
 */
package com.dorromex.gamesforkids.coloring.princess.utility;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class MySoundManager {

    private static MySoundManager _instance;
    /**
     * Holds the context from the first getInstance call for the life of the instance; contexts
     * passed to later calls are ignored.
     */
    private Context mContext;
    private MediaPlayer mMediaPlayer;
    /**
     * playSound reads only the keys, which must also be raw resource names; the numbers are not
     * read in this class.
     */
    private Map<String, Integer> mMap = createMap();

    private MySoundManager(Context context) {
        mContext = context;
    }

    private static Map<String, Integer> createMap() {
        Map<String, Integer> result = new HashMap<String, Integer>();
        result.put("aquamarine", 0);
        result.put("beige", 1);
        result.put("black", 2);
        result.put("blue", 3);
        result.put("bright_green", 4);
        result.put("brown", 5);
        result.put("copper", 6);
        result.put("crimpson", 7);
        result.put("gold", 9);
        result.put("green", 10);
        result.put("grey", 10);
        result.put("light_blue", 11);
        result.put("magenta", 12);
        result.put("orange", 13);
        result.put("pink", 14);
        result.put("purple", 15);
        result.put("red", 16);
        result.put("violet", 17);
        result.put("white", 18);
        result.put("yellow", 19);
        result.put("eraser", 8);
        result.put("grey", 20);

        // these sounds are different from the previous
        result.put("z_camera", 30);
        result.put("z_tap", 31);
        result.put("z_textures_menu", 32);
        result.put("pencil", 33);
        result.put("paint_bucket", 34);
        result.put("magnifying_glass", 35);
        result.put("trash_bin", 36);
        result.put("share_your_art", 37);
        result.put("thats_pretty", 38);

        result.put("sf_eraser", 40);

        result.put("sf_0", 50);
        result.put("sf_1", 51);
        result.put("sf_2", 52);
        result.put("sf_3", 53);
        result.put("sf_4", 54);
        result.put("sf_5", 55);
        result.put("sf_6", 56);
        result.put("sf_7", 57);
        result.put("sf_8", 58);
        result.put("sf_9", 59);
        result.put("sf_10", 60);
        result.put("sf_11", 61);
        result.put("sf_12", 62);
        result.put("sf_13", 63);
        result.put("sf_14", 64);
        result.put("sf_15", 65);

        result.put("select", 100);

        return result;
    }

    /**
     * Locks on the class so concurrent first calls create only one instance.
     */
    public static MySoundManager getInstance(Context context) {
        synchronized (MySoundManager.class) {
            if (_instance == null) {
                _instance = new MySoundManager(context);

            }
            return _instance;
        }
    }

    public void playSF() {
        // The lock covers only creating and starting the player; playback goes on after the method
        // returns.
        synchronized (this) {
            try {
                Preferences preferences = new Preferences(mContext);
                if (!preferences.isSoundSettings()) {
                    return;
                }
                Random random = new Random();
                // nextInt(16) yields 0 to 15; for example 7 looks up the raw resource named sf_7.
                int index = random.nextInt(16);
                int res = mContext.getResources().getIdentifier("sf_" + index, "raw", mContext.getPackageName());
                // If no resource has that name, getIdentifier returns 0 and create returns null,
                // so the next line throws and the outer catch logs it.
                final MediaPlayer player = MediaPlayer.create(mContext, res);
                player.setVolume(1, 1);
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        try {
                            // player is final and captured here, so the listener releases this
                            // exact player once its sound ends.
                            if (player != null) {
                                if (player.isPlaying()) {
                                    player.stop();
                                }
                                player.reset();
                                player.release();
                            }
                        } catch (Exception e) {
                            Log.e("error_sound_inside", "error:" + e.toString());
                        }
                    }
                });

                player.start();

            } catch (Exception e) {
                Log.e("error_sound", "error:" + e.toString());
            }
        }

    }

    public void playSound(String soundName) {
        synchronized (this) {
            try {
                // Returns silently when the sound setting is off or the name is not a key of the
                // map.
                if (!new Preferences(mContext).isSoundSettings() || !mMap.containsKey(soundName)) {
                    return;
                }
                // The resource is looked up by the same string used as the map key; for example
                // pencil resolves raw/pencil in this package.
                MediaPlayer player = MediaPlayer.create(mContext, mContext.getResources().getIdentifier(soundName, "raw", mContext.getPackageName()));
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Each player is released after one play and never reused.
                        mp.release();
                    }
                });
                player.start();
            } catch (Exception e) {
                Log.e("error_sound", "error:" + e.toString());
            }
        }
    }
}
