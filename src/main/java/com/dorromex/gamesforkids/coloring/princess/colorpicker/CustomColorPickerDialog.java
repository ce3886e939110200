/*
 * Shows an HSV colour picker as a dialog. A horizontal hue strip sets the hue, and a square sets
 * saturation along x and value along y. All three live in currentColorHsv. Each touch writes that
 * array, moves the matching cursor and repaints the oval preview through setActualColor, which
 * also stores the colour. The first global layout pass places both cursors, because view sizes are
 * zero before it. On any dismissal the listener receives the stored colour and the flag passed
 * through newInstance.
 */
package com.dorromex.gamesforkids.coloring.princess.colorpicker;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorromex.gamesforkids.coloring.princess.utility.MySoundManager;
import com.sybelia.babydrawing.R;

public class CustomColorPickerDialog extends DialogFragment {

	/**
	 * Colour shown in the preview and reported on dismiss; seeded from the arguments and replaced
	 * on every touch.
	 */
	private int mActualColor;
	private View mActualSelectedColorView;

	private ImageView mHueCursor;
	private ImageView mHueBgrView;
	private RelativeLayout mHueBgrRootView;
	/**
	 * Hue in degrees within [0,360), saturation and value within [0,1]; every handler reads and
	 * writes it, and getColor converts it to ARGB.
	 */
	final float[] currentColorHsv = new float[3];

	private CustomColorPickerListener mListener;
	private View mRootView;
	private ImageView mSelectColorCursor;
	private CustomColorPickerSquare mSelectColorBgr;
	/**
	 * Taken from the arguments and handed back unchanged to the listener.
	 */
	private boolean mFromBrush;

	public interface CustomColorPickerListener {
		void onColorPick(int color, boolean fromBrush);
	}

	@SuppressLint("NewApi")
	private void removeOnGlobalLayoutListener(View v, OnGlobalLayoutListener listener) {
		// The older method name is used below API 16, where the newer one does not exist.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			v.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
		}
		else {
			v.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
		}
	}

	/**
	 * Builds a fresh oval drawable each time and also records the colour, so the preview and the
	 * reported value are updated together.
	 */
	private void setActualColor(int color) {
		ShapeDrawable background = new ShapeDrawable(new OvalShape());
		background.getPaint().setColor(color);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			mActualSelectedColorView.setBackgroundDrawable(background);
		}
		else {
			mActualSelectedColorView.setBackground(background);
		}
		mActualColor = color;
	}

	@SuppressWarnings("deprecation")
	protected void moveHueCursor() {
		float hue = getHue();
		// Hue runs from the right edge (0) leftward, e.g. width 400 and hue 90 give 400 - 100 =
		// 300.
		float hueCursorX = mHueBgrView.getWidth() - hue * mHueBgrView.getWidth() / 360;
		// Hue 0 would land exactly on the right edge; it is moved to the left edge, where the
		// strip wraps.
		if (hueCursorX == mHueBgrView.getWidth()) hueCursorX = 0;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mHueCursor.getLayoutParams();
		// Subtracting half the cursor size centres it on the point; the root padding is removed
		// because margins count from inside it.
		params.leftMargin = (int) (mHueBgrView.getLeft() + hueCursorX - getResources().getDimension(R.dimen.color_picker_hue_cursor_size) / 2 - mHueBgrRootView.getPaddingLeft());
		params.topMargin = (int) (mHueBgrView.getTop() - mHueCursor.getMeasuredHeight() / 2.0f - mHueBgrRootView.getPaddingTop());
		mHueCursor.setLayoutParams(params);
	}

	protected void moveSelectColorCursor() {
		float sat = getSat();
		float right = mSelectColorBgr.getWidth();
		float val = getVal();
		float bottom = mSelectColorBgr.getHeight();
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSelectColorCursor.getLayoutParams();
		// Centres the cursor on the point; e.g. a 200-wide square at saturation 0.25 puts the
		// centre 50 px from its left.
		params.leftMargin = (int) (mSelectColorBgr.getLeft() + right * sat - getResources().getDimension(R.dimen.color_picker_cursor_size) / 2);
		params.topMargin = (int) (mSelectColorBgr.getTop() + bottom * (1 - val) - getResources().getDimension(R.dimen.color_picker_cursor_size) / 2);
		mSelectColorCursor.setLayoutParams(params);
	}

	private int getColor() {
		return Color.HSVToColor(currentColorHsv);
	}

	private float getHue() {
		return currentColorHsv[0];
	}

	private float getSat() {
		return currentColorHsv[1];
	}

	private float getVal() {
		return currentColorHsv[2];
	}

	public static CustomColorPickerDialog newInstance(int initColor, boolean fromBrush) {
		CustomColorPickerDialog dialog = new CustomColorPickerDialog();
		// Values go into the arguments bundle so onCreate can read them back when the fragment is
		// recreated.
		Bundle args = new Bundle();
		args.putInt("init_color", initColor);
		args.putBoolean("init_brush_from", fromBrush);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments the colour stays 0, which converts to all-zero HSV.
		if (getArguments() != null) {
			mActualColor = getArguments().getInt("init_color");
			mFromBrush = getArguments().getBoolean("init_brush_from");
		}
		setStyle(STYLE_NO_TITLE, com.dorromex.gamesforkids.coloring.princess.R.style.AppDialogTheme);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = inflater.inflate(com.dorromex.gamesforkids.coloring.princess.R.layout.dialog_color_picker, container);
		// Tapping the backdrop dismisses, and onDismiss then reports the current colour.
		mRootView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MySoundManager.getInstance(getActivity()).playSound("z_tap");
				dismiss();
			}
		});

		// Swallow clicks on the picker itself so only outside taps dismiss
		mRootView.findViewById(R.id.color_picker_bgr_root).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		mActualSelectedColorView = mRootView.findViewById(R.id.color_picker_actual_color);
		setActualColor(mActualColor);

		// Tapping the preview also closes the dialog, which reports the colour shown.
		mActualSelectedColorView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MySoundManager.getInstance(getActivity()).playSound("z_tap");
				dismiss();
			}
		});

		mSelectColorCursor = (ImageView) mRootView.findViewById(R.id.color_picker_select_cursor);
		mSelectColorBgr = (CustomColorPickerSquare) mRootView.findViewById(R.id.color_picker_select_color);
		mHueCursor = (ImageView) mRootView.findViewById(R.id.hue_cursor);
		mHueBgrView = (ImageView) mRootView.findViewById(R.id.hue_bgr);
		mHueBgrRootView = (RelativeLayout) mRootView.findViewById(R.id.hue_bgr_root);

		
		 // The HSV array must be seeded before any touch or cursor placement, and the square is
		 // tinted with the starting hue.
		 Color.colorToHSV(mActualColor, currentColorHsv);
		 mSelectColorBgr.setHue(getHue());

		mSelectColorBgr.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean res = false;
				// Down, move and up are handled; returning true on down keeps the rest of the
				// gesture coming, while other actions return false.
				if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {
					float x = event.getX();
					float y = event.getY();
					// Clamping keeps saturation and value within [0,1] when the finger drags past
					// the square.
					if (x < 0) x = 0;
					if (x > mSelectColorBgr.getWidth()) x = mSelectColorBgr.getWidth();
					if (y < 0) y = 0;
					if (y > mSelectColorBgr.getHeight()) y = mSelectColorBgr.getHeight();

					// E.g. a 200x200 square touched at x 50, y 50 gives saturation 0.25 and value
					// 0.75, so the top edge is brightest.
					float sat = x * (1.f / (mSelectColorBgr.getWidth()));
					setSat(sat);
					float val = y * (1.f / (mSelectColorBgr.getHeight()));
					setVal(1.f - val);
					moveSelectColorCursor();
					setActualColor(getColor());

					res = true;
				}
				return res;
			}
		});

		mHueBgrView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean res = false;
				if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {
					float x = event.getX();
					if (x < 0) x = 0;
					// Past the right edge x is pulled just inside, so hue stays slightly above 0.
					if (x > mHueBgrView.getWidth()) x = mHueBgrView.getWidth() - 0.001f;
					// E.g. width 360 and x 90 give hue 270; x 0 gives 360, which the next line
					// wraps to 0.
					float hue = 360 - x * (360.f / (mHueBgrView.getWidth()));
					if (hue == 360) hue = 0;
					setHue(hue);
					// The square is redrawn for the new hue; saturation and value are kept.
					mSelectColorBgr.setHue(getHue());
					moveHueCursor();
					setActualColor(getColor());
					res = true;
				}
				return res;
			}
		});

		@SuppressWarnings("deprecation")
		final OnGlobalLayoutListener onGlobalLayoutListener = new OnGlobalLayoutListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				moveHueCursor();
				moveSelectColorCursor();
				// Each cursor move calls setLayoutParams, which requests another layout, so the
				// listener removes itself to run only once.
				removeOnGlobalLayoutListener(mRootView, this);
			}
		};

		mRootView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);

		return mRootView;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Every way of closing reports the current colour; with no listener set, the result is
		// dropped.
		super.onDismiss(dialog);
		if (mListener != null) {
			mListener.onColorPick(mActualColor, mFromBrush);
		}
	}

	public void setListener(CustomColorPickerListener listener) {
		mListener = listener;
	}

	/**
	 * No range check; the hue touch handler already keeps values within [0,360).
	 */
	private void setHue(float h) {
		currentColorHsv[0] = h;
	}

	private void setSat(float s) {
		float sat;
		// Only the upper bound is clamped, because the touch handler already keeps input
		// non-negative.
		if (s > 1) {
			sat = 1;
		}
		else {
			sat = s;
		}
		currentColorHsv[1] = sat;
	}

	/**
	 * Same upper-bound clamp as setSat; the caller passes 1 minus a value already within [0,1].
	 */
	private void setVal(float v) {
		float val;
		if (v > 1) {
			val = 1;
		}
		else {
			val = v;
		}
		currentColorHsv[2] = val;
	}
}
