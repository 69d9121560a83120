package jp.sylazo.matching.ui.main.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.sylazo.matching.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchFragment_
        extends SearchFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in for this fragment while onCreate runs, so init_ registers
        // this fragment as the listener on this instance's notifier. The previous notifier is put
        // back afterwards so that nested or surrounding code keeps its own.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // init_ runs before super.onCreate, so the listener is already registered when the base
        // class starts creating.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null until onCreateView has run and again after onDestroyView, so view lookups
        // made outside that window give null instead of reaching a detached view.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // If the base class supplies its own view, that view is used. The fragment_search layout
        // is inflated only when the base class returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.fragment_search, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Every view reference is cleared when the view is destroyed, so the fragment holds no
        // stale views across a back-stack round trip. They are bound again on the next
        // onViewChanged.
        contentView_ = null;
        mMainContainer = null;
        mRlGroupSearch = null;
        mRlEventSearch = null;
        mTvSearchEvent = null;
        mTvSearchGroup = null;
        mMain = null;
        mTvSearchAll = null;
        mTvSearchDepute = null;
        mTvSearchFavourite = null;
        mLnSearchMap = null;
        mTvSearchCategory = null;
        mLnSearchSeekBar = null;
        mEdtSearch = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The super call runs before view binding, so the base onViewCreated sees the fields still
        // unbound. They are filled in by onViewChanged from this notification.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup may return null if the id is missing from the layout. For that reason every
        // click listener below is attached only behind a null check.
        mMainContainer = hasViews.findViewById(R.id.mMainContainer);
        mRlGroupSearch = (RelativeLayout) hasViews.findViewById(R.id.mRlGroupSearch);
        mRlEventSearch = (RelativeLayout) hasViews.findViewById(R.id.mRlEventSearch);
        mTvSearchEvent = (TextView) hasViews.findViewById(R.id.mTvSearchEvent);
        mTvSearchGroup = (TextView) hasViews.findViewById(R.id.mTvSearchGroup);
        mMain = (RelativeLayout) hasViews.findViewById(R.id.mMain);
        mTvSearchAll = (TextView) hasViews.findViewById(R.id.mTvSearchAll);
        mTvSearchDepute = (TextView) hasViews.findViewById(R.id.mTvSearchDepute);
        mTvSearchFavourite = (TextView) hasViews.findViewById(R.id.mTvSearchFavourite);
        mLnSearchMap = (LinearLayout) hasViews.findViewById(R.id.mLnSearchMap);
        mTvSearchCategory = (TextView) hasViews.findViewById(R.id.mTvSearchCategory);
        mLnSearchSeekBar = (LinearLayout) hasViews.findViewById(R.id.mLnSearchSeekBar);
        mEdtSearch = (EditText) hasViews.findViewById(R.id.mEdtSearch);

        // Both tab containers go to onClickTab, the category and seek-bar views go to
        // onClickSearch, and the mode views and map go to onClickSearchMode. Each handler receives
        // the clicked view so it can tell the views apart.
        if (mRlGroupSearch != null) {
            mRlGroupSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SearchFragment_.this.onClickTab(view);
                }
            });
        }

        if (mRlEventSearch != null) {
            mRlEventSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SearchFragment_.this.onClickTab(view);
                }
            });
        }

        if (mTvSearchCategory != null) {
            mTvSearchCategory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SearchFragment_.this.onClickSearch(view);
                }
            });
        }

        if (mLnSearchSeekBar != null) {
            mLnSearchSeekBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SearchFragment_.this.onClickSearch(view);
                }
            });
        }

        if (mTvSearchAll != null) {
            mTvSearchAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SearchFragment_.this.onClickSearchMode(view);
                }
            });
        }

        if (mTvSearchDepute != null) {
            mTvSearchDepute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SearchFragment_.this.onClickSearchMode(view);
                }
            });
        }

        if (mTvSearchFavourite != null) {
            mTvSearchFavourite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SearchFragment_.this.onClickSearchMode(view);
                }
            });
        }

        if (mLnSearchMap != null) {
            mLnSearchMap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SearchFragment_.this.onClickSearchMode(view);
                }
            });
        }

        // initViews runs last, so it can rely on all fields being bound and all listeners being
        // set.
        initViews();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, SearchFragment> {

        @Override
        public SearchFragment build() {
            // The builder always creates this subclass, so the view binding above takes effect.
            // The arguments the builder collected become the fragment's arguments.
            SearchFragment_ fragment_ = new SearchFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
