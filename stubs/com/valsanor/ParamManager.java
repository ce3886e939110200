// Stand-in for the maker's config-server client (com.valsanor.ParamManager). There is no server:
// init only keeps its arguments, and no server values exist, so both getters return null and
// SevenUtils' own date and channel rules decide. A test in this package may set mChannelIsOpen to
// play the server's switch.
package com.valsanor;

import android.content.Context;

public class ParamManager {
	private static ParamManager sInstance;

	String mAppId;
	String mChannel;
	int mInterval;
	String mChannelIsOpen;

	public static synchronized ParamManager getInstance() {
		if (sInstance == null) {
			sInstance = new ParamManager();
		}
		return sInstance;
	}

	public void init(Context context, String appId, String channel, int interval) {
		mAppId = appId;
		mChannel = channel;
		mInterval = interval;
	}

	/** Server switch for ads on this channel; none without a server. */
	public String getChannelIsOpen() {
		return mChannelIsOpen;
	}

	/** Server ad type (4 GDT, 8 CSJ) for an ad slot; none without a server. */
	public String getAdType(String bannerName) {
		return null;
	}
}
