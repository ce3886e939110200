/*
 * Holds one shared SoundPool with the click sound. load must run before playClick makes any sound,
 * and soundOn mutes it.
 */
package com.valsanor.jijia;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * The jigsaw's click sound.
 */
public class SoundUtils {
	public static boolean soundOn = true;
	static SoundPool soundPool;
	static int clickId;

	public static void load(Context context) {
		// The pool is built once per process, and later calls keep the first pool.
		if (soundPool == null) {
			soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
			clickId = soundPool.load(context.getApplicationContext(), R.raw.pt_click, 1);
		}
	}

	public static void playClick() {
		if (soundOn && soundPool != null) {
			soundPool.play(clickId, 1, 1, 1, 0, 1);
		}
	}
}
