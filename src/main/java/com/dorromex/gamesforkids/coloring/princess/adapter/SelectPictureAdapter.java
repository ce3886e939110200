/*
 * Supplies the pages of a picture-selection pager. Each page is a SelectPicturePagerFragment built
 * for its position and given the shared click listener. The page count comes from calculateCount,
 * which runs once in the constructor and again in notifyChanges. It counts the picture tiles plus
 * one tile for each cross-marketing package that the device's PackageManager reports as absent.
 * Because getItemPosition always answers POSITION_NONE, calling notifyChanges makes the pager
 * discard and rebuild every page, so a package installed or removed since the last count changes
 * the number of pages.
 */
package com.dorromex.gamesforkids.coloring.princess.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import com.dorromex.gamesforkids.coloring.princess.fragment.SelectPicturePagerFragment;
import com.sybelia.babydrawing.R;

import java.util.ArrayList;

public class SelectPictureAdapter extends FragmentStatePagerAdapter {

	/**
	 * Handed to every page in getItem, so all pages report taps to this same listener.
	 */
	private SelectPicturePagerFragment.ClickListener mListener;
	/**
	 * Cached result of calculateCount that getCount returns; it changes only when notifyChanges
	 * recomputes it.
	 */
	private int mPageCount;
	/**
	 * Used for PackageManager lookups. If it is null, isPackageInstalled treats every package as
	 * absent, so each package's tile is counted.
	 */
	private Context mContext;

	public SelectPictureAdapter(FragmentManager fm, Context context, SelectPicturePagerFragment.ClickListener listener) {
		super(fm);
		mListener = listener;
		mContext = context;
		// This must come after mContext is assigned, because calculateCount passes mContext to
		// isPackageInstalled.
		mPageCount = calculateCount();
	}

	/**
	 * Builds the tile list only to count pages: the 56 picture tiles of SelectPicturePagerFragment
	 * plus one tile for each cross-marketing package that is not installed, at six tiles per page,
	 * rounded up.
	 */
	private int calculateCount() {

		// The list is built only for its size; no tile in it is kept or shown by this adapter.
		ArrayList<SmallObject> smallObjects = new ArrayList<>();

		smallObjects.add(new SmallObject(R.drawable.small_picture_0, 0, false, null));
		smallObjects.add(new SmallObject(R.drawable.small_picture_1, 1, false, null));
		smallObjects.add(new SmallObject(R.drawable.small_picture_2, 2, false, null));
		smallObjects.add(new SmallObject(R.drawable.small_picture_3, 3, false, null));
		smallObjects.add(new SmallObject(R.drawable.small_picture_4, 4, false, null));
		smallObjects.add(new SmallObject(R.drawable.small_picture_5, 5, false, null));
		smallObjects.add(new SmallObject(R.drawable.small_picture_6, 6, false, null));
		smallObjects.add(new SmallObject(R.drawable.small_picture_7, 7, false, null));
		smallObjects.add(new SmallObject(R.drawable.small_picture_8, 8, false, null));
		smallObjects.add(new SmallObject(R.drawable.small_picture_9, 9, false, null));
		smallObjects.add(new SmallObject(R.drawable.small_picture_10, 10, false, null));
		smallObjects.add(new SmallObject(R.drawable.small_picture_11, 11, false, null));
		smallObjects.add(new SmallObject(R.drawable.small_picture_12, 12, false, null));
		smallObjects.add(new SmallObject(R.drawable.small_picture_13, 13, false, null));
		smallObjects.add(new SmallObject(R.drawable.small_picture_14, 14, false, null));
		smallObjects.add(new SmallObject(R.drawable.small_picture_15, 15, false, null));
		smallObjects.add(new SmallObject(R.drawable.small_picture_16, 16, false, null));
		smallObjects.add(new SmallObject(R.drawable.small_picture_17, 17, false, null));
		smallObjects.add(new SmallObject(R.drawable.small_picture_18, 18, false, null));
		smallObjects.add(new SmallObject(R.drawable.small_picture_19, 19, false, null));
		smallObjects.add(new SmallObject(R.drawable.small_picture_20, 20, false, null));
		smallObjects.add(new SmallObject(R.drawable.small_picture_21, 21, false, null));
		smallObjects.add(new SmallObject(R.drawable.small_picture_22, 22, false, null));
		smallObjects.add(new SmallObject(R.drawable.small_picture_23, 23, false, null));
		smallObjects.add(new SmallObject(R.drawable.small_picture_24, 24, false, null));
		smallObjects.add(new SmallObject(R.drawable.small_picture_25, 25, false, null));
		smallObjects.add(new SmallObject(R.drawable.small_picture_26, 26, false, null));
		smallObjects.add(new SmallObject(R.drawable.small_picture_27, 27, false, null));
		smallObjects.add(new SmallObject(R.drawable.small_picture_28, 28, false, null));
		smallObjects.add(new SmallObject(R.drawable.small_picture_29, 29, false, null));
		smallObjects.add(new SmallObject(R.drawable.small_picture_30, 30, false, null));
		smallObjects.add(new SmallObject(R.drawable.small_picture_31, 31, false, null));
		smallObjects.add(new SmallObject(R.drawable.small_picture_32, 32, false, null));
		smallObjects.add(new SmallObject(R.drawable.small_picture_33, 33, false, null));
		smallObjects.add(new SmallObject(R.drawable.small_picture_34, 34, false, null));
		smallObjects.add(new SmallObject(R.drawable.small_picture_35, 35, false, null));
		smallObjects.add(new SmallObject(R.drawable.small_picture_36, 36, false, null));
		smallObjects.add(new SmallObject(R.drawable.small_picture_37, 37, false, null));
		smallObjects.add(new SmallObject(R.drawable.small_picture_38, 38, false, null));
		smallObjects.add(new SmallObject(R.drawable.small_picture_39, 39, false, null));
		smallObjects.add(new SmallObject(R.drawable.small_picture_40, 40, false, null));
		smallObjects.add(new SmallObject(R.drawable.small_picture_41, 41, false, null));
		smallObjects.add(new SmallObject(R.drawable.small_picture_42, 42, false, null));
		smallObjects.add(new SmallObject(R.drawable.small_picture_43, 43, false, null));
		smallObjects.add(new SmallObject(R.drawable.small_picture_44, 44, false, null));
		smallObjects.add(new SmallObject(R.drawable.small_picture_45, 45, false, null));
		smallObjects.add(new SmallObject(R.drawable.small_picture_46, 46, false, null));
		smallObjects.add(new SmallObject(R.drawable.small_picture_47, 47, false, null));
		smallObjects.add(new SmallObject(R.drawable.small_picture_48, 48, false, null));
		smallObjects.add(new SmallObject(R.drawable.small_picture_49, 49, false, null));
		smallObjects.add(new SmallObject(R.drawable.small_picture_18, 50, false, null));
		smallObjects.add(new SmallObject(R.drawable.small_picture_19, 51, false, null));
		smallObjects.add(new SmallObject(R.drawable.small_picture_20, 52, false, null));
		smallObjects.add(new SmallObject(R.drawable.small_picture_21, 53, false, null));
		smallObjects.add(new SmallObject(R.drawable.small_picture_22, 54, false, null));
		smallObjects.add(new SmallObject(R.drawable.small_picture_23, 55, false, null));

		// Slot for the next cross-marketing tile. It moves on by 12 only after a tile is actually
		// added, so with all five packages missing the tiles land at 11, 23, 35, 47 and 59. Where
		// a tile lands never changes the returned count; only how many tiles are added does.
		int interstitialIndex = 11;

		final boolean package1Installed = isPackageInstalled(SelectPicturePagerFragment.CROSS_MARKETING_PACKAGE_ARRAY[0], mContext);
		if(!package1Installed) {
			// With the 56 entries above, this test always passes and the tile is inserted at slot
			// 11.
			if(smallObjects.size() > 11){
				smallObjects.add(interstitialIndex, new SmallObject(SelectPicturePagerFragment.CROSS_MARKETING_IMG_ARRAY[0], -1, true,
						SelectPicturePagerFragment.CROSS_MARKETING_URL_ARRAY[0]));
			} else {
				smallObjects.add(new SmallObject(SelectPicturePagerFragment.CROSS_MARKETING_IMG_ARRAY[0], -1, true,
						SelectPicturePagerFragment.CROSS_MARKETING_URL_ARRAY[0]));
			}
			interstitialIndex += 12;
		}
		final boolean package2Installed = isPackageInstalled(SelectPicturePagerFragment.CROSS_MARKETING_PACKAGE_ARRAY[1], mContext);
		if(!package2Installed) {
			// Appends instead of inserting only when the slot lies past the current end. For this
			// tile the slot is at most 23 while the list holds at least 56 entries, so it is
			// always inserted.
			if(smallObjects.size() > interstitialIndex){
				smallObjects.add(interstitialIndex, new SmallObject(SelectPicturePagerFragment.CROSS_MARKETING_IMG_ARRAY[1], -1, true,
						SelectPicturePagerFragment.CROSS_MARKETING_URL_ARRAY[1]));
			} else {
				smallObjects.add(new SmallObject(SelectPicturePagerFragment.CROSS_MARKETING_IMG_ARRAY[1], -1, true,
						SelectPicturePagerFragment.CROSS_MARKETING_URL_ARRAY[1]));
			}
			interstitialIndex += 12;
		}
		final boolean package3Installed = isPackageInstalled(SelectPicturePagerFragment.CROSS_MARKETING_PACKAGE_ARRAY[2], mContext);
		if(!package3Installed) {
			if(smallObjects.size() > interstitialIndex){
				smallObjects.add(interstitialIndex, new SmallObject(SelectPicturePagerFragment.CROSS_MARKETING_IMG_ARRAY[2], -1, true,
						SelectPicturePagerFragment.CROSS_MARKETING_URL_ARRAY[2]));
			} else {
				smallObjects.add(new SmallObject(SelectPicturePagerFragment.CROSS_MARKETING_IMG_ARRAY[2], -1, true,
						SelectPicturePagerFragment.CROSS_MARKETING_URL_ARRAY[2]));
			}
			interstitialIndex += 12;
		}
		final boolean package4Installed = isPackageInstalled(SelectPicturePagerFragment.CROSS_MARKETING_PACKAGE_ARRAY[3], mContext);
		if(!package4Installed) {
			if(smallObjects.size() > interstitialIndex){
				smallObjects.add(interstitialIndex, new SmallObject(SelectPicturePagerFragment.CROSS_MARKETING_IMG_ARRAY[3], -1, true,
						SelectPicturePagerFragment.CROSS_MARKETING_URL_ARRAY[3]));
			} else {
				smallObjects.add(new SmallObject(SelectPicturePagerFragment.CROSS_MARKETING_IMG_ARRAY[3], -1, true,
						SelectPicturePagerFragment.CROSS_MARKETING_URL_ARRAY[3]));
			}
			interstitialIndex += 12;
		}
		final boolean package5Installed = isPackageInstalled(SelectPicturePagerFragment.CROSS_MARKETING_PACKAGE_ARRAY[4], mContext);
		if(!package5Installed) {
			// If all five packages are missing, the list holds 60 entries before this one, so the
			// fifth tile goes into slot 59.
			if(smallObjects.size() > interstitialIndex){
				smallObjects.add(interstitialIndex, new SmallObject(SelectPicturePagerFragment.CROSS_MARKETING_IMG_ARRAY[4], -1, true,
						SelectPicturePagerFragment.CROSS_MARKETING_URL_ARRAY[4]));
			} else {
				smallObjects.add(new SmallObject(SelectPicturePagerFragment.CROSS_MARKETING_IMG_ARRAY[4], -1, true,
						SelectPicturePagerFragment.CROSS_MARKETING_URL_ARRAY[4]));
			}
		}

		// Ceiling division. 61 tiles give 10 full pages plus one partial page, so 11 pages; 56
		// tiles give 10 pages.
		int count = smallObjects.size()/6;

		if(smallObjects.size()%6 > 0){
			count += 1;
		}

		return count;
	}

	/**
	 * Asks PackageManager for the package together with its activities, and success means it is
	 * installed. Any exception, such as the not-found exception for an absent package, is logged
	 * and read as not installed.
	 */
	private boolean isPackageInstalled(String packageName, Context context) {
		if (context == null) {
			return false;
		}
		final PackageManager pm = context.getPackageManager();
		boolean installed;

		try {
			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			installed = true;
		} catch (Exception e) {
			Log.e("SelectPicture", "error: " + e.toString());
			installed = false;
		}

		return installed;
	}

	@Override
	public int getCount() {
		// Number of pages the pager shows, fixed until notifyChanges runs.
		return mPageCount;
	}

	@Override
	public Fragment getItem(int position) {

		// A new fragment is built for each requested position. The adapter holds no page objects
		// itself; FragmentStatePagerAdapter decides when to call this again.
		final SelectPicturePagerFragment pagerFragment = SelectPicturePagerFragment.newInstance(position);
		pagerFragment.setListener(mListener);
		return pagerFragment;
	}

	@Override
	public int getItemPosition(Object object) {
		// Reporting every page as gone makes notifyDataSetChanged drop all current fragments and
		// request them from getItem again.
		return POSITION_NONE;
	}

	/**
	 * The count is recomputed first because notifyDataSetChanged reads getCount, which returns the
	 * cached mPageCount.
	 */
	public void notifyChanges(){
		mPageCount = calculateCount();
		notifyDataSetChanged();
	}

	/**
	 * One tile of the selection grid: a drawable resource, its picture number (-1 for
	 * cross-marketing tiles), whether it is a cross-marketing tile, and that tile's URL (null for
	 * pictures).
	 */
	class SmallObject {
		public int mDrawable;
		public int mDrawableNumber;
		public boolean mCrossMarketing;
		public String mMarketingURL;

		public SmallObject(int drawable, int drawableNumber, boolean crossMarketing, String marketingURL){
			mDrawable = drawable;
			mCrossMarketing = crossMarketing;
			mDrawableNumber = drawableNumber;
			mMarketingURL = marketingURL;
		}
	}

}
