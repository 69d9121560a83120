/*
 * Shows categories in a grid inside a dialog and reports the chosen category's id to the caller.
 * The mIsCheckTab argument picks the source: true asks CategoryEventPresenter for event
 * categories, and false asks CategoryGroupPresenter for group categories. The matching success
 * callback refills the shared mCategoryList and notifies the adapter. A tap passes the id and the
 * same flag to OnCategoryClickListener and dismisses the dialog.
 */
package jp.sylazo.matching.ui.dialog;

import android.support.v7.widget.RecyclerView;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

import jp.sylazo.matching.R;
import jp.sylazo.matching.models.base.Filter;
import jp.sylazo.matching.presenter.main.category.CategoryEventPresenter;
import jp.sylazo.matching.presenter.main.category.CategoryEventView;
import jp.sylazo.matching.presenter.main.category.CategoryGroupPresenter;
import jp.sylazo.matching.presenter.main.category.CategoryGroupView;
import jp.sylazo.matching.ui.base.BaseDialog;
import jp.sylazo.matching.utils.RecyclerViewUtils;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment
public class CategoryDialog extends BaseDialog implements CategoryGroupView, CategoryEventView {
    @ViewById
    RecyclerView mRecyclerView;
    @FragmentArg
    boolean mIsCheckTab;

    private CategoryAdapter mAdapter;
    /**
     * Final and shared by reference with the adapter. Callbacks clear and refill it in place, so
     * the adapter keeps reading the same list.
     */
    private final List<Filter> mCategoryList = new ArrayList<>();
    private OnCategoryClickListener mListener;

    public void setOnCategoryClickListener(OnCategoryClickListener listener) {
        mListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_category;
    }

    @Override
    protected void afterViews() {
        CategoryGroupPresenter categoryPresenter = new CategoryGroupPresenter(this);
        CategoryEventPresenter categoryEventPresenter = new CategoryEventPresenter(this);
        // Each dialog asks only one of the two presenters for data.
        if (mIsCheckTab) {
            categoryEventPresenter.getCategoryEvent();
        } else {
            categoryPresenter.request(this);
        }
        setRvCategory();
    }

    private void setRvCategory() {
        RecyclerViewUtils.Create().setUpGrid(getContext(), mRecyclerView, 2);
        mAdapter = new CategoryAdapter(getContext(), mCategoryList, new CategoryAdapter.OnCategoryClickListener() {
            @Override
            public void onItemClick(Filter category,int position) {
                // Without a listener, a tap does nothing and the dialog stays open.
                if (mListener != null) {
                    // The id is read from mCategoryList at the tapped position, which is the entry
                    // the adapter bound there.
                    mListener.onClickCategory(mCategoryList.get(position).getId(), mIsCheckTab);
                    getDialog().dismiss();
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onSuccessCategory(List<Filter> category) {
        mCategoryList.clear();
        // A null result leaves the list empty, so the grid shows no items.
        if (category != null)
            mCategoryList.addAll(category);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showMessage(int messageId) {

    }

    @Override
    public ProgressBar setProgressBar(boolean isShown, ProgressBar progressBar) {
        return null;
    }

    @Override
    public void onSuccessCategoryEvent(List<Filter> filters) {
        mCategoryList.clear();
        if (filters != null)
            mCategoryList.addAll(filters);
        mAdapter.notifyDataSetChanged();
    }

    public interface OnCategoryClickListener {
        void onClickCategory(int categoryId, boolean isCheckTab);
    }
}
