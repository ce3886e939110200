/*
 * Shows the exit prompt over an activity. Either button dismisses the dialog, and only the exit
 * button also finishes the activity passed to the constructor. Whether the ad area shows is fixed
 * at construction and applied in onCreate.
 */
package com.valsanor;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.sybelia.babydrawing.R;

/**
 * The exit dialog: exit finishes the activity, close keeps it.
 */
public class MyBackDialog extends Dialog implements View.OnClickListener {
	private Activity mActivity;
	private boolean mShowAd;
	private LinearLayout mViewAd;
	public Button mBtnClose;

	public MyBackDialog(Activity activity, boolean showAd) {
		super(activity, R.style.AppDialogTheme);
		mActivity = activity;
		mShowAd = showAd;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.valsanor_back_dialog);
		mViewAd = (LinearLayout) findViewById(R.id.back_ad);
		// GONE rather than INVISIBLE, so a hidden ad area takes no room in the layout.
		mViewAd.setVisibility(mShowAd ? View.VISIBLE : View.GONE);
		mBtnClose = (Button) findViewById(R.id.back_close);
		mBtnClose.setOnClickListener(this);
		findViewById(R.id.back_exit).setOnClickListener(this);
	}

	public LinearLayout getViewAd() {
		return mViewAd;
	}

	@Override
	public void onClick(View v) {
		// Every click dismisses first, so the close button (any id but back_exit) only hides the
		// dialog.
		dismiss();
		if (v.getId() == R.id.back_exit) {
			mActivity.finish();
		}
	}
}
