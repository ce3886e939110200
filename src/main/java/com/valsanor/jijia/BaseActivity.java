package com.valsanor.jijia;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

/**
 * Base of the jigsaw screens that have a header (pt_header): a back button and a title that
 * follows setTitle.
 */
public class BaseActivity extends Activity {
	TextView header_title;

	protected void initHeader() {
		header_title = (TextView) findViewById(R.id.header_title);
		findViewById(R.id.header_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onTitleChanged(CharSequence title, int color) {
		super.onTitleChanged(title, color);
		if (header_title != null) {
			header_title.setText(title);
		}
	}
}
