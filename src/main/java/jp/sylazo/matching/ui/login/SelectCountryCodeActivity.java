/*
 * Shows a list of countries fetched through a presenter and hands the tapped one back to the
 * caller as an activity result. afterViews configures the country API client, creates the
 * presenter and starts a fetch when a connection exists, then wires an adapter to mCountryList.
 * onSuccessCountryList refills that same list, which the adapter reads directly. A tap puts the
 * country's name and code into the result intent and closes the screen.
 */
package jp.sylazo.matching.ui.login;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.sylazo.matching.R;
import jp.sylazo.matching.models.base.Country;
import jp.sylazo.matching.presenter.login.SelectCountryCodePresenter;
import jp.sylazo.matching.presenter.login.SelectCountryCodeView;
import jp.sylazo.matching.services.core.ApiClient;
import jp.sylazo.matching.ui.base.BaseActivity;
import jp.sylazo.matching.utils.ConnectionUtil;
import jp.sylazo.matching.utils.RecyclerViewUtils;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_select_country_code)
public class SelectCountryCodeActivity extends BaseActivity implements SelectCountryCodeView {

    @ViewById
    TextView mTvScreenTitle;
    @ViewById
    RecyclerView mRecyclerView;
    private SelectCountryCodePresenter mPresenter;

    private List<Country> mCountryList = new ArrayList<>();
    private SelectCountryCodeAdapter mAdapter;

    @Override
    protected void afterViews() {
        // The country service is configured before any presenter request is made below.
        ApiClient.getInstance().initTemCountryApiServices(jp.sylazo.matching.InitParams.URL_TEMP_COUNTRY, false);
        mTvScreenTitle.setText(getString(R.string.select_national));
        findViewById(R.id.mBtnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mPresenter = new SelectCountryCodePresenter(this);
        // Without a connection no fetch starts here and only the no-internet dialog appears, while
        // the list is still set up empty.
        if (ConnectionUtil.isConnected(this)) {
            mPresenter.getCountries();
            showProgressDialog();
        } else {
            showDialogNoInternet();
        }
        setRvCountry();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Fetches again on every resume, which needs mPresenter to have been built in afterViews;
        // the reply arrives in onSuccessCountryList.
        mPresenter.getCountries();
    }

    private void setRvCountry() {
        RecyclerViewUtils.Create().setUpVertical(this, mRecyclerView);
        mAdapter = new SelectCountryCodeAdapter(this, mCountryList, new SelectCountryCodeAdapter.OnCountryClickListener() {
            @Override
            public void onItemClick(Country country, int position) {
                Intent intent = new Intent();
                // The row is read from mCountryList by position; the caller gets the name under
                // "country" and the code under "country_code", with RESULT_OK.
                intent.putExtra("country", mCountryList.get(position).getName());
                intent.putExtra("country_code", mCountryList.get(position).getCode());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public ProgressBar setProgressBar(boolean isShown, ProgressBar progressBar) {
        return null;
    }

    @Override
    public void onSuccessCountryList(List<Country> countryList) {
        dismissProgressDialog();
        // The list is cleared and refilled in place because the adapter holds this same list
        // object; a null reply leaves it empty.
        mCountryList.clear();
        if (countryList != null) {
            mCountryList.addAll(countryList);
        }
        mAdapter.notifyDataSetChanged();
    }

}
