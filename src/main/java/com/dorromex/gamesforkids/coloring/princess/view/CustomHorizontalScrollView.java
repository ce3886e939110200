package com.dorromex.gamesforkids.coloring.princess.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A HorizontalScrollView that tells its listener whether it rests at the left end, at the right
 * end or in between, each time it scrolls.
 */
public class CustomHorizontalScrollView extends HorizontalScrollView {

    private CustomScrollListener mCustomScrollListener;

    public interface CustomScrollListener {
        void onLeftReached();

        void onRightReached();

        void onNonReached();
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCustomScrollListener(CustomScrollListener customScrollListener) {
        mCustomScrollListener = customScrollListener;
    }

    /**
     * True when the content cannot scroll further right, also when it fits without scrolling. A
     * row not laid out yet (hidden since the screen was built) has not reached its end.
     */
    public boolean hasReachedEnd() {
        return getWidth() > 0 && !canScrollHorizontally(1);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mCustomScrollListener == null) {
            return;
        }
        if (l == 0) {
            mCustomScrollListener.onLeftReached();
        } else if (hasReachedEnd()) {
            mCustomScrollListener.onRightReached();
        } else {
            mCustomScrollListener.onNonReached();
        }
    }
}
