/*
 * Mutable holder for one cross-promoted app entry: a store link, an icon given as a URL or as an
 * int resource id, a package name and a display name, set through constructors or setters and read
 * back unchanged.
 */
package com.dorromex.gamesforkids.coloring.princess.apicall;

public class CrossMarketingEntity {

	private String mStoreUrl = null;
	private String mIconUrl = null;
	private String mPackageName = null;
	private String mName = null;
	/**
	 * Stays 0 unless the five-argument constructor or setIconRes sets it.
	 */
	private int mIconRes = 0;
	
	/**
	 * Leaves every string null and the icon resource at 0.
	 */
	public CrossMarketingEntity() {
		
	}
	
	public CrossMarketingEntity(String storeUrl, String iconUrl, String packageName, String name ) {
		mStoreUrl = storeUrl;
		mIconUrl = iconUrl;
		mPackageName = packageName;
		mName = name;
	}
	
	public CrossMarketingEntity(String storeUrl, String iconUrl, String packageName, String name, int iconRes) {
		mStoreUrl = storeUrl;
		mIconUrl = iconUrl;
		mPackageName = packageName;
		mName = name;
		mIconRes = iconRes;
	}

	public int getIconRes() {
		return mIconRes;
	}

	public String getIconUrl() {
		return mIconUrl;
	}

	public String getName() {
		return mName;
	}

	public String getPackageName() {
		return mPackageName;
	}

	public String getStoreUrl() {
		return mStoreUrl;
	}

	public void setIconRes(int iconRes) {
		this.mIconRes = iconRes;
	}

	public void setIconUrl(String iconUrl) {
		this.mIconUrl = iconUrl;
	}

	public void setName(String name) {
		this.mName = name;
	}

	public void setPackageName(String packageName) {
		this.mPackageName = packageName;
	}

	public void setStoreUrl(String storeUrl) {
		this.mStoreUrl = storeUrl;
	}
	
}
