package com.valsanor.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's answer to the agreement dialog, kept in the private "xieyi" preferences file.
 */
public class SPUtils {
	public static boolean getXieyi(Context context) {
		SharedPreferences sp = context.getSharedPreferences("xieyi", Context.MODE_PRIVATE);
		return sp.getBoolean("xieyi", false);
	}

	public static void saveXieyi(Context context, boolean xieyi) {
		SharedPreferences sp = context.getSharedPreferences("xieyi", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("xieyi", xieyi);
		editor.commit();
	}
}
