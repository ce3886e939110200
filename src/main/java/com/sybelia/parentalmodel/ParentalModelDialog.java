package com.sybelia.parentalmodel;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.sybelia.babydrawing.R;

/**
 * A note for parents about the app and play time, with a close button.
 */
public class ParentalModelDialog extends Dialog {

	public ParentalModelDialog(Activity activity) {
		super(activity, R.style.AppDialogTheme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.valsanor_parental_dialog);
		findViewById(R.id.parental_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
