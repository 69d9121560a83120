package jp.garvibex.keyboard;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

/**
 * A vertical layout that watches the soft keyboard: at each layout of the window it measures the
 * part of the window that the keyboard covers, and reports the keyboard opening, closing and
 * changing height. It also reports the greatest height its parent has had.
 */
public abstract class AutoHeightLayout extends LinearLayout implements ViewTreeObserver.OnGlobalLayoutListener {

    private final Rect mVisibleFrame = new Rect();
    private boolean mSoftKeyboardPop;
    private int mSoftKeyboardHeight;
    private int mMaxParentHeight;
    private OnMaxParentHeightChangeListener mMaxParentHeightChangeListener;

    public interface OnMaxParentHeightChangeListener {
        void onMaxParentHeightChange(int height);
    }

    public AutoHeightLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnMaxParentHeightChangeListener(OnMaxParentHeightChangeListener listener) {
        mMaxParentHeightChangeListener = listener;
    }

    public boolean isSoftKeyboardPop() {
        return mSoftKeyboardPop;
    }

    /**
     * The height is not used here; an override must call super or isSoftKeyboardPop stays wrong.
     */
    public void OnSoftPop(int height) {
        mSoftKeyboardPop = true;
    }

    public void OnSoftClose() {
        mSoftKeyboardPop = false;
    }

    public abstract void onSoftKeyboardHeightChanged(int height);

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this, the window's tree observer keeps calling this view after it has left the
        // window.
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onGlobalLayout() {
        View root = getRootView();
        root.getWindowVisibleDisplayFrame(mVisibleFrame);
        // Example: a 1920 px window with the visible frame ending at 1100 gives 820, above 480, so
        // a keyboard; a 130 px navigation bar stays under 480.
        int keyboardHeight = root.getHeight() - mVisibleFrame.bottom;
        // less than a quarter of the window is taken by bars, not a keyboard
        if (keyboardHeight > root.getHeight() / 4) {
            // On the first opening the subclass gets the new height before OnSoftPop.
            if (keyboardHeight != mSoftKeyboardHeight) {
                mSoftKeyboardHeight = keyboardHeight;
                onSoftKeyboardHeightChanged(keyboardHeight);
            }
            if (!mSoftKeyboardPop) {
                OnSoftPop(keyboardHeight);
            }
        } else if (mSoftKeyboardPop) {
            // The last height is kept, so reopening at the same height does not report a height
            // change again.
            OnSoftClose();
        }
        View parent = (View) getParent();
        // The maximum only grows: a parent shrunk by the keyboard never lowers it, and only a new
        // maximum is reported.
        if (parent != null && parent.getHeight() > mMaxParentHeight) {
            mMaxParentHeight = parent.getHeight();
            if (mMaxParentHeightChangeListener != null) {
                mMaxParentHeightChangeListener.onMaxParentHeightChange(mMaxParentHeight);
            }
        }
    }
}
