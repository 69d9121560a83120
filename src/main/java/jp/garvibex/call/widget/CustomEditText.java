/*
 * An edit text that gives up focus when the user presses Back with the keyboard up or taps the
 * keyboard's Done action. In every constructor it also asks the input method not to use its
 * full-screen extract mode.
 */
package jp.garvibex.call.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

public class CustomEditText extends AppCompatEditText {

    public CustomEditText(Context context) {
        super(context);

        setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);

        setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        boolean handled = false;

        // This runs before the input method sees the key, and the event is consumed so Back only
        // clears focus; both the down and up events of a press reach here.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK){

            //back button pressed
            this.clearFocus();
            handled = true;
        }

        if(!handled){
            handled = super.onKeyPreIme(keyCode, event);
        }

        return handled;
    }

    @Override
    public void onEditorAction(int actionCode) {
        if(actionCode == EditorInfo.IME_ACTION_DONE) {
            clearFocus();
        }
        super.onEditorAction(actionCode);
    }
}
