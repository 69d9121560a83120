/*
 * A main tab whose pages live in its child fragment manager inside mMainContainer.
 * AndroidAnnotations calls initViews and then the subclass's afterViews. showMainFragment swaps in
 * a new page; addFragment, showFragment and hideFragment change pages and can optionally put that
 * change on the back stack through the shared commit helper.
 */
package jp.sylazo.matching.ui.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import jp.sylazo.matching.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * A main tab: its pages are child fragments in R.id.mMainContainer.
 */
@EFragment
public abstract class BaseMainFragment extends Fragment {
    @ViewById
    protected View mMainContainer;

    @AfterViews
    protected void initViews() {
        afterViews();
    }

    protected abstract void afterViews();

    public BaseActivity getBaseActivity() {
        // Assumes the host is a BaseActivity, so another host throws ClassCastException. Before
        // the fragment is attached, getActivity() is null.
        return (BaseActivity) getActivity();
    }

    public void showSnackbar(View rootView, String message, int length) {
        getBaseActivity().showSnackbar(rootView, message, length);
    }

    public void showMainFragment(Fragment fragment) {
        // Replace removes every page currently in mMainContainer, and the change is not put on the
        // back stack.
        getChildFragmentManager().beginTransaction().replace(R.id.mMainContainer, fragment).commit();
    }

    public void addFragment(Fragment fragment, boolean addToBackStack) {
        // The new page is placed over the ones already in the container, which stay added.
        commit(getChildFragmentManager().beginTransaction().add(R.id.mMainContainer, fragment), addToBackStack);
    }

    public void showFragment(Fragment fragment, boolean addToBackStack) {
        // Show and hide only change visibility, so the fragment must already have been added to
        // this child manager.
        commit(getChildFragmentManager().beginTransaction().show(fragment), addToBackStack);
    }

    public void hideFragment(Fragment fragment, boolean addToBackStack) {
        commit(getChildFragmentManager().beginTransaction().hide(fragment), addToBackStack);
    }

    private void commit(FragmentTransaction transaction, boolean addToBackStack) {
        if (addToBackStack) {
            // With a null name, back pops the most recent such transaction and reverses it, for
            // example removing the page addFragment added.
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }
}
