/*
 * Asks for consent to the user agreement and records the answer through SPUtils. Agreeing stores
 * true, runs SevenUtils.init2 and dismisses. Disagreeing dismisses and finishes the activity, and
 * the close button only dismisses. The ad area's visibility is fixed when the dialog is built.
 */
package com.valsanor;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.sybelia.babydrawing.R;
import com.sybelia.babydrawing.SevenUtils;
import com.valsanor.utils.SPUtils;

/**
 * The user agreement and privacy policy dialog. Agree stores the consent and starts the SDKs,
 * disagree stores nothing and leaves the app.
 */
public class MyXieyiChickDialog extends Dialog implements View.OnClickListener {
	private Activity mActivity;
	private boolean mShowAd;
	private LinearLayout mViewAd;
	/** Closes the dialog; hidden until an ad is shown. */
	public Button mBtnClose;

	public MyXieyiChickDialog(Activity activity, boolean showAd) {
		super(activity, R.style.AppDialogTheme);
		mActivity = activity;
		mShowAd = showAd;
		// The back key and outside taps cannot dismiss it, so one of the buttons must answer.
		setCancelable(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.valsanor_xieyi_dialog);
		mViewAd = (LinearLayout) findViewById(R.id.xieyi_ad);
		mViewAd.setVisibility(mShowAd ? View.VISIBLE : View.GONE);
		mBtnClose = (Button) findViewById(R.id.xieyi_close);
		mBtnClose.setOnClickListener(this);
		findViewById(R.id.xieyi_agree).setOnClickListener(this);
		findViewById(R.id.xieyi_disagree).setOnClickListener(this);
	}

	public LinearLayout getViewAd() {
		return mViewAd;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.xieyi_agree) {
			// Consent is committed before SevenUtils.init2 runs, so the stored answer is already
			// in place by then.
			SPUtils.saveXieyi(mActivity, true);
			SevenUtils.init2(mActivity);
			dismiss();
		} else if (v.getId() == R.id.xieyi_disagree) {
			// Nothing is stored here, so getXieyi keeps returning false.
			dismiss();
			mActivity.finish();
		} else if (v.getId() == R.id.xieyi_close) {
			dismiss();
		}
	}
}
