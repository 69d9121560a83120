/*
 * A plain Dialog that sets itself up in onCreate. Subclasses give the layout through getLayout and
 * fill its views in onCreateView.
 */
package jp.sylazo.matching.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

/**
 * A plain dialog without title or frame, showing the layout of getLayout().
 */
public abstract class SubBaseDialog extends Dialog {

    public SubBaseDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; asking for a window feature after content is set throws
        // an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(getLayout());
        // Called after setContentView, so findViewById inside it finds the layout's views.
        onCreateView(savedInstanceState);
    }

    protected abstract int getLayout();

    protected abstract void onCreateView(Bundle savedInstanceState);
}
