/*
 * A comment input bar built on AutoHeightLayout. It inflates its own layout, wires the send view,
 * the edit field and a FuncLayout panel, then keeps the panel in step with the soft-keyboard
 * callbacks the base class raises. When the keyboard pops, the panel container is shown. When it
 * closes, everything is reset or the current panel key is reported. Keyboard height changes resize
 * the panel, and back closes the panel. onClick and onFuncChange are empty here, so callers attach
 * behavior through the getters and addOnFuncKeyBoardListener.
 */
package jp.sylazo.matching.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import jp.sylazo.matching.R;
import jp.garvibex.keyboard.AutoHeightLayout;
import jp.garvibex.keyboard.EmoticonsKeyboardUtils;
import jp.garvibex.keyboard.widget.FuncLayout;

public class CustomKeyBoard extends AutoHeightLayout implements View.OnClickListener, FuncLayout.OnFuncChangeListener {

    private TextView mTvSend;

    private EditText mEdtChat;
    private FuncLayout mFuncLayout;

    private LayoutInflater mInflater;

    /**
     * While true, the next back key is swallowed and the flag is cleared, before the panel check
     * runs.
     */
    private boolean mDispatchKeyEventPreImeLock = false;

    public CustomKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The order matters: children must be inflated before findViewById, and initEditView uses
        // mEdtChat, which initView sets.
        inflateKeyboardBar();
        initView();
        initEditView();
    }

    private void inflateKeyboardBar() {
        // Inflating with this as root attaches the bar's views directly inside this layout.
        mInflater.inflate(R.layout.view_keyboard_comment, this);
    }

    private void initView() {
        mTvSend = (TextView) findViewById(R.id.mTvSend);
        mEdtChat = (EditText) findViewById(R.id.mEdtChat);
        mFuncLayout = (FuncLayout) findViewById(R.id.mFuncLayout);
        mTvSend.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initEditView() {

        // Makes the field focusable on a touch while it lacks focus. Returning false lets the
        // EditText's own touch handling, such as placing the cursor, still run.
        mEdtChat.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (!mEdtChat.isFocused()) {
                    mEdtChat.setFocusable(true);
                    mEdtChat.setFocusableInTouchMode(true);
                }
                return false;
            }
        });

    }


    public void reset() {
        EmoticonsKeyboardUtils.closeSoftKeyboard(this);
        mFuncLayout.hideAllFuncView();
    }

    public void toggleFuncView(int key) {
        // Passes whether the soft keyboard is up, plus the edit field, so FuncLayout can switch
        // between the keyboard and the panel for that key.
        mFuncLayout.toggleFuncView(key, isSoftKeyboardPop(), mEdtChat);
    }

    @Override
    public void onFuncChange(int key) {

    }

    @Override
    public void OnSoftPop(int height) {
        super.OnSoftPop(height);
        mFuncLayout.setVisibility(true);
        // Integer.MIN_VALUE goes to onFuncChange, which does nothing here.
        onFuncChange(Integer.MIN_VALUE);
    }

    @Override
    public void OnSoftClose() {
        super.OnSoftClose();
        // If only the keyboard was showing, reset closes the keyboard and hides every panel;
        // otherwise the open panel's key is reported.
        if (mFuncLayout.isOnlyShowSoftKeyboard()) {
            reset();
        } else {
            onFuncChange(mFuncLayout.getCurrentFuncKey());
        }
    }

    public void addOnFuncKeyBoardListener(FuncLayout.OnFuncKeyBoardListener l) {
        mFuncLayout.addOnKeyBoardListener(l);
    }

    @Override
    public void onSoftKeyboardHeightChanged(int height) {
        // Sizes the panel to the reported keyboard height.
        mFuncLayout.updateHeight(height);
    }

    /**
     * Back key closes the function panel while it is shown.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean ret = false;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                if (mDispatchKeyEventPreImeLock) {
                    mDispatchKeyEventPreImeLock = false;
                    return true;
                }
                if (mFuncLayout.isShown()) {
                    reset();
                    return true;
                }
            // A back key that is neither locked nor closing a shown panel falls through to here
            // and is dispatched normally.
            default:
                ret = super.dispatchKeyEvent(event);
                break;
        }
        return ret;
    }

    public boolean isShowKeyboard() {
        return isSoftKeyboardPop();
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // The context must be an Activity, or the cast throws. In a full-screen activity this
        // layout refuses focus.
        if (EmoticonsKeyboardUtils.isFullScreen((Activity) getContext())) {
            return false;
        } else {
            return super.requestFocus(direction, previouslyFocusedRect);
        }
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // Same full-screen rule: child focus requests are dropped instead of passed up.
        if (!EmoticonsKeyboardUtils.isFullScreen((Activity) getContext())) {
            super.requestChildFocus(child, focused);
        }
    }

    public TextView getTvSend() {
        return mTvSend;
    }

    public EditText getEdtChat() {
        return mEdtChat;
    }
}
