/*
 * Shows a yes/no dialog whose message comes from a string resource id passed to newInstance. OK
 * calls onPossitive and cancel calls onNegative. Each then plays a tap sound and dismisses. Both
 * buttons get a bounce effect: pressing plays one shared animator set on the touched view, and
 * releasing, cancelling or dragging off plays the other to restore it. The animator sets are
 * loaded in onCreate, before onCreateView wires the touch listeners.
 */
package com.dorromex.gamesforkids.coloring.princess.dialog;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorromex.gamesforkids.coloring.princess.R;
import com.dorromex.gamesforkids.coloring.princess.utility.MySoundManager;

public class ChoiseDialog extends DialogFragment {

	private int mTextStringResource;
	private ChoiseListener mListener;
	/**
	 * Shared by both buttons; each touch retargets them to the view being touched.
	 */
	private AnimatorSet mButtonInAnimator;
	private AnimatorSet mButtonOutAnimator;

	public interface ChoiseListener {
		void onPossitive();

		void onNegative();
	}

	public static ChoiseDialog newInstance(int textStringResource) {
		ChoiseDialog fragment = new ChoiseDialog();
		Bundle args = new Bundle();
		args.putInt("text_string", textStringResource);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, R.style.AppDialogTheme);
		if (getArguments() != null) {
			mTextStringResource = getArguments().getInt("text_string");
		}

		// Back presses and outside taps do not close it, so only the two buttons dismiss it.
		setCancelable(false);

		// Loaded here so they already exist when setTouchEffect attaches listeners in
		// onCreateView.
		mButtonInAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), R.animator.button_bounce_effect_in);
		mButtonOutAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), R.animator.button_bounce_effect_out);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_choise, container, false);

		// Created from the asset each time the view is built and applied to both buttons and the
		// message.
		final Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/cooper_black.ttf");

		TextView ok = (TextView) view.findViewById(com.sybelia.babydrawing.R.id.choise_ok);
		setTouchEffect(ok);
		ok.setTypeface(typeFace);

		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The listener runs before the sound and the dismiss; without one, the button only
				// closes the dialog.
				if (mListener != null) mListener.onPossitive();
				MySoundManager.getInstance(getActivity()).playSound("z_tap");
				ChoiseDialog.this.dismiss();

			}
		});

		TextView cancel = (TextView) view.findViewById(com.sybelia.babydrawing.R.id.choise_cancel);
		setTouchEffect(cancel);
		cancel.setTypeface(typeFace);
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Mirrors the OK handler but calls onNegative.
				if (mListener != null) mListener.onNegative();
				MySoundManager.getInstance(getActivity()).playSound("z_tap");
				ChoiseDialog.this.dismiss();

			}
		});

		TextView text = (TextView) view.findViewById(com.sybelia.babydrawing.R.id.choise_text);
		text.setTypeface(typeFace);
		// Sets the text from a resource id, not a literal string.
		text.setText(mTextStringResource);

		return view;
	}
	

	@SuppressLint("ClickableViewAccessibility")
	private void setTouchEffect(final View view) {
		view.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(final View v, MotionEvent event) {
				// The view's bounds are moved into screen coordinates so they can be compared with
				// the raw touch position, which is also screen-based.
				Rect drawingArea = new Rect();
				int[] locations = new int[2];
				v.getDrawingRect(drawingArea);
				v.getLocationOnScreen(locations);
				drawingArea.offset(locations[0], locations[1]);
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mButtonInAnimator.setTarget(v);
					mButtonInAnimator.start();
				}
				else if (event.getAction() == MotionEvent.ACTION_UP) {

					// If the press animation is still playing at release, the restore animation is
					// queued to start when it ends; that callback clears every listener on the
					// set, so it fires once.
					if (mButtonInAnimator.isRunning()) {
						mButtonInAnimator.addListener(new AnimatorListener() {

							@Override
							public void onAnimationStart(Animator animation) {
							}

							@Override
							public void onAnimationRepeat(Animator animation) {
							}

							@Override
							public void onAnimationEnd(Animator animation) {
								mButtonInAnimator.removeAllListeners();
								mButtonOutAnimator.setTarget(v);
								mButtonOutAnimator.start();
							}

							@Override
							public void onAnimationCancel(Animator animation) {
							}
						});
					}
					// Restores right away only if no restore is playing and scaleX is visibly off
					// 1, e.g. 0.9 differs by 0.1, which exceeds 0.01.
					if (!mButtonOutAnimator.isRunning() && Math.abs(v.getScaleX() - 1) > 0.01) {
						mButtonInAnimator.cancel();
						mButtonOutAnimator.setTarget(v);
						mButtonOutAnimator.start();
					}
				}
				else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					// Dragging off the button restores it early, and the isRunning check keeps the
					// animation from restarting on each move.
					if (!drawingArea.contains((int) event.getRawX(), (int) event.getRawY())) {
						if (!mButtonOutAnimator.isRunning() && Math.abs(v.getScaleX() - 1) > 0.01) {
							mButtonOutAnimator.setTarget(v);
							mButtonOutAnimator.start();
						}
					}

				}
				else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					// A cancelled gesture is handled like a release, queuing or starting the
					// restore animation.
					if (mButtonInAnimator.isRunning()) {
						mButtonInAnimator.addListener(new AnimatorListener() {

							@Override
							public void onAnimationStart(Animator animation) {

							}

							@Override
							public void onAnimationRepeat(Animator animation) {

							}

							@Override
							public void onAnimationEnd(Animator animation) {
								mButtonInAnimator.removeAllListeners();
								mButtonOutAnimator.setTarget(v);
								mButtonOutAnimator.start();
							}

							@Override
							public void onAnimationCancel(Animator animation) {

							}
						});
					}

					if (!mButtonOutAnimator.isRunning() && Math.abs(v.getScaleX() - 1) > 0.01) {
						mButtonOutAnimator.setTarget(v);
						mButtonOutAnimator.start();
					}
				}
				// Returning false lets the view's own touch handling continue, so click listeners
				// still fire.
				return false;
			}
		});
	}


	public void setListener(ChoiseListener listener) {
		this.mListener = listener;
	}

}
