// Stand-in helper for the ad SDK stand-ins: builds the plain placeholder view that takes the place
// of a real ad (banner, picture, interstitial). No network.
package com.valsanor;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdPlaceholder {

	/** A grey TextView showing label; label is also its tag and content description. */
	public static TextView create(Context context, String label) {
		TextView view = new TextView(context);
		view.setText(label);
		view.setTag(label);
		view.setContentDescription(label);
		view.setGravity(Gravity.CENTER);
		view.setBackgroundColor(Color.LTGRAY);
		view.setTextColor(Color.DKGRAY);
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		view.setPadding(pad, pad, pad, pad);
		return view;
	}

	/** Puts the placeholder labelled label in group, as a banner or picture ad would be. */
	public static void addTo(ViewGroup group, String label) {
		group.addView(create(group.getContext(), label), new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}
}
