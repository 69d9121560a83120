package jp.sylazo.matching.widget.swipe;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A row whose first child is the content and whose second child is a menu laid out just beyond
 * its right edge. Swiping left reveals the menu; let go past half of it and it opens, else it
 * closes.
 */
public class SwipeHorizontalLayout extends FrameLayout {

    private static final int ANIMATION_DURATION = 200;

    private ObjectAnimator mAnimator;
    private final int mTouchSlop;
    private float mDownX;
    private float mLastX;
    private boolean mDragging;

    public SwipeHorizontalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public boolean isMenuOpen() {
        return getScrollX() > 0;
    }

    public void smoothCloseEndMenu() {
        smoothScrollTo(0);
    }

    private View getMenu() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private int getMenuWidth() {
        View menu = getMenu();
        return menu == null ? 0 : menu.getWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View menu = getMenu();
        if (menu != null) {
            int width = right - left;
            menu.layout(width, menu.getTop(), width + menu.getMeasuredWidth(), menu.getBottom());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                checkDrag(ev);
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                super.onTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && checkDrag(ev)) {
                    // the press becomes a swipe: no click for it
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mDragging) {
                    int x = (int) (getScrollX() + mLastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(x, getMenuWidth())), 0);
                    mLastX = ev.getX();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    smoothScrollTo(getScrollX() > getMenuWidth() / 2 ? getMenuWidth() : 0);
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startTouch(MotionEvent ev) {
        mDownX = mLastX = ev.getX();
        mDragging = false;
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }

    private boolean checkDrag(MotionEvent ev) {
        if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
            mDragging = true;
            mLastX = ev.getX();
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return mDragging;
    }

    private void smoothScrollTo(int x) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ObjectAnimator.ofInt(this, "scrollX", getScrollX(), x).setDuration(ANIMATION_DURATION);
        mAnimator.start();
    }
}
