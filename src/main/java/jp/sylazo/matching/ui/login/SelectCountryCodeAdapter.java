/*
 * Binds a list of countries to rows that show each country's name and code, and passes a row tap
 * to the given listener with the row's item and position. The list is the caller's own object,
 * kept by reference, so changes the caller makes to it show up once it notifies the adapter.
 */
package jp.sylazo.matching.ui.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import jp.sylazo.matching.R;
import jp.sylazo.matching.models.base.Country;
import jp.sylazo.matching.ui.base.BaseAdapter;
import jp.sylazo.matching.ui.base.BaseViewHolder;

public class SelectCountryCodeAdapter extends BaseAdapter<BaseViewHolder> {

    private List<Country> mCountryList;
    private OnCountryClickListener mListener;


    /**
     * Adds nothing to the base listener; it only gives the country click a type of its own.
     */
    public interface OnCountryClickListener extends OnBaseItemClickListener<Country> {

    }

    public SelectCountryCodeAdapter(Context context, List<Country> countryList, OnCountryClickListener onCountryClickListener) {
        super(context);
        mCountryList = countryList;
        mListener = onCountryClickListener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.viewholder_country, parent, false);
        return new SelectCountryCodeViewHolder(view);
    }

    /**
     * The cast holds because onCreateViewHolder creates only SelectCountryCodeViewHolder
     * instances.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ((SelectCountryCodeViewHolder) holder).bindData(mCountryList.get(position));
    }

    @Override
    public int getItemCount() {
        return mCountryList.size();
    }

    /**
     * A non-static inner class, so its click handler can reach the adapter's mListener.
     */
    private class SelectCountryCodeViewHolder extends BaseViewHolder<Country> {

        private TextView mTvNameCountries;
        private TextView mTvPhoneCode;

        public SelectCountryCodeViewHolder(View itemView) {
            super(itemView);
            mTvNameCountries = (TextView) itemView.findViewById(R.id.mTvNameCountries);
            mTvPhoneCode = (TextView) itemView.findViewById(R.id.mTvPhoneCode);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the row's current position in the adapter, which
                    // the activity uses to index its own list.
                    mListener.onItemClick(getItem(), getAdapterPosition());
                }
            });
        }

        @Override
        public void bindData(Country country) {
            super.bindData(country);
            mTvNameCountries.setText(country.getName());
            mTvPhoneCode.setText(country.getCode());
        }
    }
}
