// Stand-in for the maker's GDT ad helper (com.valsanor.gdt.YYUtils): keeps the ad ids, puts plain
// placeholder views ("AD banner", "AD picture") in the group, and makes the stand-in interstitial.
// No network.
package com.valsanor.gdt;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.valsanor.AdPlaceholder;

public class YYUtils {
	public static String APPID;
	public static String SplashPosID;
	public static String PicID;
	public static String BannerPosID2;
	public static String InterteristalPosID2;
	public static String RewardVideo;

	public static void showBanner2(Activity activity, ViewGroup group) {
		AdPlaceholder.addTo(group, "AD banner");
	}

	/** The third argument (callers pass null) is not used by the stand-in. */
	public static UnifiedInterstitialAD showInerstitial2(Activity activity,
			UnifiedInterstitialADListener listener, ViewGroup group) {
		return new UnifiedInterstitialAD(activity, InterteristalPosID2, listener);
	}

	public static void showNativeExpressAd(Activity activity, ViewGroup group) {
		AdPlaceholder.addTo(group, "AD picture");
	}
}
