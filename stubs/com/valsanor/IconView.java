// Stand-in for the maker's ad icon view (com.valsanor.IconView): a plain grey round placeholder
// icon, tagged "AD icon". No network.
package com.valsanor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

public class IconView extends ImageView {

	public IconView(Context context) {
		super(context);
		int size = (int) (48 * context.getResources().getDisplayMetrics().density);
		GradientDrawable icon = new GradientDrawable();
		icon.setShape(GradientDrawable.OVAL);
		icon.setColor(Color.LTGRAY);
		icon.setSize(size, size);
		setImageDrawable(icon);
		setTag("AD icon");
		setContentDescription("AD icon");
	}
}
