/*
 * Runs the colouring screen for one picture: a ColoringView canvas, a toolbar of tools and
 * actions, two scrolling colour palettes (pencils for the brush, buckets for the fill) with their
 * arrows, and a panel of five brush sizes. The selected tool, each tool's colour, its palette
 * label, its custom picker colour and its cleared and picker flags are fields shared by
 * setSelectedTool, the swatch click listeners and the colour-picker listener. A chosen swatch is
 * shown by lifting it with popUpAnimation, and resetBrushAnimationToBegin or
 * resetBucketAnimationToBegin lowers the rest. onCreate resolves the picture and loads the
 * animators and sounds that the views built in onCreateView use. Saving writes the flood filler's
 * draw bitmap to a cached PNG and opens ShareActivity.
 */
package com.dorromex.gamesforkids.coloring.princess.fragment;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorromex.gamesforkids.coloring.princess.PrincessPaintingApplication;
import com.dorromex.gamesforkids.coloring.princess.activity.ShareActivity;
import com.dorromex.gamesforkids.coloring.princess.algorithm.QueueLinearFloodFillerSingleton;
import com.dorromex.gamesforkids.coloring.princess.colorpicker.CustomColorPickerDialog;
import com.dorromex.gamesforkids.coloring.princess.dialog.ChoiseDialog;
import com.dorromex.gamesforkids.coloring.princess.task.TaskFragment;
import com.dorromex.gamesforkids.coloring.princess.utility.ColoringUtility;
import com.dorromex.gamesforkids.coloring.princess.utility.EventsTracker;
import com.dorromex.gamesforkids.coloring.princess.utility.MySoundManager;
import com.dorromex.gamesforkids.coloring.princess.utility.Preferences;
import com.dorromex.gamesforkids.coloring.princess.view.ColoringView;
import com.dorromex.gamesforkids.coloring.princess.view.CustomHorizontalScrollView;
import com.sybelia.babydrawing.R;
import com.sybelia.babydrawing.SevenUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * setRetainInstance(true) in onCreate keeps this object across configuration changes, so fields
 * such as mBrushSize outlive the views, and onCreateView looks up every view reference again each
 * time it runs.
 */
public class ColoringFragment extends TaskFragment {

    /**
     * Used only in onCreate, to add one to the stored count of games played.
     */
    private Preferences mPreferences;
    /**
     * setSelectedTool maps each value onto a ColoringView.Type: BRUSH to BRUSH, BUCKET to FILL,
     * ERASER to CLEAR and ZOOM to ZOOM.
     */
    public enum Tool {
        BRUSH, BUCKET, ERASER, ZOOM
    }

    /**
     * Lift of a selected swatch in dp; popUpAnimation converts it to pixels, so at density 2.0 it
     * becomes (int)(18 * 2.0 + 0.5) = 36 px.
     */
    private static final int POP_UP_ANIMATION_SIZE = 18;

    private View mRootView;
    private ImageView mImageViewBrush;
    private ImageView mImageViewBucket;
    private ImageView mImageViewZoom;
    private ImageView mImageViewEraser;

    private ColoringView mColoringView;
    /**
     * Starts at SIZE_2; setupPencilsSizeSelector highlights the tile for it and
     * hidePencilsAnimation replaces it when a tile is tapped.
     */
    private ColoringView.BrushSize mBrushSize = ColoringView.BrushSize.SIZE_2;
    private RelativeLayout mPencilSizeView;

    private RelativeLayout mSizeImageView1;
    private RelativeLayout mSizeImageView2;
    private RelativeLayout mSizeImageView3;
    private RelativeLayout mSizeImageView4;
    private RelativeLayout mSizeImageView5;

    /**
     * Starts as BUCKET; onActivityCreated reapplies it to the views that onCreateView has just
     * built.
     */
    private Tool mSelectedTool = Tool.BUCKET;

    /**
     * Both sets are loaded once in onCreate and shared by every toolbar button; setTarget points
     * them at the touched button before each start.
     */
    private AnimatorSet mButtonInAnimator;
    private AnimatorSet mButtonOutAnimator;

    /**
     * Fetched and cleared in onCreate, and fetched again in onPause before the instance is handed
     * to the application.
     */
    private QueueLinearFloodFillerSingleton mSingleton;

    /**
     * True while the custom picker is the brush's current choice, so showColorPickerDialog does
     * not lift its button again; a pencil tap, the eraser or zoom sets it back to false.
     */
    private boolean mSelectedColorPicker = false;
    /**
     * Same as mSelectedColorPicker, for the bucket's picker button.
     */
    private boolean mSelectedColorPickerBucket = false;

    /**
     * Stays 0 until onCreate resolves it from the intent; getIdentifier also gives 0 when no
     * drawable has the built name.
     */
    private int mImageResource = 0; // The image resource of the entire activity

    /**
     * Picture number after the remapping in onCreate; it names the saved PNG and goes to
     * ShareActivity in the intent.
     */
    private int mImageResourceTag = 0;
    private MySoundManager mSoundManager;
    /**
     * Colour the brush applies; setSelectedTool hands it to the canvas whenever BRUSH is chosen.
     */
    private int mBrushColor;
    /**
     * Set to true by the eraser and zoom, which lower all swatches; the next switch to BRUSH then
     * lifts the swatch for mStringBrushColor again and sets it back to false.
     */
    private boolean mBrushColorCleared;
    /**
     * Colour the bucket fills with; setSelectedTool hands it to the canvas whenever BUCKET is
     * chosen.
     */
    private int mBucketColor;
    /**
     * Bucket counterpart of mBrushColorCleared, read by setSelectedTool for BUCKET.
     */
    private boolean mBucketColorCleared;
    /**
     * Palette label of the brush colour, looked up in ColoringUtility.COLORS_BRUSH_ID_MAPS to find
     * the swatch to lift; onActivityCreated overwrites it with the blue pencil view's tag.
     */
    private String mStringBrushColor = "blue";
    /**
     * Bucket label, looked up in ColoringUtility.COLORS_BUCKET_ID_MAPS by
     * animateActualColorBucket.
     */
    private String mStringBucketColor = "blue";
    /**
     * onCreateView sets it to true, and the layout listener in onActivityCreated sets it from the
     * measured widths.
     */
    private boolean mShowTopArrows;
    private RelativeLayout mTopRightArrow;
    private RelativeLayout mTopLeftArrow;
    private CustomHorizontalScrollView mTopScrollView;

    private RelativeLayout mBottomRightArrow ;
    private RelativeLayout mBottomLeftArrow;
    private RelativeLayout mBottomRightArrowBucket ;
    private RelativeLayout mBottomLeftArrowBucket;

    private CustomHorizontalScrollView mBottomScrollBrushView;
    private CustomHorizontalScrollView mBottomScrollBucketView;
    private FrameLayout mAdBannerView1;
    private ImageView mAdBannerImageView;

    /**
     * Attached to the canvas in onCreateView; it only closes the size panel when the canvas
     * reports movement.
     */
    private ColoringView.ColoringViewListener mColoringViewListener = new ColoringView.ColoringViewListener() {
        @Override
        public void onPencilMove() {
            runTaskCallback(new Runnable() {
                @Override
                public void run() {
                    hidePencilsAnimation(0);
                }
            });
        }
    };

    /**
     * Receives the colour chosen in CustomColorPickerDialog and whether the brush or the bucket
     * opened it; that flag picks which tool, button and fields the colour goes to.
     */
    private CustomColorPickerDialog.CustomColorPickerListener mColorPickerListener = new CustomColorPickerDialog.CustomColorPickerListener() {

        @Override
        public void onColorPick(int color, final boolean isBrush) {
            runTaskCallback(new Runnable() {
                @Override
                public void run() {
                    int pickedColor = color;
                    // The channels come from the packed ARGB int and alpha is ignored; when all
                    // three are 30 or less the colour becomes #1e1e1e, which is 30,30,30. For
                    // example 10,20,30 is replaced, while 31,0,0 is kept because red exceeds 30.
                    int r = (pickedColor >> 16) & 0xFF;
                    int g = (pickedColor >>  8) & 0xFF;
                    int b = (pickedColor >>  0) & 0xFF;
                    if(r <= 30 && g <= 30 && b <= 30){
                        pickedColor = Color.parseColor("#1e1e1e");
                    }

                    // The picker flag is set before setSelectedTool, so the picker stays marked as
                    // the active choice of that tool.
                    if(isBrush){
                        mSelectedColorPicker = true;
                    }else{
                        mSelectedColorPickerBucket = true;
                    }

                    if(isBrush){
                        setSelectedTool(Tool.BRUSH);
                    }else{
                        setSelectedTool(Tool.BUCKET);
                    }

                    if(isBrush){
                        // The picker button's inner circle must be a GradientDrawable for the
                        // cast; it is tinted with the picked colour and made visible so the button
                        // shows what was chosen.
                        ImageView selectedColorPickerView = (ImageView)mRootView.findViewById(R.id.color_picker_middle);
                        GradientDrawable selectedCircle = (GradientDrawable) selectedColorPickerView.getDrawable();
                        selectedCircle.setColor(pickedColor);
                        selectedColorPickerView.setVisibility(View.VISIBLE);
                        selectedColorPickerView.invalidate();
                    }else{
                        ImageView selectedColorPickerView = (ImageView)mRootView.findViewById(R.id.color_picker_middle_bucket);
                        GradientDrawable selectedCircle = (GradientDrawable) selectedColorPickerView.getDrawable();
                        selectedCircle.setColor(pickedColor);
                        selectedColorPickerView.setVisibility(View.VISIBLE);
                        selectedColorPickerView.invalidate();
                    }

                    // Only the label of the tool that picked becomes "color_picker", so a later
                    // animateActualColorBrush or animateActualColorBucket pops up the view mapped
                    // to that key, and the other tool keeps its own swatch.
                    if(isBrush){
                        // Kept apart from mBrushColor so the next dialog for the brush opens on
                        // the last custom colour even after a palette colour has replaced it.
                        mPickerBrushColor = pickedColor;
                        mBrushColor = pickedColor;
                        mStringBrushColor = "color_picker";
                    }else{
                        // Bucket counterpart: the next bucket dialog opens on this colour.
                        mPickerBucketColor = pickedColor;
                        mBucketColor = pickedColor;
                        mStringBucketColor = "color_picker";
                    }
                    // This runs after the fields are updated so the view ends on the picked color,
                    // not the stale one setSelectedTool applied.
                    mColoringView.setColor(pickedColor);

                }
            });

        }
    };

    /**
     * Detaches a layout listener with the call each platform level offers:
     * removeGlobalOnLayoutListener below API 16 and removeOnGlobalLayoutListener from API 16 on.
     */
    private void removeOnGlobalLayoutListener(View v, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            v.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
        } else {
            v.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
    }

    /**
     * Builds the view tree and hands the canvas the picture, size and listener. setupBottomArrows
     * must run before setSelectedTool, which onActivityCreated calls later, because that method
     * shows and hides the two bottom scroll views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(com.dorromex.gamesforkids.coloring.princess.R.layout.fragment_coloring, container, false);
        mShowTopArrows = true;
        mColoringView = (ColoringView) mRootView.findViewById(R.id.coloring_view);
        // mImageResource was resolved in onCreate, which always runs first.
        mColoringView.setImageResource(mImageResource);
        mColoringView.setBrushSize(mBrushSize);
        // A pencil move on the canvas closes the size panel with sizeIndex 0, which leaves the
        // brush size unchanged.
        mColoringView.setListener(mColoringViewListener);

        // The arrows and palettes are wired here rather than in onCreate because each view rebuild
        // creates new view objects.
        setupBottomArrows();
        setupTopArrows();
        setupPencilsSizeSelector();

        setupTopPalette(mRootView);
        setupColorsPaletteBrush(mRootView);
        setupColorsPaletteBucket(mRootView);

        SevenUtils.showBannerByHome2(getActivity(),(ViewGroup) mRootView.findViewById(R.id.viewAd));
		return mRootView;
    }

    /**
     * Applies the stored tool to the new views, hides the top arrows once sizes are known, and
     * selects the blue swatch for both tools. It runs again after a configuration change on this
     * retained fragment, so both tools then return to blue.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showAds();
        // At this point the colours still hold earlier values; the Runnable below replaces them
        // with blue.
        setSelectedTool(mSelectedTool);
		
		
		// Widths are 0 before the first layout pass, so the top arrow check waits for the global
		// layout callback.
		ViewTreeObserver vto = mRootView.getViewTreeObserver();
		if (vto.isAlive()) {
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// Retries until the layout checks complete without an exception
					while (true) {
						try {
								// The listener removes itself first, so the check runs only for
								// the first layout.
								removeOnGlobalLayoutListener(mRootView, this);
								// The arrows are kept only when the top scroll view is at least as
								// wide as the root; for example a root of 1080 px and a scroll
								// view of 900 px hides both.
								if(mRootView.getWidth() > mTopScrollView.getWidth()){
									mShowTopArrows = false;
								}else{
									mShowTopArrows = true;
								}

								if(!mShowTopArrows){
									mTopLeftArrow.setVisibility(View.GONE);
									mTopRightArrow.setVisibility(View.GONE);
								}
								return;
				
						} catch (Exception ex) {
							Log.e("tag", ex.toString());
						}
					}
				}
			});
		}
		
		// Selects blue for both tools: both blue swatches are lifted and the colour is looked up
		// from the pencil's tag.
		runTaskCallback(new Runnable() {
            @Override
            public void run() {
                ImageView bluePencil = (ImageView)mRootView.findViewById(R.id.pencil_blue);
                ImageView blueBucket = (ImageView)mRootView.findViewById(R.id.bucket_blue);
				popUpAnimation(bluePencil, null);
                popUpAnimation(blueBucket, null);
                String tag = (String)bluePencil.getTag();
                // The tag must be a key of ColoringUtility.COLORS_MAPS, which maps palette labels
                // to colour resources; both tools get the same colour because the bucket shares
                // the pencil's label.
                int color = ContextCompat.getColor(getActivity(), ColoringUtility.COLORS_MAPS.get(tag));
                mBrushColor = color;
                mBucketColor = color;
				
				// Both cleared flags go to false because the blue swatches are already lifted
				// above.
				mBucketColorCleared = false;
				mBrushColorCleared = false;
                // The canvas holds one colour, and blue suits whichever tool is active.
                mColoringView.setColor(color);

                mStringBrushColor = tag;
                mStringBucketColor = tag;
            }
        });
    }

    private boolean isOnline(Context context) {
        return false;
    }

    private void showAds() {
    }



    /**
     * Wires the arrows of the top toolbar strip. Each tap scrolls by the strip's getRight value in
     * pixels, to the left or right of the current scrollX.
     */
    private void setupTopArrows() {
        mTopLeftArrow = (RelativeLayout) mRootView.findViewById(R.id.top_left_arrow);
        mTopRightArrow = (RelativeLayout) mRootView.findViewById(R.id.top_right_arrow);
        mTopScrollView = (CustomHorizontalScrollView) mRootView.findViewById(R.id.coloring_top_scroll);

        // The strip starts at scrollX 0, so only the right arrow starts visible.
        mTopLeftArrow.setVisibility(View.GONE);
        mTopLeftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTopScrollView.smoothScrollTo(mTopScrollView.getScrollX()-mTopScrollView.getRight(), 0);
            }
        });

        mTopRightArrow.setVisibility(View.VISIBLE);
        mTopRightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTopScrollView.smoothScrollTo(mTopScrollView.getScrollX()+mTopScrollView.getRight(), 0);
            }
        });
        // Keeps the arrows in step while scrolling: at the left end only the right arrow shows, at
        // the right end only the left arrow, and in between both.
        mTopScrollView.setCustomScrollListener(new CustomHorizontalScrollView.CustomScrollListener() {
            @Override
            public void onLeftReached() {
                mTopRightArrow.setVisibility(View.VISIBLE);
                mTopLeftArrow.setVisibility(View.GONE);
            }

            @Override
            public void onRightReached() {
                mTopRightArrow.setVisibility(View.GONE);
                mTopLeftArrow.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNonReached() {
                mTopRightArrow.setVisibility(View.VISIBLE);
                mTopLeftArrow.setVisibility(View.VISIBLE);
            }
        });

        // mShowTopArrows was just set to true in onCreateView, so the hiding is done by the layout
        // listener in onActivityCreated.
        if(!mShowTopArrows){
            mTopLeftArrow.setVisibility(View.GONE);
            mTopRightArrow.setVisibility(View.GONE);
        }
    }

    /**
     * Wires the brush size panel. The cross closes it with sizeIndex 0, and tiles 1 to 5 close it
     * with their own number, which hidePencilsAnimation turns into a BrushSize.
     */
    private void setupPencilsSizeSelector() {
        mPencilSizeView = (RelativeLayout) mRootView.findViewById(R.id.coloring_pencils_size);
        // The panel starts hidden; showPencilsAnimation brings it in when the brush or eraser is
        // tapped.
        mPencilSizeView.setVisibility(View.GONE);
        // A view with a click listener consumes the taps it receives, so taps on the panel's
        // background do not reach the views under it.
        mPencilSizeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No Action Needed
            }
        });

        RelativeLayout closeSizeButton = (RelativeLayout) mRootView.findViewById(R.id.coloring_pencils_size_cross);
        closeSizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runTaskCallback(new Runnable() {
                    @Override
                    public void run() {
                        hidePencilsAnimation(0);
                    }
                });
            }
        });
        mSizeImageView1 = (RelativeLayout) mRootView.findViewById(R.id.coloring_pencils_size_1);
        mSizeImageView2 = (RelativeLayout) mRootView.findViewById(R.id.coloring_pencils_size_2);
        mSizeImageView3 = (RelativeLayout) mRootView.findViewById(R.id.coloring_pencils_size_3);
        mSizeImageView4 = (RelativeLayout) mRootView.findViewById(R.id.coloring_pencils_size_4);
        mSizeImageView5 = (RelativeLayout) mRootView.findViewById(R.id.coloring_pencils_size_5);
        // The highlight must match mBrushSize, which this retained instance may carry into a
        // rebuilt view with a size other than SIZE_2.
        switch (mBrushSize) {
            case SIZE_1:
                mSizeImageView1.setBackgroundResource(R.drawable.background_pencil_size_select);
                break;
            case SIZE_2:
                mSizeImageView2.setBackgroundResource(R.drawable.background_pencil_size_select);
                break;
            case SIZE_3:
                mSizeImageView3.setBackgroundResource(R.drawable.background_pencil_size_select);
                break;
            case SIZE_4:
                mSizeImageView4.setBackgroundResource(R.drawable.background_pencil_size_select);
                break;
            case SIZE_5:
                mSizeImageView5.setBackgroundResource(R.drawable.background_pencil_size_select);
                break;
            default:
                break;
        }
        // Each tile passes its position, 1 to 5, and hidePencilsAnimation turns that into SIZE_1
        // to SIZE_5.
        mSizeImageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runTaskCallback(new Runnable() {
                    @Override
                    public void run() {
                        hidePencilsAnimation(1);
                    }
                });
            }
        });
        mSizeImageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runTaskCallback(new Runnable() {
                    @Override
                    public void run() {
                        hidePencilsAnimation(2);
                    }
                });
            }
        });
        mSizeImageView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runTaskCallback(new Runnable() {
                    @Override
                    public void run() {
                        hidePencilsAnimation(3);
                    }
                });
            }
        });
        mSizeImageView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runTaskCallback(new Runnable() {
                    @Override
                    public void run() {
                        hidePencilsAnimation(4);
                    }
                });
            }
        });
        mSizeImageView5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runTaskCallback(new Runnable() {
                    @Override
                    public void run() {
                        hidePencilsAnimation(5);
                    }
                });
            }
        });
    }

    /**
     * Wires the arrows of both bottom palettes. Each tap scrolls its palette by that palette's
     * getRight value in pixels. All four arrows start hidden, and setupToolBottomArrows shows
     * those of the active palette.
     */
    private void setupBottomArrows() {
        mBottomRightArrow = (RelativeLayout) mRootView.findViewById(com.dorromex.gamesforkids.coloring.princess.R.id.coloring_bottom_right_arrow);
        mBottomLeftArrow = (RelativeLayout) mRootView.findViewById(com.dorromex.gamesforkids.coloring.princess.R.id.coloring_bottom_left_arrow);
        mBottomRightArrowBucket = (RelativeLayout) mRootView.findViewById(com.dorromex.gamesforkids.coloring.princess.R.id.coloring_bottom_right_arrow_bucket);
        mBottomLeftArrowBucket = (RelativeLayout) mRootView.findViewById(com.dorromex.gamesforkids.coloring.princess.R.id.coloring_bottom_left_arrow_bucket);
        mBottomScrollBrushView = (CustomHorizontalScrollView) mRootView.findViewById(R.id.coloring_bottom_scroll_brush);
        mBottomScrollBucketView = (CustomHorizontalScrollView) mRootView.findViewById(R.id.coloring_bottom_scroll_bucket);

        mBottomLeftArrow.setVisibility(View.GONE);
        mBottomLeftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomScrollBrushView.smoothScrollTo(mBottomScrollBrushView.getScrollX()-mBottomScrollBrushView.getRight(), 0);
            }
        });
        mBottomRightArrow.setVisibility(View.GONE);
        mBottomRightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomScrollBrushView.smoothScrollTo(mBottomScrollBrushView.getScrollX()+mBottomScrollBrushView.getRight(), 0);
            }
        });

        mBottomLeftArrowBucket.setVisibility(View.GONE);
        mBottomLeftArrowBucket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomScrollBucketView.smoothScrollTo(mBottomScrollBucketView.getScrollX()-mBottomScrollBucketView.getRight(), 0);
            }
        });
        mBottomRightArrowBucket.setVisibility(View.GONE);
        mBottomRightArrowBucket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomScrollBucketView.smoothScrollTo(mBottomScrollBucketView.getScrollX()+mBottomScrollBucketView.getRight(), 0);
            }
        });

        // Scroll listener for the pencil palette, updating only the pencil arrows: at the left end
        // only the right arrow shows, at the right end only the left, and in between both.
        mBottomScrollBrushView.setCustomScrollListener(new CustomHorizontalScrollView.CustomScrollListener() {
            @Override
            public void onLeftReached() {
                mBottomRightArrow.setVisibility(View.VISIBLE);
                mBottomLeftArrow.setVisibility(View.GONE);
            }

            @Override
            public void onRightReached() {
                mBottomRightArrow.setVisibility(View.GONE);
                mBottomLeftArrow.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNonReached() {
                mBottomRightArrow.setVisibility(View.VISIBLE);
                mBottomLeftArrow.setVisibility(View.VISIBLE);
            }
        });

        // Same rules for the bucket palette and its own arrows, so scrolling one palette never
        // changes the other's arrows.
        mBottomScrollBucketView.setCustomScrollListener(new CustomHorizontalScrollView.CustomScrollListener() {
            @Override
            public void onLeftReached() {
                mBottomRightArrowBucket.setVisibility(View.VISIBLE);
                mBottomLeftArrowBucket.setVisibility(View.GONE);
            }

            @Override
            public void onRightReached() {
                mBottomRightArrowBucket.setVisibility(View.GONE);
                mBottomLeftArrowBucket.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNonReached() {
                mBottomRightArrowBucket.setVisibility(View.VISIBLE);
                mBottomLeftArrowBucket.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Wires the toolbar. Each button gets the bounce touch effect and a click. Brush and eraser
     * pass showAnimation true, so they open the size panel, while bucket and zoom close it. Share
     * saves and opens the share screen, done asks first and then also closes this screen, and
     * delete asks before clearing the canvas.
     */
    private void setupTopPalette(View rootView) {
        mImageViewBrush = (ImageView) rootView.findViewById(R.id.coloring_brush);
        setTouchEffect(mImageViewBrush);

        mImageViewBucket = (ImageView) rootView.findViewById(R.id.coloring_fill);
        setTouchEffect(mImageViewBucket);

        mImageViewZoom = (ImageView) rootView.findViewById(R.id.coloring_zoom);
        setTouchEffect(mImageViewZoom);

        mImageViewEraser = (ImageView) rootView.findViewById(R.id.coloring_eraser);
        setTouchEffect(mImageViewEraser);

        ImageView shareView = (ImageView) rootView.findViewById(R.id.coloring_share);
        setTouchEffect(shareView);

        ImageView doneView = (ImageView) rootView.findViewById(R.id.coloring_done);
        setTouchEffect(doneView);

        ImageView deleteView = (ImageView) rootView.findViewById(R.id.coloring_delete);
        setTouchEffect(deleteView);


        mImageViewBrush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runTaskCallback(new Runnable() {
                    @Override
                    public void run() {
                        // The string is a sound key passed to MySoundManager; palette taps use the
                        // colour tag as the key.
                        mSoundManager.playSound("pencil");
                        setSelectedTool(ColoringFragment.Tool.BRUSH, true);
                    }
                });
            }
        });
        mImageViewBucket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runTaskCallback(new Runnable() {
                    @Override
                    public void run() {
                        mSoundManager.playSound("paint_bucket");
                        setSelectedTool(ColoringFragment.Tool.BUCKET);
                    }
                });
            }
        });
        mImageViewZoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runTaskCallback(new Runnable() {
                    @Override
                    public void run() {
                        mSoundManager.playSound("magnifying_glass");
                        setSelectedTool(ColoringFragment.Tool.ZOOM);
                    }
                });
            }
        });
        mImageViewEraser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runTaskCallback(new Runnable() {
                    @Override
                    public void run() {
                        mSoundManager.playSound("eraser");
                        setSelectedTool(ColoringFragment.Tool.ERASER, true);
                    }
                });
            }
        });
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runTaskCallback(new Runnable() {
                    @Override
                    public void run() {
                       // Also leaves this screen open underneath the share screen, unlike the done
                       // button.
                       saveShareImage();
                    }
                });
            }
        });
        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runTaskCallback(new Runnable() {
                    @Override
                    public void run() {
                        mSoundManager.playSound("thats_pretty");
                        // Nothing happens until the user confirms; onNegative leaves the screen as
                        // it is.
                        ChoiseDialog dialog = ChoiseDialog.newInstance(com.dorromex.gamesforkids.coloring.princess.R.string.coloring_done_question);

                        dialog.setListener(new ChoiseDialog.ChoiseListener() {
                            @Override
                            public void onPossitive() {
                                runTaskCallback(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The PNG is written and ShareActivity is started before
                                        // this activity finishes.
                                        saveShareImage();
                                        getActivity().finish();
                                    }
                                });
                            }

                            @Override
                            public void onNegative() {

                            }
                        });
                        dialog.show(getActivity().getSupportFragmentManager(), "ChoiseDialog");
                    }
                });


            }
        });
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runTaskCallback(new Runnable() {
                    @Override
                    public void run() {
                        mSoundManager.playSound("trash_bin");
                        ChoiseDialog dialog = ChoiseDialog.newInstance(com.dorromex.gamesforkids.coloring.princess.R.string.coloring_delete_question);

                        dialog.setListener(new ChoiseDialog.ChoiseListener() {
                            @Override
                            public void onPossitive() {
                                runTaskCallback(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Only the canvas is cleared; tool, colours and swatches
                                        // stay as they are.
                                        mColoringView.clearImage();
                                    }
                                });
                            }

                            @Override
                            public void onNegative() {

                            }
                        });
                        dialog.show(getActivity().getSupportFragmentManager(), "ChoiseDialog");
                    }
                });
            }
        });
    }
    /**
     * Wires the twenty pencil swatches to one shared listener that reads each view's tag, and the
     * picker button to a brush dialog. The ids here must match those in
     * resetBrushAnimationToBegin, or a swatch would stay lifted.
     */
    private void setupColorsPaletteBrush(View rootView) {
        ImageView imageViewAquamarine = (ImageView) rootView.findViewById(R.id.pencil_aquamarine);
        ImageView imageViewBeige = (ImageView) rootView.findViewById(R.id.pencil_beige);
        ImageView imageViewBlack = (ImageView) rootView.findViewById(R.id.pencil_black);
        ImageView imageViewBlue = (ImageView) rootView.findViewById(R.id.pencil_blue);
        ImageView imageViewBrightGreen = (ImageView) rootView.findViewById(R.id.pencil_bright_green);
        ImageView imageViewBrown = (ImageView) rootView.findViewById(R.id.pencil_brown);
        ImageView imageViewCopper = (ImageView) rootView.findViewById(R.id.pencil_copper);
        ImageView imageViewCrimson = (ImageView) rootView.findViewById(R.id.pencil_crimson);
        ImageView imageViewGold = (ImageView) rootView.findViewById(R.id.pencil_gold);
        ImageView imageViewGreen = (ImageView) rootView.findViewById(R.id.pencil_green);
        ImageView imageViewGrey = (ImageView) rootView.findViewById(R.id.pencil_grey);
        ImageView imageViewLightBlue = (ImageView) rootView.findViewById(R.id.pencil_light_blue);
        ImageView imageViewMagenta = (ImageView) rootView.findViewById(R.id.pencil_magenta);
        ImageView imageViewOrange = (ImageView) rootView.findViewById(R.id.pencil_orange);
        ImageView imageViewPink = (ImageView) rootView.findViewById(R.id.pencil_pink);
        ImageView imageViewPurple = (ImageView) rootView.findViewById(R.id.pencil_purple);
        ImageView imageViewRed = (ImageView) rootView.findViewById(R.id.pencil_red);
        ImageView imageViewYellow = (ImageView) rootView.findViewById(R.id.pencil_yellow);
        ImageView imageViewViolet = (ImageView) rootView.findViewById(R.id.pencil_vailet);
        ImageView imageViewWhite = (ImageView) rootView.findViewById(R.id.pencil_white);


        imageViewAquamarine.setOnClickListener(mOnPencilClickListener);
        imageViewBeige.setOnClickListener(mOnPencilClickListener);
        imageViewBlack.setOnClickListener(mOnPencilClickListener);
        imageViewBlue.setOnClickListener(mOnPencilClickListener);
        imageViewBrightGreen.setOnClickListener(mOnPencilClickListener);
        imageViewBrown.setOnClickListener(mOnPencilClickListener);
        imageViewCopper.setOnClickListener(mOnPencilClickListener);
        imageViewCrimson.setOnClickListener(mOnPencilClickListener);
        imageViewGold.setOnClickListener(mOnPencilClickListener);
        imageViewGreen.setOnClickListener(mOnPencilClickListener);
        imageViewGrey.setOnClickListener(mOnPencilClickListener);
        imageViewLightBlue.setOnClickListener(mOnPencilClickListener);
        imageViewMagenta.setOnClickListener(mOnPencilClickListener);
        imageViewOrange.setOnClickListener(mOnPencilClickListener);
        imageViewPink.setOnClickListener(mOnPencilClickListener);
        imageViewPurple.setOnClickListener(mOnPencilClickListener);
        imageViewRed.setOnClickListener(mOnPencilClickListener);
        imageViewYellow.setOnClickListener(mOnPencilClickListener);
        imageViewViolet.setOnClickListener(mOnPencilClickListener);
        imageViewWhite.setOnClickListener(mOnPencilClickListener);

        // The picker button opens the dialog for the brush, so the chosen colour goes to the brush
        // fields.
        RelativeLayout button = (RelativeLayout) rootView.findViewById(R.id.color_picker);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showColorPickerDialog(true);
            }
        });
    }

    /**
     * Bucket counterpart of setupColorsPaletteBrush, with the bucket ids that
     * resetBucketAnimationToBegin lowers and a picker that opens the dialog for the bucket.
     */
    private void setupColorsPaletteBucket(View rootView) {
        ImageView imageViewAquamarine = (ImageView) rootView.findViewById(R.id.bucket_aquamarine);
        ImageView imageViewBeige = (ImageView) rootView.findViewById(R.id.bucket_beige);
        ImageView imageViewBlack = (ImageView) rootView.findViewById(R.id.bucket_black);
        ImageView imageViewBlue = (ImageView) rootView.findViewById(R.id.bucket_blue);
        ImageView imageViewBrightGreen = (ImageView) rootView.findViewById(R.id.bucket_bright_green);
        ImageView imageViewBrown = (ImageView) rootView.findViewById(R.id.bucket_brown);
        ImageView imageViewCopper = (ImageView) rootView.findViewById(R.id.bucket_copper);
        ImageView imageViewCrimson = (ImageView) rootView.findViewById(R.id.bucket_crimson);
        ImageView imageViewGold = (ImageView) rootView.findViewById(R.id.bucket_gold);
        ImageView imageViewGreen = (ImageView) rootView.findViewById(R.id.bucket_green);
        ImageView imageViewGrey = (ImageView) rootView.findViewById(R.id.bucket_grey);
        ImageView imageViewLightBlue = (ImageView) rootView.findViewById(R.id.bucket_light_blue);
        ImageView imageViewMagenta = (ImageView) rootView.findViewById(R.id.bucket_magenta);
        ImageView imageViewOrange = (ImageView) rootView.findViewById(R.id.bucket_orange);
        ImageView imageViewPink = (ImageView) rootView.findViewById(R.id.bucket_pink);
        ImageView imageViewPurple = (ImageView) rootView.findViewById(R.id.bucket_purple);
        ImageView imageViewRed = (ImageView) rootView.findViewById(R.id.bucket_red);
        ImageView imageViewYellow = (ImageView) rootView.findViewById(R.id.bucket_yellow);
        ImageView imageViewViolet = (ImageView) rootView.findViewById(R.id.bucket_vailet);
        ImageView imageViewWhite = (ImageView) rootView.findViewById(R.id.bucket_white);


        imageViewAquamarine.setOnClickListener(mOnBucketClickListener);
        imageViewBeige.setOnClickListener(mOnBucketClickListener);
        imageViewBlack.setOnClickListener(mOnBucketClickListener);
        imageViewBlue.setOnClickListener(mOnBucketClickListener);
        imageViewBrightGreen.setOnClickListener(mOnBucketClickListener);
        imageViewBrown.setOnClickListener(mOnBucketClickListener);
        imageViewCopper.setOnClickListener(mOnBucketClickListener);
        imageViewCrimson.setOnClickListener(mOnBucketClickListener);
        imageViewGold.setOnClickListener(mOnBucketClickListener);
        imageViewGreen.setOnClickListener(mOnBucketClickListener);
        imageViewGrey.setOnClickListener(mOnBucketClickListener);
        imageViewLightBlue.setOnClickListener(mOnBucketClickListener);
        imageViewMagenta.setOnClickListener(mOnBucketClickListener);
        imageViewOrange.setOnClickListener(mOnBucketClickListener);
        imageViewPink.setOnClickListener(mOnBucketClickListener);
        imageViewPurple.setOnClickListener(mOnBucketClickListener);
        imageViewRed.setOnClickListener(mOnBucketClickListener);
        imageViewYellow.setOnClickListener(mOnBucketClickListener);
        imageViewViolet.setOnClickListener(mOnBucketClickListener);
        imageViewWhite.setOnClickListener(mOnBucketClickListener);

        RelativeLayout button = (RelativeLayout) rootView.findViewById(R.id.color_picker_bucket);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showColorPickerDialog(false);
            }
        });
    }

    /**
     * Switches to the brush without opening the size panel, then applies the tapped colour.
     * Tapping the same colour twice does nothing the second time beyond the tool switch: no sound,
     * no new lift.
     */
    private View.OnClickListener mOnPencilClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            setSelectedTool(ColoringFragment.Tool.BRUSH);
            mSelectedColorPicker = false;
            String tag = (String)v.getTag();
            // The tag must be a key of ColoringUtility.COLORS_MAPS; the colour resource found is
            // resolved against the current theme.
            int color = ContextCompat.getColor(getActivity(), ColoringUtility.COLORS_MAPS.get(tag));

            if(mBrushColor != color || mBrushColorCleared) {
				mBrushColorCleared = false;
                mStringBrushColor = tag;
                mSoundManager.playSound(tag);
                mBrushColor = color;
                mColoringView.setColor(color);

                // Lowers every other pencil and the brush picker button, sparing the tapped view,
                // then lifts it; the order keeps exactly one brush swatch up.
                resetBrushAnimationToBegin(mRootView, v);
                popUpAnimation(v, null);
            }
        }
    };

    /**
     * Bucket counterpart of mOnPencilClickListener: it switches to the bucket, which closes the
     * size panel, and lifts the tapped bucket after lowering the others.
     */
    private View.OnClickListener mOnBucketClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            setSelectedTool(ColoringFragment.Tool.BUCKET, false);
            mSelectedColorPickerBucket = false;
            String tag = (String)v.getTag();
            int color = ContextCompat.getColor(getActivity(), ColoringUtility.COLORS_MAPS.get(tag));

            if(mBucketColor != color || mBucketColorCleared) {
				mBucketColorCleared = false;
                mStringBucketColor = tag;
                mSoundManager.playSound(tag);
                mBucketColor = color;
                mColoringView.setColor(color);

                // Lowers the other buckets and the bucket picker button, sparing the tapped view.
                resetBucketAnimationToBegin(mRootView, v);
                popUpAnimation(v, null);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * When the host application is a PrincessPaintingApplication, it receives the flood-filler
     * instance. The null checks keep a detached fragment from reaching into a missing activity.
     */
    @Override
    public void onPause() {
        super.onPause();
        mSingleton = QueueLinearFloodFillerSingleton.getInstance();
        if(getActivity() != null && getActivity().getApplication() != null && getActivity().getApplication() instanceof PrincessPaintingApplication){
            ((PrincessPaintingApplication)getActivity().getApplication()).setSingleton(QueueLinearFloodFillerSingleton.getInstance());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Runs once per screen, since setRetainInstance(true) means a configuration change does not
     * call it again. It counts the game, resolves the picture from the intent, loads the shared
     * animators and sound manager, and resets the flood filler.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        mPreferences = new Preferences(getActivity());
        int numberPlayed = mPreferences.getNumberPlayed();
        // Pre-increment stores the new count; a stored 4 becomes 5.
        mPreferences.setNumberPlayed(++numberPlayed);

        if (getActivity() != null && getActivity().getIntent() != null) {
            // A missing extra gives 0, which resolves the drawable named picture_0.
            int requestedImageID = getActivity().getIntent().getIntExtra("INTENT_IMAGE_RESOURCE", 0);
            // Requested ids 50 to 55 are remapped onto existing ids: 50 to 18, 51 to 19, 52 to 20,
            // 53 to 21, 54 to 22 and 55 to 23, the pictures whose thumbnails the list shows for
            // them. The remapped id is both tracked and used for the drawable name.
            if(requestedImageID == 55){
                requestedImageID = 23;
            }
            if(requestedImageID == 54){
                requestedImageID = 22;
            }
            if(requestedImageID == 53){
                requestedImageID = 21;
            }
            if(requestedImageID == 52){
                requestedImageID = 20;
            }
            if(requestedImageID == 51){
                requestedImageID = 19;
            }
            if(requestedImageID == 50){
                requestedImageID = 18;
            }
            mImageResourceTag = requestedImageID;
            // Builds the drawable name from the number, so id 7 looks up picture_7 in this
            // package.
            mImageResource = getResources().getIdentifier("picture_" + requestedImageID, "drawable", getActivity().getPackageName());
            EventsTracker.trackColoringScreen(getActivity().getApplication(), requestedImageID);
        }
        // Loaded here because setTouchEffect, which every toolbar button uses, reads both sets.
        mButtonInAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), com.dorromex.gamesforkids.coloring.princess.R.animator.button_bounce_effect_in);
        mButtonOutAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), com.dorromex.gamesforkids.coloring.princess.R.animator.button_bounce_effect_out);

        mSoundManager = MySoundManager.getInstance(getActivity());
        mSingleton = QueueLinearFloodFillerSingleton.getInstance();
        // A new colouring screen starts its picture afresh. A retained instance does not come
        // back here on rotation, so the colouring is kept then.
        mSingleton.clearImage();
    }

    /**
     * Adds a press effect: on down the in set plays on the button, and on up, cancel, or a move
     * outside the button the out set plays. Returning false leaves the event to the view, so its
     * click listener still fires.
     */
    private void setTouchEffect(final View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Bounds of the button in screen coordinates, for comparison with the raw finger
                // position on ACTION_MOVE.
                Rect r = new Rect();
                int[] viewCoords = new int[2];
                v.getDrawingRect(r);
                v.getLocationOnScreen(viewCoords);
                r.offset(viewCoords[0], viewCoords[1]);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mButtonInAnimator.setTarget(v);
                    mButtonInAnimator.start();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // If the press effect is still playing at release, a listener starts the out
                    // set when it ends and then removes all listeners, so each press adds at most
                    // one.
                    if (mButtonInAnimator.isRunning()) {
                        mButtonInAnimator.addListener(new Animator.AnimatorListener() {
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
                    // The out set plays only when scaleX is more than 0.01 away from 1; for
                    // example 0.9 differs by 0.1 and plays, while 0.995 does not.
                    if (!mButtonOutAnimator.isRunning() && (Math.abs(v.getScaleX() - 1) > 0.01)) {
                        mButtonInAnimator.cancel();
                        mButtonOutAnimator.setTarget(v);
                        mButtonOutAnimator.start();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Leaving the button's bounds only plays the release effect; the touch itself
                    // is not cancelled.
                    if (!r.contains((int) event.getRawX(), (int) event.getRawY())) {
                        if (!mButtonOutAnimator.isRunning() && (Math.abs(v.getScaleX() - 1) > 0.01)) {
                            mButtonOutAnimator.setTarget(v);
                            mButtonOutAnimator.start();
                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (mButtonInAnimator.isRunning()) {
                        mButtonInAnimator.addListener(new Animator.AnimatorListener() {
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
                    if (!mButtonOutAnimator.isRunning() && (Math.abs(v.getScaleX() - 1) > 0.01)) {
                        mButtonOutAnimator.setTarget(v);
                        mButtonOutAnimator.start();
                    }
                }
                return false;
            }
        });

    }

    /**
     * Tool change without opening the size panel.
     */
    private void setSelectedTool(Tool mode) {
        setSelectedTool(mode, false);
    }

    /**
     * The first switch records the tool and sets the canvas type and colour; the second sets the
     * icons, the panel, the visible palette and the arrows. Eraser and zoom lower every swatch and
     * set both cleared flags, so a later switch to brush or bucket lifts that tool's current
     * swatch again. For example, eraser then brush with the label red lifts the view mapped to red
     * in ColoringUtility.COLORS_BRUSH_ID_MAPS.
     */
    private void setSelectedTool(Tool mode, boolean showAnimation) {
        switch (mode) {


            case ERASER:
                mSelectedTool = Tool.ERASER;
                mColoringView.setType(ColoringView.Type.CLEAR);
                break;
            case ZOOM:
                mSelectedTool = Tool.ZOOM;
                mColoringView.setType(ColoringView.Type.ZOOM);
                break;
            case BRUSH:
                mSelectedTool = Tool.BRUSH;
                mColoringView.setType(ColoringView.Type.BRUSH);
                // The canvas keeps a single colour, so switching tools must put back the colour
                // that tool owns.
                mColoringView.setColor(mBrushColor);
                break;
            case BUCKET:
                mSelectedTool = Tool.BUCKET;
                mColoringView.setType(ColoringView.Type.FILL);
                mColoringView.setColor(mBucketColor);
                break;

            default:
                mSelectedTool = Tool.BRUSH;
                mColoringView.setType(ColoringView.Type.BRUSH);
                break;
        }
        switch (mode) {

            case ERASER:
                mImageViewEraser.setImageResource(R.drawable.tool_eraser);
                mImageViewZoom.setImageResource(R.drawable.tool_zoom_grayscale);
                mImageViewBucket.setImageResource(R.drawable.tool_paint_bucket_grayscale);
                mImageViewBrush.setImageResource(R.drawable.tool_brush_grayscale);
                // With showAnimation the eraser opens the size panel, as the brush does.
                if (showAnimation) {
                    showPencilsAnimation();
                }

                // Eraser and zoom lower the swatches but leave the visible palette as it was.
                resetBucketAnimationToBegin(mRootView, null);
                resetBrushAnimationToBegin(mRootView, null);
				
				mBrushColorCleared = true;
				mBucketColorCleared = true;
                mSelectedColorPicker = false;
                mSelectedColorPickerBucket = false;
                break;
            case ZOOM:
                mImageViewEraser.setImageResource(R.drawable.tool_eraser_grayscale);
                mImageViewZoom.setImageResource(R.drawable.tool_zoom);
                mImageViewBucket.setImageResource(R.drawable.tool_paint_bucket_grayscale);
                mImageViewBrush.setImageResource(R.drawable.tool_brush_grayscale);
                // Zoom always closes the size panel; hidePencilsAnimation returns at once when it
                // is already hidden.
                hidePencilsAnimation(0);

                resetBucketAnimationToBegin(mRootView, null);
                resetBrushAnimationToBegin(mRootView, null);
				
				mBrushColorCleared = true;
				mBucketColorCleared = true;
                mSelectedColorPicker = false;
                mSelectedColorPickerBucket = false;
                break;
            case BRUSH:
                // Only the pencil palette is shown for the brush, and setupToolBottomArrows then
                // matches the arrows to it.
                mBottomScrollBrushView.setVisibility(View.VISIBLE );
                mBottomScrollBucketView.setVisibility(View.GONE );
                mImageViewEraser.setImageResource(R.drawable.tool_eraser_grayscale);
                mImageViewZoom.setImageResource(R.drawable.tool_zoom_grayscale);
                mImageViewBucket.setImageResource(R.drawable.tool_paint_bucket_grayscale);
                mImageViewBrush.setImageResource(R.drawable.tool_brush);
                if (showAnimation) {
                    showPencilsAnimation();
                }
				// Lifts the swatch again only when the eraser or zoom lowered it; otherwise it is
				// still up.
				if(mBrushColorCleared){
					animateActualColorBrush();
				}
                setupToolBottomArrows(true);

                break;
            case BUCKET:
                // Only the bucket palette is shown for the bucket, and the size panel is closed.
                mBottomScrollBrushView.setVisibility(View.GONE );
                mBottomScrollBucketView.setVisibility(View.VISIBLE );
                mImageViewEraser.setImageResource(R.drawable.tool_eraser_grayscale);
                mImageViewZoom.setImageResource(R.drawable.tool_zoom_grayscale);
                mImageViewBucket.setImageResource(R.drawable.tool_paint_bucket);
                mImageViewBrush.setImageResource(R.drawable.tool_brush_grayscale);
                hidePencilsAnimation(0);
				if(mBucketColorCleared){
					animateActualColorBucket();
				}
                setupToolBottomArrows(false);

                break;

            default:
                mBottomScrollBrushView.setVisibility(View.VISIBLE );
                mBottomScrollBucketView.setVisibility(View.GONE );
                mImageViewEraser.setImageResource(R.drawable.tool_eraser_grayscale);
                mImageViewZoom.setImageResource(R.drawable.tool_zoom_grayscale);
                mImageViewBucket.setImageResource(R.drawable.tool_paint_bucket_grayscale);
                mImageViewBrush.setImageResource(R.drawable.tool_brush);
                hidePencilsAnimation(0);
                break;
        }
    }

    /**
     * Sets the arrows when a palette is shown: the other palette's arrows are hidden, the left
     * arrow appears only when scrollX is not 0, and the right arrow only when hasReachedEnd is
     * false. This is needed because the scroll listeners fire only while a palette scrolls.
     */
    private void setupToolBottomArrows(boolean isBrush) {

        if(isBrush) {
            mBottomLeftArrowBucket.setVisibility(View.GONE );
            mBottomRightArrowBucket.setVisibility(View.GONE );
            if (mBottomScrollBrushView.getScrollX() == 0){
                mBottomLeftArrow.setVisibility(View.GONE );
            }else{
                mBottomLeftArrow.setVisibility(View.VISIBLE );
            }

            if (mBottomScrollBrushView.hasReachedEnd()){
                mBottomRightArrow.setVisibility(View.GONE );
            }else{
                mBottomRightArrow.setVisibility(View.VISIBLE );
            }
        }else{
            mBottomLeftArrow.setVisibility(View.GONE );
            mBottomRightArrow.setVisibility(View.GONE );
            if (mBottomScrollBucketView.getScrollX() == 0){
                mBottomLeftArrowBucket.setVisibility(View.GONE );
            }else{
                mBottomLeftArrowBucket.setVisibility(View.VISIBLE );
            }

            if (mBottomScrollBucketView.hasReachedEnd()){
                mBottomRightArrowBucket.setVisibility(View.GONE );
            }else{
                mBottomRightArrowBucket.setVisibility(View.VISIBLE );
            }
        }

    }

    /**
     * Returns at once if the panel is already visible, so repeated taps do not restart the slide.
     */
    private void showPencilsAnimation() {
        if (mPencilSizeView.getVisibility() == View.VISIBLE) {
            return;
        }
        mPencilSizeView.setVisibility(View.VISIBLE);
        // Slides the panel down from play_pencil_animation_top pixels above its place to its place
        // over 300 ms with a bounce; fillAfter keeps it at the end position.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, getResources().getDimensionPixelSize(R.dimen.play_pencil_animation_top) * -1, Animation.ABSOLUTE, 0);
        animation.setDuration(300);
        animation.setFillAfter(true);
        animation.setInterpolator(new BounceInterpolator());
        mPencilSizeView.startAnimation(animation);

    }

    /**
     * sizeIndex 0 closes the panel without changing the size, and 1 to 5 select SIZE_1 to SIZE_5
     * and move the highlight. Calling this while the panel is GONE does nothing, and the size is
     * then not applied.
     */
    private void hidePencilsAnimation(int sizeIndex) {
        if (mPencilSizeView.getVisibility() == View.GONE) {
            return;
        }
        // Clears all five highlights only when a size is picked; sizeIndex 0 leaves the current
        // one shown.
        if(sizeIndex != 0){
            mSizeImageView1.setBackgroundResource(0);
            mSizeImageView2.setBackgroundResource(0);
            mSizeImageView3.setBackgroundResource(0);
            mSizeImageView4.setBackgroundResource(0);
            mSizeImageView5.setBackgroundResource(0);
        }

        switch (sizeIndex) {
            case 0:
                break;
            case 1:
                mBrushSize = ColoringView.BrushSize.SIZE_1;
                mSizeImageView1.setBackgroundResource(R.drawable.background_pencil_size_select);
                break;
            case 2:
                mBrushSize = ColoringView.BrushSize.SIZE_2;
                mSizeImageView2.setBackgroundResource(R.drawable.background_pencil_size_select);
                break;
            case 3:
                mBrushSize = ColoringView.BrushSize.SIZE_3;
                mSizeImageView3.setBackgroundResource(R.drawable.background_pencil_size_select);
                break;
            case 4:
                mBrushSize = ColoringView.BrushSize.SIZE_4;
                mSizeImageView4.setBackgroundResource(R.drawable.background_pencil_size_select);
                break;
            case 5:
                mBrushSize = ColoringView.BrushSize.SIZE_5;
                mSizeImageView5.setBackgroundResource(R.drawable.background_pencil_size_select);
                break;

        }
        // This runs for sizeIndex 0 as well, which simply reapplies the current size.
        mColoringView.setBrushSize(mBrushSize);
        // Slides the panel up by play_pencil_animation_top pixels over 300 ms. It stays VISIBLE
        // until the end callback sets it GONE, so a call during those 300 ms starts the slide
        // again.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, getResources().getDimensionPixelSize(R.dimen.play_pencil_animation_top) * -1);
        animation.setDuration(300);
        animation.setFillAfter(false);
        animation.setFillEnabled(false);
        animation.setInterpolator(new BounceInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                runTaskCallback(new Runnable() {
                    @Override
                    public void run() {
                        mPencilSizeView.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mPencilSizeView.startAnimation(animation);
    }

    /**
     * Asks the same question as the done button, without its sound; confirming saves, opens the
     * share screen and finishes the activity, and declining leaves the screen open.
     */
    public void onBackPressed() {
        ChoiseDialog dialog = ChoiseDialog.newInstance(com.dorromex.gamesforkids.coloring.princess.R.string.coloring_done_question);

        dialog.setListener(new ChoiseDialog.ChoiseListener() {
            @Override
            public void onPossitive() {
                runTaskCallback(new Runnable() {
                    @Override
                    public void run() {
                        saveShareImage();
                        getActivity().finish();
                    }
                });

            }

            @Override
            public void onNegative() {

            }
        });
        dialog.show(getActivity().getSupportFragmentManager(), "ChoiseDialog");

    }

    /**
     * Writes the colours with the outline on top, as the view last drew them, to the file that
     * ShareFragment reads, then opens the share screen for this picture.
     */
    private void saveShareImage() {
        try {
            // The file goes in an images folder under the app cache, named by the picture number,
            // so number 18 gives image_18.png.
            File cacheFolder = new File(getActivity().getCacheDir(), "images");
            cacheFolder.mkdirs();
            FileOutputStream stream = new FileOutputStream(new File(cacheFolder, "image_" + mImageResourceTag + ".png"));
            // PNG is lossless, so the quality value 100 has no effect.
            QueueLinearFloodFillerSingleton.getInstance().getDrawBitmap().compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.close();
        } catch (Exception e) {
            Log.e("ColoringFragment", e.toString());
        }
        Intent intent = new Intent(getActivity(), ShareActivity.class);
        // The same number lets the share screen find the file written above.
        intent.putExtra("INTENT_IMAGE_RESOURCE", mImageResourceTag);
        startActivity(intent);
    }



    /**
     * Lifts a view to an absolute translationY of minus the lift size in pixels over 300 ms with a
     * bounce. For example density 3.0 gives (int)(18 * 3.0 + 0.5) = 54, so the target is -54, and
     * a view already lifted stays at that height.
     */
    private void popUpAnimation(View v, Animator.AnimatorListener listener) {
        final float scale = getResources().getDisplayMetrics().density;
        int liftPx = (int) (POP_UP_ANIMATION_SIZE * scale + 0.5);
        ValueAnimator valueAnimator = ObjectAnimator.ofPropertyValuesHolder(v, PropertyValuesHolder.ofFloat("translationY", -1 * liftPx)).setDuration(300);
        if (listener != null) {
            valueAnimator.addListener(listener);
        }
        valueAnimator.setInterpolator(new BounceInterpolator());
        valueAnimator.start();

    }

    /**
     * Animates a view back to translationY 0. With no secondView every view is animated; with one,
     * only views that are lifted and are not secondView move. For example, sparing the red pencil,
     * a blue pencil at -36 drops, a grey pencil at 0 is skipped, and red stays up.
     */
    private void popBackAnimation(View v, View secondView) {
        if(secondView != null){
            if(v.getTranslationY() != 0 && v != secondView){

            }else{
                return;
            }
        }
        ValueAnimator valueAnimator = ObjectAnimator.ofPropertyValuesHolder(v, PropertyValuesHolder.ofFloat("translationY", 0)).setDuration(300);
        valueAnimator.setInterpolator(new BounceInterpolator());
        valueAnimator.start();
    }



    /**
     * Lowers the tool's other swatches and lifts its picker button unless the picker is already
     * that tool's choice, then opens the dialog on the last custom colour of that tool. The picked
     * colour comes back through mColorPickerListener.
     */
    public void showColorPickerDialog(final boolean isBrush){
        runTaskCallback(new Runnable() {
            @Override
            public void run() {
                if(isBrush){
                    RelativeLayout pickerButton = (RelativeLayout)mRootView.findViewById(R.id.color_picker);

                    resetBrushAnimationToBegin(mRootView, pickerButton);
                    if(!mSelectedColorPicker){
                        popUpAnimation(pickerButton, null);
                    }
                }else{
                    RelativeLayout pickerButton = (RelativeLayout)mRootView.findViewById(R.id.color_picker_bucket);

                    resetBucketAnimationToBegin(mRootView, pickerButton);
                    if(!mSelectedColorPickerBucket){
                        popUpAnimation(pickerButton, null);
                    }
                }
                mSoundManager.playSound("select");
                CustomColorPickerDialog dialog = null;
                if(isBrush) {
                    // mPickerBrushColor is 0 until the first custom pick for the brush, so the
                    // first dialog opens on 0.
                    dialog = CustomColorPickerDialog.newInstance(mPickerBrushColor, isBrush);
                }else{
                    dialog = CustomColorPickerDialog.newInstance(mPickerBucketColor, isBrush);
                }
                dialog.setListener(mColorPickerListener);

                dialog.show(getActivity().getSupportFragmentManager(),
                        "ColorPickerDialogFragment");

            }
        });

    }

    /**
     * Last custom colours per tool, set only by mColorPickerListener and read only as the dialog's
     * starting colour.
     */
    private int mPickerBrushColor;
    private int mPickerBucketColor;


    /**
     * This lowers all 20 pencil swatches and the brush picker button, sparing secondView when
     * given. The ids must match those used in setupColorsPaletteBrush.
     */
    private void resetBrushAnimationToBegin(View rootView, View secondView) {
        ImageView imageViewAquamarine = (ImageView) rootView.findViewById(R.id.pencil_aquamarine);
        ImageView imageViewBeige = (ImageView) rootView.findViewById(R.id.pencil_beige);
        ImageView imageViewBlack = (ImageView) rootView.findViewById(R.id.pencil_black);
        ImageView imageViewBlue = (ImageView) rootView.findViewById(R.id.pencil_blue);
        ImageView imageViewBrightGreen = (ImageView) rootView.findViewById(R.id.pencil_bright_green);
        ImageView imageViewBrown = (ImageView) rootView.findViewById(R.id.pencil_brown);
        ImageView imageViewCopper = (ImageView) rootView.findViewById(R.id.pencil_copper);
        ImageView imageViewCrimson = (ImageView) rootView.findViewById(R.id.pencil_crimson);
        ImageView imageViewGold = (ImageView) rootView.findViewById(R.id.pencil_gold);
        ImageView imageViewGreen = (ImageView) rootView.findViewById(R.id.pencil_green);
        ImageView imageViewGrey = (ImageView) rootView.findViewById(R.id.pencil_grey);
        ImageView imageViewLightBlue = (ImageView) rootView.findViewById(R.id.pencil_light_blue);
        ImageView imageViewMagenta = (ImageView) rootView.findViewById(R.id.pencil_magenta);
        ImageView imageViewOrange = (ImageView) rootView.findViewById(R.id.pencil_orange);
        ImageView imageViewPink = (ImageView) rootView.findViewById(R.id.pencil_pink);
        ImageView imageViewPurple = (ImageView) rootView.findViewById(R.id.pencil_purple);
        ImageView imageViewRed = (ImageView) rootView.findViewById(R.id.pencil_red);
        ImageView imageViewYellow = (ImageView) rootView.findViewById(R.id.pencil_yellow);
        ImageView imageViewViolet = (ImageView) rootView.findViewById(R.id.pencil_vailet);
        ImageView imageViewWhite = (ImageView) rootView.findViewById(R.id.pencil_white);

        // The brush picker button is lowered with the pencils, so choosing a pencil takes the lift
        // away from a custom colour.
        RelativeLayout otherView = (RelativeLayout) rootView.findViewById(R.id.color_picker);

        popBackAnimation(imageViewAquamarine, secondView);
        popBackAnimation(imageViewBeige, secondView);
        popBackAnimation(imageViewBlack, secondView);
        popBackAnimation(imageViewBlue, secondView);
        popBackAnimation(imageViewBrightGreen, secondView);
        popBackAnimation(imageViewBrown, secondView);
        popBackAnimation(imageViewCopper, secondView);
        popBackAnimation(imageViewCrimson, secondView);
        popBackAnimation(imageViewGold, secondView);
        popBackAnimation(imageViewGreen, secondView);
        popBackAnimation(imageViewGrey, secondView);
        popBackAnimation(imageViewLightBlue, secondView);
        popBackAnimation(imageViewMagenta, secondView);
        popBackAnimation(imageViewOrange, secondView);
        popBackAnimation(imageViewPink, secondView);
        popBackAnimation(imageViewPurple, secondView);
        popBackAnimation(imageViewRed, secondView);
        popBackAnimation(imageViewYellow, secondView);
        popBackAnimation(imageViewViolet, secondView);
        popBackAnimation(imageViewWhite, secondView);
        popBackAnimation(otherView, secondView);
    }

    /**
     * Bucket counterpart of resetBrushAnimationToBegin: it lowers the twenty bucket swatches and
     * the bucket picker button, sparing secondView when given. The ids must match those in
     * setupColorsPaletteBucket.
     */
    private void resetBucketAnimationToBegin(View rootView, View secondView) {
        ImageView imageViewAquamarine = (ImageView) rootView.findViewById(R.id.bucket_aquamarine);
        ImageView imageViewBeige = (ImageView) rootView.findViewById(R.id.bucket_beige);
        ImageView imageViewBlack = (ImageView) rootView.findViewById(R.id.bucket_black);
        ImageView imageViewBlue = (ImageView) rootView.findViewById(R.id.bucket_blue);
        ImageView imageViewBrightGreen = (ImageView) rootView.findViewById(R.id.bucket_bright_green);
        ImageView imageViewBrown = (ImageView) rootView.findViewById(R.id.bucket_brown);
        ImageView imageViewCopper = (ImageView) rootView.findViewById(R.id.bucket_copper);
        ImageView imageViewCrimson = (ImageView) rootView.findViewById(R.id.bucket_crimson);
        ImageView imageViewGold = (ImageView) rootView.findViewById(R.id.bucket_gold);
        ImageView imageViewGreen = (ImageView) rootView.findViewById(R.id.bucket_green);
        ImageView imageViewGrey = (ImageView) rootView.findViewById(R.id.bucket_grey);
        ImageView imageViewLightBlue = (ImageView) rootView.findViewById(R.id.bucket_light_blue);
        ImageView imageViewMagenta = (ImageView) rootView.findViewById(R.id.bucket_magenta);
        ImageView imageViewOrange = (ImageView) rootView.findViewById(R.id.bucket_orange);
        ImageView imageViewPink = (ImageView) rootView.findViewById(R.id.bucket_pink);
        ImageView imageViewPurple = (ImageView) rootView.findViewById(R.id.bucket_purple);
        ImageView imageViewRed = (ImageView) rootView.findViewById(R.id.bucket_red);
        ImageView imageViewYellow = (ImageView) rootView.findViewById(R.id.bucket_yellow);
        ImageView imageViewViolet = (ImageView) rootView.findViewById(R.id.bucket_vailet);
        ImageView imageViewWhite = (ImageView) rootView.findViewById(R.id.bucket_white);

        RelativeLayout otherView = (RelativeLayout) rootView.findViewById(R.id.color_picker_bucket);

        popBackAnimation(imageViewAquamarine, secondView);
        popBackAnimation(imageViewBeige, secondView);
        popBackAnimation(imageViewBlack, secondView);
        popBackAnimation(imageViewBlue, secondView);
        popBackAnimation(imageViewBrightGreen, secondView);
        popBackAnimation(imageViewBrown, secondView);
        popBackAnimation(imageViewCopper, secondView);
        popBackAnimation(imageViewCrimson, secondView);
        popBackAnimation(imageViewGold, secondView);
        popBackAnimation(imageViewGreen, secondView);
        popBackAnimation(imageViewGrey, secondView);
        popBackAnimation(imageViewLightBlue, secondView);
        popBackAnimation(imageViewMagenta, secondView);
        popBackAnimation(imageViewOrange, secondView);
        popBackAnimation(imageViewPink, secondView);
        popBackAnimation(imageViewPurple, secondView);
        popBackAnimation(imageViewRed, secondView);
        popBackAnimation(imageViewYellow, secondView);
        popBackAnimation(imageViewViolet, secondView);
        popBackAnimation(imageViewWhite, secondView);
        popBackAnimation(otherView, secondView);
    }


    /**
     * Lifts the swatch for the brush's current label and clears the cleared flag. The label must
     * be a key of ColoringUtility.COLORS_BRUSH_ID_MAPS.
     */
    private void animateActualColorBrush(){
		mBrushColorCleared = false;
        if(mStringBrushColor != null){
            popUpAnimation(mRootView.findViewById(ColoringUtility.COLORS_BRUSH_ID_MAPS.get(mStringBrushColor)), null);
        }

    }

    /**
     * Bucket counterpart: it clears mBucketColorCleared and lifts the view mapped to
     * mStringBucketColor in ColoringUtility.COLORS_BUCKET_ID_MAPS.
     */
    private void animateActualColorBucket(){
		mBucketColorCleared = false;
        if(mStringBucketColor != null){
            popUpAnimation(mRootView.findViewById(ColoringUtility.COLORS_BUCKET_ID_MAPS.get(mStringBucketColor)), null);
        }
    }
}
