package jp.sylazo.matching.ui.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import jp.sylazo.matching.R;

import org.androidannotations.annotations.EFragment;

/**
 * Holds the screens opened over the main tabs (e.g. from the settings) as child fragments; back
 * pops them.
 */
@EFragment
public class BaseContainerFragment extends Fragment {
    /**
     * Holds the newest instance and is only replaced by the next onCreate.
     */
    private static BaseContainerFragment sInstance;

    /**
     * The container of the main screen that was created last.
     */
    public static BaseContainerFragment getInstance() {
        // Null until a container has been created.
        return sInstance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sInstance = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(inflater.getContext());
        // This id is the target of the child transactions in addFragment.
        layout.setId(R.id.mBaseContainer);
        return layout;
    }

    public void addFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.mBaseContainer, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /**
     * Closes the top screen; false when none is open.
     */
    public boolean popFragment() {
        FragmentManager fragmentManager = getChildFragmentManager();
        // Counts only this fragment's child back stack, so screens added without the back stack
        // are not counted and the call returns false.
        if (fragmentManager.getBackStackEntryCount() == 0) {
            return false;
        }
        // popBackStack is asynchronous, so the screen goes on the next pass, after this returns.
        fragmentManager.popBackStack();
        return true;
    }
}
