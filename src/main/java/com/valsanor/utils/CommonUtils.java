package com.valsanor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.valsanor.MyBackDialog;
import com.valsanor.MyXieyiChickDialog;

public class CommonUtils {
	/**
	 * The application's meta-data string of that name, or null when it is missing.
	 */
	public static String getMetaDataFromAppication(Context context, String name) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null) {
				return info.metaData.getString(name);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The dialogs below are built when shown, so nothing needs preparing here.
	 */
	public static void initMyBackDialog(Context context, String type) {
	}

	/**
	 * Builds and shows the exit dialog. showAd makes its ad area visible.
	 */
	public static MyBackDialog getMyBackDialog(Activity activity, String type, boolean showAd) {
		MyBackDialog dialog = new MyBackDialog(activity, showAd);
		dialog.show();
		return dialog;
	}

	/**
	 * Builds and shows the agreement dialog. showAd makes its ad area visible.
	 */
	public static MyXieyiChickDialog getMyXieyiChickDialog(Activity activity, String type, boolean showAd) {
		MyXieyiChickDialog dialog = new MyXieyiChickDialog(activity, showAd);
		dialog.show();
		return dialog;
	}
}
