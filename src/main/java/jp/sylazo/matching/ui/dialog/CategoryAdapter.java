/*
 * Lists Filter items as rows that show each name, and reports a tap on a row's name area to an
 * OnCategoryClickListener with the item and its adapter position. The adapter keeps the caller's
 * list by reference. A caller that changes that list and calls notifyDataSetChanged, as
 * CategoryDialog does, therefore refreshes the rows without a new adapter.
 */
package jp.sylazo.matching.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import jp.sylazo.matching.R;
import jp.sylazo.matching.models.base.Filter;
import jp.sylazo.matching.ui.base.BaseAdapter;
import jp.sylazo.matching.ui.base.BaseViewHolder;

public class CategoryAdapter extends BaseAdapter<CategoryAdapter.CategoryViewHolder> {
    private OnCategoryClickListener mListener;
    private List<Filter> mCategoryList;

    /**
     * The listener must be non-null, because the click handler calls it without a check.
     */
    protected CategoryAdapter(Context context, List<Filter> categoryList, OnCategoryClickListener listener) {
        super(context);
        mCategoryList = categoryList;
        mListener = listener;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.viewholder_search_category, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        holder.bindData(mCategoryList.get(position));
    }

    @Override
    public int getItemCount() {
        return mCategoryList.size();
    }

    public class CategoryViewHolder extends BaseViewHolder<Filter> {
        private TextView mTvCategoryName;
        private LinearLayout mLnNameCategory;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            mTvCategoryName = (TextView) itemView.findViewById(R.id.mTvCategoryName);
            mLnNameCategory = (LinearLayout) itemView.findViewById(R.id.mLnNameCategory);

            // Only the name container is clickable, not the whole row; the position is read with
            // getAdapterPosition when the click happens.
            mLnNameCategory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(getItem(),getAdapterPosition());
                }
            });
        }

        @Override
        public void bindData(Filter filter) {
            super.bindData(filter);
            // Binding sets only the name text.
            mTvCategoryName.setText(filter.getName());
        }
    }

    public interface OnCategoryClickListener extends BaseAdapter.OnBaseItemClickListener<Filter> {
    }
}
