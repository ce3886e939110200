// Stand-in for the maker's CSJ (Pangle) ad helper (com.valsanor.csj.YYUtils): keeps the ad ids and
// puts plain placeholder views ("AD banner", "AD picture") in the group. No network.
package com.valsanor.csj;

import android.app.Activity;
import android.view.ViewGroup;

import com.valsanor.AdPlaceholder;

public class YYUtils {
	public static String APPID;
	public static String SplashPosID;
	public static String PicID;
	public static String BannerPosID2;
	public static String InterteristalPosID2;
	public static String PicXiaohuaID;
	public static String PicOrWorldID;

	public static void showBanner2(Activity activity, ViewGroup group) {
		AdPlaceholder.addTo(group, "AD banner");
	}

	public static void showPicOrWorld(Activity activity, ViewGroup group) {
		AdPlaceholder.addTo(group, "AD picture");
	}
}
