package jp.garvibex.keyboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import jp.garvibex.keyboard.EmoticonsKeyboardUtils;

/**
 * The panel under the chat input. Its children are the function views (key = child index), each
 * as tall as the soft keyboard; at most one shows, in place of the keyboard. While only the soft
 * keyboard is up, the panel is shown with no function view, so it takes no room.
 */
public class FuncLayout extends LinearLayout {

    /**
     * MIN_VALUE is never a child index, so showOnly(DEF_KEY) hides every child.
     */
    public static final int DEF_KEY = Integer.MIN_VALUE;

    private final List<OnFuncKeyBoardListener> mListeners = new ArrayList<>();
    private int mCurrentFuncKey = DEF_KEY;
    private int mHeight;

    public interface OnFuncChangeListener {
        void onFuncChange(int key);
    }

    public interface OnFuncKeyBoardListener {
        void OnFuncPop(int height);

        void OnFuncClose();
    }

    public FuncLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addOnKeyBoardListener(OnFuncKeyBoardListener listener) {
        mListeners.add(listener);
    }

    /**
     * Shows the function view for key in place of the keyboard; the same key again goes back to
     * the keyboard.
     */
    public void toggleFuncView(int key, boolean isSoftKeyboardPop, EditText editText) {
        // Calling with DEF_KEY while no function view shows also takes this branch and just brings
        // up the keyboard.
        if (mCurrentFuncKey == key) {
            // Listeners get OnFuncClose before the keyboard is asked for.
            hideAllFuncView();
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(editText, 0);
            }
            return;
        }
        if (isSoftKeyboardPop) {
            // The keyboard is closed before the panel shows, so both never take room at once.
            EmoticonsKeyboardUtils.closeSoftKeyboard(editText);
        }
        mCurrentFuncKey = key;
        showOnly(key);
        // Listeners get mHeight, which is 0 until updateHeight has been called.
        setVisibility(true);
    }

    public void hideAllFuncView() {
        mCurrentFuncKey = DEF_KEY;
        showOnly(DEF_KEY);
        setVisibility(false);
    }

    public void setVisibility(boolean visible) {
        // This overload is separate from View.setVisibility(int); every call notifies all
        // listeners, even when the visibility does not change.
        setVisibility(visible ? VISIBLE : GONE);
        for (OnFuncKeyBoardListener listener : mListeners) {
            if (visible) {
                listener.OnFuncPop(mHeight);
            } else {
                listener.OnFuncClose();
            }
        }
    }

    public boolean isOnlyShowSoftKeyboard() {
        return mCurrentFuncKey == DEF_KEY;
    }

    public int getCurrentFuncKey() {
        return mCurrentFuncKey;
    }

    /**
     * Makes the function views as tall as the soft keyboard.
     */
    public void updateHeight(int height) {
        mHeight = height;
        for (int i = 0; i < getChildCount(); i++) {
            // Each child must already have layout params; the new height takes effect with the
            // requestLayout below.
            getChildAt(i).getLayoutParams().height = height;
        }
        requestLayout();
    }

    private void showOnly(int key) {
        for (int i = 0; i < getChildCount(); i++) {
            // key is a child index; a key at or past the child count shows nothing.
            getChildAt(i).setVisibility(i == key ? View.VISIBLE : View.GONE);
        }
    }
}
