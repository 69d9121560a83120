/*
 * Subclasses supply the layout through getLayoutId and fill it in afterViews. AndroidAnnotations
 * calls initView once the views are injected.
 */
package jp.sylazo.matching.ui.base;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

/**
 * A dialog without title or frame, showing the layout of getLayoutId().
 */
@EFragment
public abstract class BaseDialog extends DialogFragment {

    protected abstract int getLayoutId();

    protected abstract void afterViews();

    @AfterViews
    protected void initView() {
        afterViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog() is null when the fragment is embedded instead of shown as a dialog. The
        // title feature has to be removed before content is added. The transparent background
        // leaves only the layout's own shape visible.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(getLayoutId(), container, false);
    }
}
