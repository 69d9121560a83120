/*
 * Non-dimming spinner dialog that can be centred on a screen point given through setPosition.
 */
package jp.sylazo.matching.ui.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;

import jp.sylazo.matching.R;
import jp.sylazo.matching.ui.base.SubBaseDialog;

public class WaitingDialog extends SubBaseDialog {

    public WaitingDialog(Context context) {
        super(context);
    }

    private int mX;
    private int mY;

    /**
     * Screen pixel coordinates for the dialog's centre; leaving either one at 0 keeps the default
     * window placement.
     */
    public void setPosition(int x, int y) {
        mX = x;
        mY = y;

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The size is read on focus change because the decor view has been measured by then.
        int height = getWindow().getDecorView().getHeight();
        int width = getWindow().getDecorView().getWidth();
        if (mX == 0 || mY == 0) {
            return;
        }
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // With TOP|START gravity, x and y are offsets from the top-left corner, so half the window
        // size is subtracted to centre on the point and y is lifted 50 more pixels; point (300,
        // 500) with a 100x80 window gives x=250, y=410.
        params.x = mX - width / 2;
        int offset = 50;
        params.y = mY - height / 2 - offset;
        params.gravity = Gravity.TOP | Gravity.START;
        getWindow().setAttributes(params);

    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Removes the default dimmed backdrop behind the dialog.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ImageView imageView = (ImageView) findViewById(R.id.spinnerImageView);
        AnimationDrawable spinner;
        // The spinner's background in the progress_hud layout must be an AnimationDrawable for
        // this cast to succeed, and start runs its frames.
        spinner = (AnimationDrawable) imageView.getBackground();
        spinner.start();
    }

    @Override
    protected int getLayout() {
        return R.layout.progress_hud;
    }

}
