/*
 * Shows a promotional dialog whose image and link both depend on the id argument: 0, 2, or any
 * other value. Tapping the image or the yes button plays a tap sound and opens the matching market
 * link in another app. The dialog closes only if that activity starts. The no button plays the
 * sound and just closes. One sound manager, fetched in onCreate, serves all three handlers.
 */
package com.dorromex.gamesforkids.coloring.princess.dialog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.res.ResourcesCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorromex.gamesforkids.coloring.princess.R;
import com.dorromex.gamesforkids.coloring.princess.utility.MySoundManager;

public class CrossMarkeringDialog extends DialogFragment {

	/**
	 * Id 0 and id 2 each pick their own image and link; any other value picks the third pair.
	 */
	private int mId;
	private MySoundManager mSoundManager;


	public static CrossMarkeringDialog newInstance(int id) {
		CrossMarkeringDialog fragment = new CrossMarkeringDialog();
		Bundle args = new Bundle();
		args.putInt("id_dialog", id);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Defaults to 0 when the key is absent; getArguments itself must not be null, and
		// newInstance always sets it.
		mId = getArguments().getInt("id_dialog", 0);
		setStyle(STYLE_NO_TITLE, R.style.AppDialogTheme);
		mSoundManager = MySoundManager.getInstance(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dialog_cross_marketing, container, false);
		ImageView iv = (ImageView) v.findViewById(R.id.dialog_cross_bgr);
		// Tapping the image behaves like the yes button.
		iv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mSoundManager.playSound("z_tap");
				Intent intent = null;
				// This id-to-link choice must stay in step with the image choice below and with
				// the yes handler.
				if (mId == 0) {
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dorromex.gamesforkids.painting.cars&referrer=utm_source%3Dcross%26utm_medium%3Dprincessfull"));
				} else if (mId == 2) {
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.bros.games.coloring.game.kids.unicorn&referrer=utm_source%3Dcross%26utm_medium%3Dprincessfull"));
                } else {
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.coloring.book.animals&referrer=utm_source%3Dcross%26utm_medium%3Dprincessfull"));
				}
				// This needs an app that handles the market scheme; without one, startActivity
				// throws ActivityNotFoundException and the dialog stays.
				try {
					startActivity(intent);
					CrossMarkeringDialog.this.dismiss();
				} catch (ActivityNotFoundException e) {
					Log.e("CrossMarkeringDialog", "error: " + e.toString());
				}
			}
		});
		// Any id other than 0 or 2 shows the third image, matching the link branches.
		if (mId == 0) {
			iv.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.main_dialog_cross_cars, null));
		} else if (mId == 2) {
			iv.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.main_dialog_cross_unicorns, null));
        } else {
			iv.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.main_dialog_cross_animals, null));
		}
		ImageView no = (ImageView) v.findViewById(R.id.dialog_cross_no);
		// Closes without opening any link.
		no.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mSoundManager.playSound("z_tap");
				CrossMarkeringDialog.this.dismiss();

			}
		});
		ImageView yes = (ImageView) v.findViewById(R.id.dialog_cross_yes);
		// Same id-to-link choice and error handling as the image tap.
		yes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mSoundManager.playSound("z_tap");
				Intent intent = null;
				if (mId == 0) {
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dorromex.gamesforkids.painting.cars&referrer=utm_source%3Dcross%26utm_medium%3Dprincessfull"));
				} else if (mId == 2) {
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.bros.games.coloring.game.kids.unicorn&referrer=utm_source%3Dcross%26utm_medium%3Dprincessfull"));
                } else {
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.coloring.book.animals&referrer=utm_source%3Dcross%26utm_medium%3Dprincessfull"));
				}
				try {
					startActivity(intent);
					CrossMarkeringDialog.this.dismiss();
				} catch (ActivityNotFoundException e) {
					Log.e("CrossMarkeringDialog", "error: " + e.toString());
				}
			}
		});
		
		return v;
	}

}
