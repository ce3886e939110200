/*
 * Decides whether and which ads to show, from a remote switch, the app's distribution channel and
 * elapsed time, and sets up the analytics and two ad SDKs to match. init fills the shared fields
 * in CommonData, the two YYUtils classes and endDay. init2 starts the SDKs only once
 * SPUtils.getXieyi returns true. The show* methods call isload and then isShowAdType to choose the
 * GDT or CSJ helper. isBaiduAdShow keeps a counter and a timestamp in preferences that advance
 * once per 24 hours, and many branches read it.
 */
package com.sybelia.babydrawing;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.commonsdk.UMConfigure;
import com.valsanor.CommonData;
import com.valsanor.MyAppActivity;
import com.valsanor.MyBackDialog;
import com.valsanor.MyXieyiChickDialog;
import com.valsanor.ParamManager;
import com.valsanor.csj.TTCustomController;
import com.valsanor.gdt.YYUtils;
import com.valsanor.utils.CommonUtils;
import com.valsanor.utils.SPUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class SevenUtils {
	/**
	 * isload itself only returns showAd or hindAd; showAdnoInt can only come from the server
	 * string in ParamManager, and it allows banners and pictures but not the interstitial.
	 */
	public static String showAd = "1";// 展示
	public static String showAdnoInt = "3";// 展示
	public static String hindAd = "2";// 隐藏
	/**
	 * Set true once init2 has passed the SPUtils.getXieyi check and started the SDKs.
	 */
	public static boolean isInit2;

	/**
	 * True once the current time in seconds passes getTime(CommonData.endTime) plus endDay days;
	 * for example, with endDay 5 the threshold is 432000 seconds after endTime.
	 */
	public static boolean isEndDay(Context mContext) {
		long l = System.currentTimeMillis();
		String str1 = CommonData.endTime;
		int i = getTime(str1);
		int count = endDay * 24 * 3600;
		if (((l / 1000) - (i + count)) > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Same time test as isEndDay, but the day count comes from CommonData's per-channel field; a
	 * channel not listed keeps day 0, so the test passes as soon as endTime itself has passed.
	 */
	public static boolean isload2(Context mContext) {
		long l = System.currentTimeMillis();
		String str1 = CommonData.endTime;
		int day = 0;
		String channel = AnalyticsConfig.getChannel(mContext);
		if (channel.equalsIgnoreCase("oppo")) {
			day = CommonData.day_oppo;
		} else if (channel.equalsIgnoreCase("vivo")) {
			day = CommonData.day_vivo;
		} else if (channel.equalsIgnoreCase("xiaomi")) {
			day = CommonData.day_xiaomi;
		} else if (channel.equalsIgnoreCase("baidu")) {
			day = CommonData.day_baidu;
		} else if (channel.equalsIgnoreCase("qq")) {
			day = CommonData.day_qq;
		} else if (channel.equalsIgnoreCase("360")) {
			day = CommonData.day_360;
		} else if (channel.equalsIgnoreCase("huawei")) {
			day = CommonData.day_huawei;
		}
		int i = getTime(str1);
		int count = day * 24 * 3600;
		if (((l / 1000) - (i + count)) > 0) {
			return true;
		}
		return false;
	}

	/**
	 * A non-empty server value wins outright. Otherwise ads stay hidden until isload2 passes.
	 * After that, huawei depends only on isBaiduAdShow, and other channels show when isEndDay also
	 * passes or isBaiduAdShow is true. Example: oppo after init has day 10 and endDay 100, so days
	 * 10 to 100 after endTime depend on isBaiduAdShow.
	 */
	public static String isload(Context mContext) {
		String str = ParamManager.getInstance().getChannelIsOpen();
		if (str != null && !str.equalsIgnoreCase("") && str.length() != 0) {
			return str;
		}
		// Each call may also advance isBaiduAdShow's stored counter, because that method writes
		// preferences.
		if (isload2(mContext)) {
			if (AnalyticsConfig.getChannel(mContext).equalsIgnoreCase("huawei")) {
				if (isBaiduAdShow(mContext)) {
					return showAd;
				} else {
					return hindAd;
				}
			}
			if (isEndDay(mContext)) {
				return showAd;
			} else {
				if (isBaiduAdShow(mContext)) {
					return showAd;
				} else {
					return hindAd;
				}
			}
		} else {
			return hindAd;
		}
	}

	/**
	 * Parses the dash-separated pattern into milliseconds and keeps the first 10 decimal digits;
	 * for a 13-digit millisecond value this equals dividing by 1000, giving seconds. A
	 * ParseException returns 0, which makes the callers measure days from the epoch.
	 */
	public static int getTime(String str1) {
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
			String strSecondTime = String.valueOf(format.parse(str1).getTime());
			int sencond = Integer.valueOf(strSecondTime.substring(0, 10));
			return sencond;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Returns an empty string when the version name is null, empty, or cannot be read, so callers
	 * can concatenate it.
	 */
	public static String getAppVersionName(Context context) {
		String versionName = "";
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionName = packageInfo.versionName;
			if (versionName == null || versionName.length() <= 0) {
				return "";
			}
		} catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);
		}
		return versionName;
	}

	private static String TYPE_AD = "206";
	public static int endDay = 30;// 配置渠道
	public static int TYPE_WJ = 1;// 无界
	public static int TYPE_AI = 2;// AI
	public static int TYPE_APPX = 3;
	public static int TYPE_GDT = 4;// 广点通
	public static int TYPE_SSP = 5;
	public static int TYPE_MYAD = 6;// 自己做的广告位
	/**
	 * The TYPE_* values are compared with the integer that isShowAdType returns; only TYPE_GDT and
	 * TYPE_CSJ are acted on in this class.
	 */
	public static int TYPE_360= 7;// 欧拉
	public static int TYPE_CSJ= 8;// 穿山甲
	/**
	 * These four keys are the banner names passed to isShowAdType, which looks up the ad type for
	 * each slot.
	 */
	public static String isShowAdType="pjbabydrawing_splash";//开屏页广告// 4 广点通 8穿山甲
	public static String isShowAdType2="pjbabydrawing_banner";// 0隐藏 4 广点通 8穿山甲
	public static String isShowAdType3="pjbabydrawing_banner2";// 0隐藏 4 广点通 8穿山甲
	public static String isShowAdType4="pjbabydrawing_pic";// 0隐藏 4 广点通 8穿山甲
	
	/**
	 * Must run before isload, isload2 or isEndDay, because it sets the endTime and the per-channel
	 * day counts they read. It also selects the ad unit IDs that init2 and the show helpers use.
	 */
	public static void init(Context mContext) {
		UMConfigure.preInit(mContext, CommonUtils.getMetaDataFromAppication(
				mContext, "UMENG_APPKEY"), CommonUtils
				.getMetaDataFromAppication(mContext, "UMENG_CHANNEL"));
		
	
			CommonData.endTime = "2025-8-18-18-00-00";

		CommonData.day_oppo = 10;
		CommonData.day_vivo = 0;
		CommonData.day_xiaomi = 0;
		CommonData.day_huawei = 0;
		CommonData.day_360 = 1;
		CommonData.day_qq = 0;
		CommonData.day_baidu = 0;
		String channel = AnalyticsConfig.getChannel(mContext);
		if (channel.equalsIgnoreCase("huawei")) {
			
				YYUtils.APPID = "YOUR_GDT_APP_ID_HUAWEI";
				YYUtils.SplashPosID = "YOUR_GDT_SPLASH_ID_HUAWEI";
				YYUtils.PicID = "YOUR_GDT_PIC_ID_HUAWEI";
				YYUtils.BannerPosID2 = "YOUR_GDT_BANNER_ID_HUAWEI";
				YYUtils.InterteristalPosID2="YOUR_GDT_INTERSTITIAL_ID_HUAWEI";
				YYUtils.RewardVideo = "YOUR_GDT_REWARD_VIDEO_ID_HUAWEI";//	Video 	视频广告位(包括激励和全屏需要在app内区分)
			
		} else {
			
				YYUtils.APPID = "YOUR_GDT_APP_ID";
				YYUtils.SplashPosID = "YOUR_GDT_SPLASH_ID";
				YYUtils.PicID = "YOUR_GDT_PIC_ID";
				YYUtils.BannerPosID2 = "YOUR_GDT_BANNER_ID";
				YYUtils.InterteristalPosID2="YOUR_GDT_INTERSTITIAL_ID";
				YYUtils.RewardVideo = "YOUR_GDT_REWARD_VIDEO_ID";
				// This choice is fixed at init time; a later change in isBaiduAdShow does not
				// switch the CSJ IDs until init runs again.
				if(isBaiduAdShow(mContext)){
					com.valsanor.csj.YYUtils.APPID = "YOUR_CSJ_APP_ID";
					com.valsanor.csj.YYUtils.SplashPosID="YOUR_CSJ_SPLASH_ID_A";
					com.valsanor.csj.YYUtils.PicID="YOUR_CSJ_PIC_ID_A";
					com.valsanor.csj.YYUtils.BannerPosID2="YOUR_CSJ_BANNER_ID_A";
					com.valsanor.csj.YYUtils.InterteristalPosID2="YOUR_CSJ_INTERSTITIAL_ID_A";
					com.valsanor.csj.YYUtils.PicXiaohuaID="YOUR_CSJ_PIC_XIAOHUA_ID_A";//小花脸
					com.valsanor.csj.YYUtils.PicOrWorldID="YOUR_CSJ_PIC_OR_WORLD_ID_A";//人或物
				}else{
					com.valsanor.csj.YYUtils.APPID = "YOUR_CSJ_APP_ID";
					com.valsanor.csj.YYUtils.SplashPosID="YOUR_CSJ_SPLASH_ID_B";
					com.valsanor.csj.YYUtils.PicID="YOUR_CSJ_PIC_ID_B";
					com.valsanor.csj.YYUtils.BannerPosID2="YOUR_CSJ_BANNER_ID_B";
					com.valsanor.csj.YYUtils.InterteristalPosID2="YOUR_CSJ_INTERSTITIAL_ID_B";
					com.valsanor.csj.YYUtils.PicXiaohuaID="YOUR_CSJ_PIC_ID_B";//小花脸
					com.valsanor.csj.YYUtils.PicOrWorldID="YOUR_CSJ_PIC_ID_B";//人或物
				}
			
		}
		// A channel not in this list keeps the previous endDay, which starts at 30.
		if (channel.equalsIgnoreCase("oppo")) {
			endDay = 100;
		} else if (channel.equalsIgnoreCase("vivo")) {
			endDay = 30;
		} else if (channel.equalsIgnoreCase("xiaomi")) {
			endDay = 5;
		} else if (channel.equalsIgnoreCase("baidu")) {
			endDay = 1;
		} else if (channel.equalsIgnoreCase("qq")) {
			endDay = 1;
		} else if (channel.equalsIgnoreCase("360")) {
			endDay = 1;
		} else if (channel.equalsIgnoreCase("huawei")) {
			endDay = 5;
		}

	}
	/**
	 * Does nothing until SPUtils.getXieyi returns true, so it can be called again later, for
	 * example after the dialog from showXieyi, to finish setup.
	 */
	public static void init2(Context mContext) {
		if (SPUtils.getXieyi(mContext)) {
			UMConfigure.init(mContext, null, null,
					UMConfigure.DEVICE_TYPE_PHONE, "");
			UMConfigure.setLogEnabled(false);
			isInit2 = true;
			String channel = getAppMetaData(mContext, "UMENG_CHANNEL");
			MyAppActivity.typeApp = "5";
			// Builds the string as channel, an underscore and the version name; if the metadata is
			// missing, the channel part becomes the text null.
			String channelAdStr = getAppMetaData(mContext, "UMENG_CHANNEL")
					+ "_" + getAppVersionName(mContext);
			ParamManager.getInstance().init(mContext, "72", channelAdStr, 30);
			CommonUtils.initMyBackDialog(mContext, TYPE_AD);
			// TTAdSdk.init gets the config from buildConfig, which reads
			// com.valsanor.csj.YYUtils.APPID, so init must already have set that ID.
			TTAdSdk.init(mContext, buildConfig(mContext));
			TTAdSdk.start(new TTAdSdk.Callback() {
				@Override
				public void success() {
					// nothing to do

				}

				@Override
				public void fail(int code, String msg) {
					// nothing to do
				}
			});

			Map<String, Boolean> info = new HashMap<>();
			// While isBaiduAdShow is false, GDT is told not to collect the listed device
			// identifiers or the install status, and the shakable option is turned off; otherwise
			// only install-status collection is turned on.
			if (!isBaiduAdShow(mContext)) {
				info.put("mac_address", false);
				info.put("android_id", false);
				info.put("oaid", false);
				info.put("hieib", false);
				info.put("mipaddr", false);
				GlobalSetting.setAgreeReadPrivacyInfo(info);
				GlobalSetting.setEnableCollectAppInstallStatus(false);
				Map<String, Boolean> convOptimizeInfo = new HashMap<>();
				convOptimizeInfo.put("hieib", false);
				GlobalSetting.setConvOptimizeInfo(convOptimizeInfo);
				Map<String, String> extraUserData = new HashMap<>();
				extraUserData.put("shakable", "0");
				GlobalSetting.setExtraUserData(extraUserData);
			} else {
				GlobalSetting.setEnableCollectAppInstallStatus(true);
			}
			MultiProcessFlag.setMultiProcess(false);
			// initWithoutStart registers the app ID first, and start then completes setup; a
			// failure is only logged.
			GDTAdSdk.initWithoutStart(mContext, YYUtils.APPID);
			GDTAdSdk.start(new GDTAdSdk.OnStartListener() {

				@Override
				public void onStartSuccess() {
				}

				@Override
				public void onStartFailed(Exception e) {
					Log.e("gdt onStartFailed:", e.toString());
				}
			});
		}
	}
	/*******************************************************
	 * 广告位对应的广告类型
	 * 
	 * @param bannerName
	 *            广告位名称
	 * @return 4 广点通 8穿山甲
	 */
	public static int isShowAdType(Context mContext, String bannerName) {
		// A non-empty server value is parsed as the type number. Otherwise huawei defaults to
		// TYPE_GDT (4) and all other channels to TYPE_CSJ (8).
		String str = ParamManager.getInstance().getAdType(bannerName);
		if (str != null && !str.equalsIgnoreCase("") && str.length() != 0) {
			return Integer.parseInt(str);
		}
		if(AnalyticsConfig.getChannel(mContext).equalsIgnoreCase("huawei")){
			return TYPE_GDT;
		}
		return TYPE_CSJ;
	}
	/**
	 * Both branches build the same settings; they differ only in which TTCustomController class is
	 * subclassed, and both keep its default Android ID behaviour.
	 */
	private static TTAdConfig buildConfig(Context mContext) {
		if(!isBaiduAdShow(mContext)){
			return new TTAdConfig.Builder()
				    .appId(com.valsanor.csj.YYUtils.APPID)
				    .allowShowNotify(true) // 是否允许sdk展示通知栏提示
				    .debug(false) // 测试阶段打开，可以通过日志排查问题，上线时去除该调用
				    .directDownloadNetworkType(TTAdConstant.NETWORK_STATE_WIFI, TTAdConstant.NETWORK_STATE_3G) // 允许直接下载的网络状态集合
				    .supportMultiProcess(false)//是否支持多进程
				    .customController(new TTCustomController() {
		                     @Override
		                     public boolean isCanUseAndroidId() {
		                            //返回false可关闭穿山甲sdk获取AndroidId服务
		                            return super.isCanUseAndroidId();
		                     }
		            })
				    .build();
		}
		return new TTAdConfig.Builder()
			    .appId(com.valsanor.csj.YYUtils.APPID)
			    .allowShowNotify(true) // 是否允许sdk展示通知栏提示
			    .debug(false) // 测试阶段打开，可以通过日志排查问题，上线时去除该调用
			    .directDownloadNetworkType(TTAdConstant.NETWORK_STATE_WIFI, TTAdConstant.NETWORK_STATE_3G) // 允许直接下载的网络状态集合
			    .supportMultiProcess(false)//是否支持多进程
			    .customController(new com.bytedance.sdk.openadsdk.TTCustomController() {
	                     @Override
	                     public boolean isCanUseAndroidId() {
	                            //返回false可关闭穿山甲sdk获取AndroidId服务
	                            return super.isCanUseAndroidId();
	                     }
	            })
			    .build();
	}

	/**
	 * Returns null when the context is null, the key is empty, the package or metadata is missing,
	 * or the key is absent.
	 */
	public static String getAppMetaData(Context ctx, String key) {
		if (ctx == null || TextUtils.isEmpty(key)) {
			return null;
		}
		String resultData = null;
		try {
			PackageManager packageManager = ctx.getPackageManager();
			if (packageManager != null) {
				ApplicationInfo applicationInfo = packageManager
						.getApplicationInfo(ctx.getPackageName(),
								PackageManager.GET_META_DATA);
				if (applicationInfo != null) {
					if (applicationInfo.metaData != null) {
						resultData = applicationInfo.metaData.getString(key);
					}
				}

			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return resultData;
	}

	/*
	 * 展示插屏 参数说明 showInerstitialByHome(this,listener)
	 * 
	 * @param activity
	 * 
	 * @param listener
	 */
	public static UnifiedInterstitialAD showInerstitialByHome(Activity activity,
			UnifiedInterstitialADListener listener) {
			// Only the plain showAd value enables the interstitial; showAdnoInt or hindAd returns
			// null, so callers must handle a null result.
			if(SevenUtils.isload(activity).equalsIgnoreCase(SevenUtils.showAd)){
				return YYUtils.showInerstitial2(activity, listener,null);
			}else{
				return null;
			}
	}

	/*
	 * 广告类型参数 showBannerByHome(this,group)
	 * 
	 * @param activity
	 * 
	 * @param group
	 */
	public static void showBannerByHome(Activity activity, ViewGroup group) {
		// On huawei, nothing is shown until isBaiduAdShow is true, even if the server value says
		// to show.
		if(AnalyticsConfig.getChannel(activity).equalsIgnoreCase("huawei")){
			if(!isBaiduAdShow(activity)){
				return ;
			}
		}
		if (SevenUtils.isload(activity).equalsIgnoreCase(SevenUtils.showAd)
				|| SevenUtils.isload(activity)
						.equalsIgnoreCase(SevenUtils.showAdnoInt)) {
			// A type other than TYPE_GDT or TYPE_CSJ leaves the group empty.
			if (SevenUtils.isShowAdType(activity, isShowAdType2) == SevenUtils.TYPE_GDT) {
				YYUtils.showBanner2(activity, group);
			} else if (SevenUtils.isShowAdType(activity, isShowAdType2) == SevenUtils.TYPE_CSJ) {
				com.valsanor.csj.YYUtils.showBanner2(activity, group);
			}
		}
	}
	/*
	 * 
	 * 广告类型参数 isShowAdType3
	 * @param activity
	 * @param group
	 */
	public static void showBannerByHome2(Activity activity, ViewGroup group) {
		// Same flow as showBannerByHome, but the slot type is looked up under the isShowAdType3
		// key.
		if(AnalyticsConfig.getChannel(activity).equalsIgnoreCase("huawei")){
			if(!isBaiduAdShow(activity)){
				return ;
			}
		}
		if (SevenUtils.isload(activity).equalsIgnoreCase(SevenUtils.showAd)
				|| SevenUtils.isload(activity)
						.equalsIgnoreCase(SevenUtils.showAdnoInt)) {
			if (SevenUtils.isShowAdType(activity, isShowAdType3) == SevenUtils.TYPE_GDT) {
				YYUtils.showBanner2(activity, group);
			} else if (SevenUtils.isShowAdType(activity, isShowAdType3) == SevenUtils.TYPE_CSJ) {
				com.valsanor.csj.YYUtils.showBanner2(activity, group);
			}
		}
	}

	/*
	 * 返回对话框
	 */
	public static MyBackDialog showBack(Activity activity) {
		MyBackDialog dialog = null;
		// When ads are off, the activity is finished at once and null is returned; otherwise the
		// back dialog is returned with its close button visible and a picture ad placed in its ad
		// area.
		if (SevenUtils.isload(activity).equalsIgnoreCase(SevenUtils.showAd)
				|| SevenUtils.isload(activity)
						.equalsIgnoreCase(SevenUtils.showAdnoInt)) {
			 dialog = CommonUtils.getMyBackDialog(activity,
					SevenUtils.TYPE_AD, true);
			LinearLayout adGroup = dialog.getViewAd();
			dialog.mBtnClose.setVisibility(View.VISIBLE);
			showPic(activity, adGroup);
		} else {
			activity.finish();
		}
		return dialog;
	}
	/**
	 * 图文广告
	 */
	public static void showPic(Activity activity, ViewGroup group) {
		// Fills the group with a GDT native express ad or a CSJ picture-or-word ad, under the same
		// huawei and isload gates as the banners.
		if(AnalyticsConfig.getChannel(activity).equalsIgnoreCase("huawei")){
			if(!isBaiduAdShow(activity)){
				return ;
			}
		}
		if (SevenUtils.isload(activity).equalsIgnoreCase(SevenUtils.showAd)
				|| SevenUtils.isload(activity)
						.equalsIgnoreCase(SevenUtils.showAdnoInt)) {
			if (SevenUtils.isShowAdType(activity, isShowAdType4) == SevenUtils.TYPE_GDT) {
				YYUtils.showNativeExpressAd(activity, group);
			} else if (SevenUtils.isShowAdType(activity, isShowAdType4)==SevenUtils.TYPE_CSJ) {
				com.valsanor.csj.YYUtils.showPicOrWorld(activity, group);
			}
		}
	}
	/*
	 * 协议对话框
	 */
	public static MyXieyiChickDialog showXieyi(Activity activity) {
		MyXieyiChickDialog dialog = null;
		// Only when ads are fully on (showAd) and SPUtils.getXieyi is still false does the dialog
		// get a picture ad; every other case asks for the dialog with false as the third argument.
		if (SevenUtils.isload(activity).equalsIgnoreCase(SevenUtils.showAd)
				&& !SPUtils.getXieyi(activity)) {
			dialog = CommonUtils.getMyXieyiChickDialog(activity,
					SevenUtils.TYPE_AD, true);
			if (dialog != null) {
				LinearLayout view = dialog.getViewAd();
				dialog.mBtnClose.setVisibility(View.VISIBLE);
				showPic(activity, view);
			}
		} else {
			dialog = CommonUtils.getMyXieyiChickDialog(activity,
					SevenUtils.TYPE_AD, false);
		}
		return dialog;
	}
	/**
	 * 开关 配置 专用区域 24小时
	 * @param mContext
	 * @return
	 */
	public static boolean isBaiduAdShow(Context mContext){
			// The stored text is parsed as seconds since the epoch; no stored value leaves oldTime
			// at 0, so the first check always counts as more than 24 hours later.
			String time = com.valsanor.jijia.SPUtils.getHuaweiTime(mContext);
			long oldTime = 0;
			if(time!=null){
				oldTime = Long.valueOf(time);
			}
			int getNum = com.valsanor.jijia.SPUtils.getHuaweiNum(mContext);
			long l = System.currentTimeMillis()/1000;
			int count = 24*3600;// 24小时
			// The counter rises at most once per 24 hours, no matter how often this runs. Example:
			// if the count starts at 0, the first call sets it to 1 and returns false; a call 25
			// hours later sets it to 2 and returns true.
			if((l -	(oldTime+count))>0){ 
				 ++getNum;
				com.valsanor.jijia.SPUtils.setHuaweiNum(mContext,getNum);
				com.valsanor.jijia.SPUtils.setHuaweiTime(mContext, l+"");
			}
			// Once the count exceeds 1 it never goes back down, so from then on this method keeps
			// returning true.
			if(getNum>1){
				return true;
			}
			return false;
	}

}
