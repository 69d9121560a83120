package jp.sylazo.matching.ui.base;

import org.androidannotations.annotations.EFragment;

/**
 * A SubFragment with a title, refreshed once its views are ready.
 */
@EFragment
public abstract class BaseFragment extends SubFragment {

    protected abstract String getScreenTitle();

    @Override
    protected void initViews() {
        // The views are set up first, then the first load runs, so onRefresh can use the bound
        // views.
        super.initViews();
        onRefresh();
    }

    /**
     * Loads the screen's data; subclasses that load override it.
     */
    public void onRefresh() {
    }
}
