/*
 * Works by scrolling the whole layout: the scroll is the action height minus offset, so offset 0
 * hides the action view and a full offset shows it. A downward drag becomes offset, threshold
 * crossings go to the state listener, and a release either runs the action callbacks or springs
 * back.
 */
package com.ixvevio.dzxc.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import common.PullActionListener;
import common.PullStateListener;

/**
 * A vertical layout whose first child is the action view (the pull hint), kept above the top,
 * and whose second child is the content. Pulling the content down while it is at its top shows
 * the action view; letting go past it tells the action listener, and with stop-in-action-view
 * enabled the view stays until hideActionView().
 */
public class PullRefreshLayout extends LinearLayout {

    /** The pull distance that starts the action; the action view's height when 0. */
    public static int headerHeight;

    public interface OnPullListener extends PullActionListener {
    }

    public interface OnPullStateListener extends PullStateListener {
    }

    private PullActionListener actionListener;
    private PullStateListener stateListener;
    private boolean stopInActionView;
    private int pullState;
    private float downY;
    /**
     * Current pull distance in pixels, never negative; onLayout reapplies it so a relayout keeps
     * the pull position.
     */
    private int offset;

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnActionPullListener(PullActionListener listener) {
        actionListener = listener;
    }

    public void setOnPullStateChangeListener(PullStateListener listener) {
        stateListener = listener;
    }

    public void setEnableStopInActionView(boolean enable) {
        stopInActionView = enable;
    }

    private int actionHeight() {
        // headerHeight is static, so a non-zero value sets the threshold for every instance at
        // once.
        return headerHeight > 0 ? headerHeight : getChildAt(0).getMeasuredHeight();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        scrollTo(0, actionHeight() - offset);
    }

    private void moveTo(int pulled) {
        offset = Math.max(0, pulled);
        scrollTo(0, actionHeight() - offset);
    }

    public void hideActionView() {
        // Clears the stop flag, so keeping the view shown again needs another
        // setEnableStopInActionView(true) before the next pull.
        stopInActionView = false;
        moveTo(0);
        if (actionListener != null) {
            actionListener.onHide();
        }
    }

    private boolean contentAtTop() {
        View content = getChildAt(1);
        return content == null || !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Recorded here because onTouchEvent, which receives the intercepted moves, never saw the
        // down.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            return false;
        }
        // Only a downward move while the content cannot scroll up is taken; otherwise the content
        // keeps the gesture and scrolls itself.
        return event.getAction() == MotionEvent.ACTION_MOVE && event.getY() > downY && contentAtTop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Half the finger distance, for drag resistance: 300px down gives offset 150,
                // which with a 120px action view is state 2, past the threshold.
                moveTo((int) (event.getY() - downY) / 2);
                int state = offset >= actionHeight() ? 2 : offset > 0 ? 1 : 0;
                // Only changes into pulling or past-threshold are reported; falling back to 0
                // calls nothing.
                if (stateListener != null && state != pullState && state > 0) {
                    if (state == 2) {
                        stateListener.onReleasing();
                    } else {
                        stateListener.onPulling();
                    }
                }
                pullState = state;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Read before the reset, since pullState must be 0 for the next gesture.
                boolean past = pullState == 2;
                pullState = 0;
                if (past && actionListener != null) {
                    moveTo(actionHeight());
                    actionListener.onShow();
                    actionListener.onRefresh();
                    if (!stopInActionView) {
                        hideActionView();
                    }
                } else {
                    // Released short of the threshold, or with no action listener: snaps back with
                    // no callbacks.
                    moveTo(0);
                }
                return true;
            default:
                return false;
        }
    }
}
