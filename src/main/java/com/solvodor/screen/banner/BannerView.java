/*
 * Pages slide from right to left. The incoming page starts one view width to the right, the
 * outgoing page moves one width to the left, and both take mScrollerDuration. At most two children
 * exist at a time. The page that slid out is kept in mSpareView and offered back to the adapter
 * for reuse. loopTask reposts itself. setAdapter, startLoop and onAttachedToWindow each cancel
 * pending posts before posting, so only one step is ever pending.
 */
package com.solvodor.screen.banner;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Shows the pages of a BannerAdapter one at a time and, once startLoop is called, slides to the
 * next page every few seconds. The loop ends with the activity and pauses while the view is
 * detached.
 */
public class BannerView extends FrameLayout {
    /**
     * Milliseconds between page changes, counted from each post.
     */
    private static final long LOOP_INTERVAL = 3000;

    private BannerAdapter mAdapter;
    private Activity mActivity;
    private int mScrollerDuration = 500;
    /**
     * Adapter index of the page in mCurrentView; it wraps to 0 after the last page.
     */
    private int mPosition;
    private View mCurrentView;
    /**
     * The view that last slid out, kept for reuse. It is null while that view is still animating
     * and again after the adapter has taken it.
     */
    private View mSpareView;
    private boolean mLooping;
    /**
     * True while a slide is running; showNext does nothing until the outgoing view's end action
     * clears it.
     */
    private boolean mSliding;

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the adapter's first page. Calling it again after the data changed starts over.
     */
    public void setAdapter(BannerAdapter adapter, Activity activity) {
        // Cancels the pending step; it is posted again below with a full interval if the loop is
        // on.
        removeCallbacks(loopTask);
        mAdapter = adapter;
        mActivity = activity;
        mPosition = 0;
        // A cancelled animation skips its withEndAction, so the translation is reset here by hand.
        if (mCurrentView != null) {
            mCurrentView.animate().cancel();
            mCurrentView.setTranslationX(0);
        }
        // Detaches the old view, so it can be handed back to the adapter below as the view to
        // reuse.
        removeAllViews();
        // Cleared by hand, since a cancelled slide's end action never runs.
        mSliding = false;
        // With no pages nothing is shown, and showNext returns early because mCurrentView is null.
        if (adapter.getCount() > 0) {
            // Passes the previous view so the adapter can rebind it instead of creating a new one.
            mCurrentView = adapter.getView(0, mCurrentView);
            addView(mCurrentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            mCurrentView = null;
        }
        if (mLooping) {
            postDelayed(loopTask, LOOP_INTERVAL);
        }
    }

    /**
     * 设置翻页动画时长(毫秒)
     */
    public void setScrollerDuration(int duration) {
        mScrollerDuration = duration;
    }

    /**
     * Calling it again restarts the wait, so the next page change comes LOOP_INTERVAL after the
     * latest call.
     */
    public void startLoop() {
        mLooping = true;
        removeCallbacks(loopTask);
        postDelayed(loopTask, LOOP_INTERVAL);
    }

    private final Runnable loopTask = new Runnable() {
        @Override
        public void run() {
            // Once the activity is finishing, the loop stops until startLoop is called again. With
            // no activity set, the loop keeps running.
            if (mActivity != null && mActivity.isFinishing()) {
                mLooping = false;
                return;
            }
            // Reposted even when showNext skipped a step (mid-slide, or one page), so the loop
            // keeps going.
            showNext();
            postDelayed(this, LOOP_INTERVAL);
        }
    };

    private void showNext() {
        // Skipped while a slide is running, so a slide longer than the interval drops steps
        // instead of overlapping them.
        if (mAdapter == null || mCurrentView == null || mSliding) return;
        int count = mAdapter.getCount();
        // With one page there is nothing to slide to, and mPosition stays 0.
        if (count <= 1) return;
        // Wraps around: with 3 pages the index goes 0, 1, 2, 0.
        mPosition = (mPosition + 1) % count;
        final View old = mCurrentView;
        View next = mAdapter.getView(mPosition, mSpareView);
        // The adapter must return a view other than the current one, with no parent; otherwise
        // this step shows nothing.
        if (next == old || next.getParent() != null) return;
        mSpareView = null;
        mCurrentView = next;
        mSliding = true;
        // The width is read when the slide starts, so the offset matches the current size. Before
        // layout it is 0, and the pages swap without moving.
        int width = getWidth();
        next.setTranslationX(width);
        addView(next, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        next.animate().translationX(0).setDuration(mScrollerDuration).start();
        // At the end of the slide, the outgoing view is removed and reset to translation 0 so it
        // can serve as a later page.
        old.animate().translationX(-width).setDuration(mScrollerDuration).withEndAction(new Runnable() {
            @Override
            public void run() {
                removeView(old);
                old.setTranslationX(0);
                mSpareView = old;
                mSliding = false;
            }
        }).start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes after reattaching, with a full interval before the next page.
        if (mLooping) {
            removeCallbacks(loopTask);
            postDelayed(loopTask, LOOP_INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending steps are dropped while the view is detached. mLooping stays set, so
        // onAttachedToWindow can resume the loop.
        removeCallbacks(loopTask);
        super.onDetachedFromWindow();
    }
}
